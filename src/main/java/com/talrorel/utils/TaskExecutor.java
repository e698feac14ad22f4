/*
 * Runs Runnables on one shared thread pool. getInstance creates the single instance on its first
 * call, and execute queues work on that instance's pool.
 */
package com.talrorel.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程管理类
 */
public class TaskExecutor {

    private static TaskExecutor instance;
    private ExecutorService executor = null;

    private TaskExecutor() {
        // At most 15 tasks run at once; further tasks wait in the pool's queue.
        executor = Executors.newFixedThreadPool(15);
    }

    public static TaskExecutor getInstance() {
        if (instance == null)
            instance = new TaskExecutor();
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
