package com.tencent.mlol.thread.task;

/** Decides whether a task may run now. */
public abstract class Condition {
    public abstract boolean canRun();

    public boolean check() {
        return canRun();
    }
}
