/*
 * Timer task that reports a running tick count to its listener each time it runs.
 */
package com.solritra.androidbinomo.ui;

import java.util.TimerTask;

public class CountingTimerTask extends TimerTask {
    private int count;
    private final CountListener listener;

    public CountingTimerTask(CountListener listener) {
        this.listener = listener;
        this.count = 0;
    }

    @Override
    public void run() {
        // The listener sees the value before it is incremented, so the first tick is 0; after
        // Integer.MAX_VALUE the count goes back to 0 instead of becoming negative.
        listener.onTick(count);
        if (count == Integer.MAX_VALUE) {
            count = 0;
        } else {
            count += 1;
        }
    }

    public interface CountListener {
        void onTick(int count);
    }
}
