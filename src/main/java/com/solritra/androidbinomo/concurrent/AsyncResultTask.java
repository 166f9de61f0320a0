package com.solritra.androidbinomo.concurrent;

import android.os.Handler;

import com.ixvevio.core.utility.Dispatcher;

import java.util.concurrent.Executor;

/**
 * Represents a simple async task that computes some result of type ResultType and delivers it
 * to the callback through the given handler or on the UI thread
 * @param <ResultType> result type of asynchronous task
 */
public abstract class AsyncResultTask<ResultType> implements Runnable {
    private final ResultCallback<ResultType> callback;
    private final Handler handler;
    private final Executor executor;

    /**
     * With no handler, the result is delivered on the UI thread.
     */
    protected AsyncResultTask(ResultCallback<ResultType> callback) {
        this.callback = callback;
        this.handler = null;
        this.executor = null;
    }

    /**
     * Results are posted to the given handler's thread.
     */
    protected AsyncResultTask(Handler handler, ResultCallback<ResultType> callback) {
        this.handler = handler;
        this.callback = callback;
        this.executor = null;
    }

    /**
     * Does nothing when callback is null. Otherwise the callback runs later on the delivery
     * thread, never inline on the calling thread.
     */
    protected final void deliverResult(final ResultType result) {
        if (callback != null) {
            Runnable deliveryRunnable = createDeliveryRunnable(result);
            if (executor != null) {
                executor.execute(deliveryRunnable);
            } else if (handler != null) {
                handler.post(deliveryRunnable);
            } else {
                Dispatcher.postOnUiThread(deliveryRunnable);
            }
        }
    }

    private Runnable createDeliveryRunnable(final ResultType result) {
        return new Runnable() {
            @Override
            public void run() {
                // The same null check repeated at delivery time.
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        };
    }

    public interface ResultCallback<RetType> {
        void onResult(RetType result);
    }
}
