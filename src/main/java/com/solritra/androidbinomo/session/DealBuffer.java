/*
 * Collects deals reported by DealsManager2 and hands them to listeners in batches. Each update
 * adds its deals to a buffer and restarts a two-second timer on a Handler. When the timer fires,
 * every listener receives the whole buffer, which is then emptied. Updates that arrive less than
 * two seconds apart therefore end up in one batch.
 */
package com.solritra.androidbinomo.session;

import android.os.Handler;

import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealBin;
import com.solritra.androidbinomo.deals.DealsManager2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

public class DealBuffer {
    /**
     * Bound to the Looper of the thread that constructs the buffer, so the flush runs on that
     * thread. Construction needs a thread that has a Looper.
     */
    private final Handler handler = new Handler();
    private ArrayList<DealBase> buffer = new ArrayList<>();

    private final Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            flush();
        }
    };
    /**
     * Only per-ric deal updates are used; the other callbacks are left empty.
     */
    private final DealsManager2.DealListener dealListener = new DealsManager2.DealListener<DealBin>() {

        @Override
        public void onRicDealsUpdated(String ric, List<? extends DealBin> deals) {
            // Restart the delay so deals arriving close together are delivered in one batch
            handler.removeCallbacks(flushRunnable);
            handler.postDelayed(flushRunnable, TimeUnit.SECONDS.toMillis(2));
            buffer.addAll(deals);
        }

        // Other overrides are ignored
        @Override
        public void onDealsCleared() {
            ;
        }

        @Override
        public void onDealsCountChanged(int count) {
            ;
        }

        @Override
        public void onDealUpdated(DealBin updatedDeal) {
            ;
        }
        @Override
        public void onError(Throwable error) {
            ;
        }
        @Override
        public void onApiError(List<com.solritra.androidbinomo.data.types.Error> errors) {
            ;
        }
    };

    private final CopyOnWriteArraySet<DealBufferListener> listeners = new CopyOnWriteArraySet<>();

    public DealBuffer(DealsManager2 connection) {
        // Registers with the manager under ric "nonric" as soon as the buffer is constructed.
        connection.addBinDealListenerForRic(dealListener, "nonric");
    }

    /**
     * Listeners get the buffer list itself, and it is cleared right after they return, so a
     * listener that keeps the deals must copy them. An empty buffer sends nothing.
     */
    private void flush() {
        if (buffer != null && buffer.size() > 0) {
            for (DealBuffer.DealBufferListener listener : listeners) {
                listener.onDealsReady(buffer);
            }
            buffer.clear();
        }
    }

    public void addListener(DealBufferListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DealBufferListener listener) {
        listeners.remove(listener);
    }

    public interface DealBufferListener<T extends DealBase> {
        void onDealsReady(List<T> deals);
    }
}
