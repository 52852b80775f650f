package com.tencent.mlol.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's threads: a pool for background work and the main thread. Both executors take
 * delayed tasks, timed on the main looper, and can drop a task that has not started yet.
 */
public class ThreadManager {
    private static final ThreadManager INSTANCE = new ThreadManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ThreadManager-worker");
        t.setDaemon(true);
        return t;
    });
    private final TaskExecutor executor = new TaskExecutor(mainHandler, pool);
    private final TaskExecutor mainExecutor = new TaskExecutor(mainHandler, null);

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    /** Runs tasks on the background pool. */
    public TaskExecutor getExecutor() {
        return executor;
    }

    /** Runs tasks on the main thread. */
    public TaskExecutor getMainExecutor() {
        return mainExecutor;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public static class TaskExecutor implements Executor {
        private final Handler timer;
        private final Executor pool;

        TaskExecutor(Handler timer, Executor pool) {
            this.timer = timer;
            this.pool = pool;
        }

        @Override
        public void execute(Runnable task) {
            if (pool != null) {
                pool.execute(task);
            } else {
                timer.post(task);
            }
        }

        public void executeDelayed(Runnable task, long delayMillis) {
            Runnable run = pool != null ? () -> pool.execute(task) : task;
            // The task itself is the token, so remove() finds it.
            timer.postAtTime(run, task, SystemClock.uptimeMillis() + delayMillis);
        }

        /** Drops the task if it is still waiting on the main looper. */
        public void remove(Runnable task) {
            timer.removeCallbacks(task);
            timer.removeCallbacksAndMessages(task);
        }
    }
}
