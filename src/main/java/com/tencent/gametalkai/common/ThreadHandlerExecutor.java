package com.tencent.gametalkai.common;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

/** Runs tasks one after another on its own named thread (a HandlerThread of the given priority). */
public class ThreadHandlerExecutor implements Executor {
    private final Handler handler;

    public ThreadHandlerExecutor(String name, int priority) {
        HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
