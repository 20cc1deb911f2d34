/*
 * Runs tasks on one shared cached pool that reuses idle threads and starts new ones while all are
 * busy.
 */
package com.lanrolor.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
