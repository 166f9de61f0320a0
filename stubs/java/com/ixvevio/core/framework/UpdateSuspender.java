// Stand-in of the ixvevio charting library.
package com.ixvevio.core.framework;

import java.util.concurrent.atomic.AtomicInteger;

/** Holds a target's updates until disposed; the last open suspender runs the target's resume action. */
public final class UpdateSuspender implements IUpdateSuspender {
    private final AtomicInteger counter;
    private final Runnable onResume;
    private boolean disposed;

    public UpdateSuspender(AtomicInteger counter, Runnable onResume) {
        this.counter = counter;
        this.onResume = onResume;
        counter.incrementAndGet();
    }

    @Override
    public synchronized void dispose() {
        if (disposed) return;
        disposed = true;
        if (counter.decrementAndGet() == 0) onResume.run();
    }

    public static void using(ISuspendable target, Runnable action) {
        IUpdateSuspender suspender = target.suspendUpdates();
        try {
            action.run();
        } finally {
            suspender.dispose();
        }
    }
}
