/*
 * Runs each NamedTask on one shared cached pool of daemon threads, so idle workers never keep the
 * process alive; each worker takes the task's name before running it.
 */
package com.bytedance.sdk.openadsdk.utils;

import common.component.base.sdk.tasks.NamedTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the SDK's named tasks on a background executor. */
public final class TaskRunner {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "sdk-task");
        thread.setDaemon(true);
        return thread;
    });

    private TaskRunner() {
    }

    public static void run(NamedTask task) {
        EXECUTOR.execute(() -> {
            // The name stays on the reused thread after the task ends, until the next task renames
            // it.
            Thread.currentThread().setName(task.getName());
            task.run();
        });
    }
}
