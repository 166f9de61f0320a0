// Stand-in of the ixvevio charting library.
package com.ixvevio.core.utility;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** Posts work to the main looper. */
public final class Dispatcher {
    private Dispatcher() {
    }

    public static void postOnUiThread(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    public static void postDelayedOnUiThread(Runnable action, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(action, delayMs);
    }

    public static class RequestLayoutRunnable implements Runnable {
        private final View view;

        public RequestLayoutRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.requestLayout();
        }
    }
}
