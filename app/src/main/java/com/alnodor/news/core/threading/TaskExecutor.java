/*
 * Runs submitted Runnables on one static thread pool shared by the whole process. The pool has a
 * fixed size, an unbounded queue and idle threads that time out, and execute is the only entry
 * point.
 */
package com.alnodor.news.core.threading;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * The thread count grows with the cores: 4 cores give 4 * 2 + 5 = 13 threads.
     */
    private static final int maxPoolSize = cpuCount * 2 + 5;
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "DefaultExecutor #" + threadNumber.getAndIncrement());
        }
    };
    /**
     * Core and maximum size are equal and the queue is unbounded, so at most maxPoolSize tasks run
     * at once and the rest wait in order. The static block below runs after this field is set, and
     * it lets idle threads end after 1 second, so the pool can shrink to zero between bursts.
     */
    private static final ExecutorService executor = new ThreadPoolExecutor(maxPoolSize, maxPoolSize, 1, TimeUnit.SECONDS, workQueue, threadFactory);

    static {
        ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
    }

    /**
     * Hands the task to the shared pool and returns at once, so the runnable runs later on a
     * thread named DefaultExecutor #n.
     */
    public static void execute(Runnable runnable){
        executor.execute(runnable);
    }
}
