package com.bp.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's one shared background executor. */
public class ThreadPool {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static ExecutorService get() {
        return executor;
    }

    public static ExecutorService getExecutor() {
        return executor;
    }
}
