/*
 * Runs submitted tasks on a fixed pool with one thread per available processor; execute discards
 * the outcome, while submit returns a Future that can be waited on or cancelled.
 */
package com.solritra.androidbinomo.concurrent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolRunner implements Executor {
    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
    /**
     * Read once when the class loads, so the pool is sized from the processor count at that
     * moment.
     */
    private static final int POOL_SIZE = Runtime.getRuntime().availableProcessors(); // per core
    /**
     * The queue is unbounded, so when every thread is busy further tasks wait here instead of
     * being rejected.
     */
    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    private final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 3, KEEP_ALIVE_UNIT, workQueue);

    @Override
    public void execute(Runnable runnable) {
        threadPool.execute(runnable);
    }

    public Future<?> submit(Runnable task){
        return threadPool.submit(task);
    }
}
