package com.tencent.mlol.thread.task;

/** One step run by SerialTaskExecutor: it may start when canExecute() holds, after getDelay(). */
public interface Task {
    long getDelay();

    boolean canExecute();

    /** Starts the task; it calls completion once it has finished, so the next task may start. */
    void execute(Runnable completion);
}
