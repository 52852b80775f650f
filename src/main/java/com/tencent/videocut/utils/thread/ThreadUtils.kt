package com.tencent.videocut.utils.thread

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/** The main-thread handler and one IO pool of the creation tools. */
object ThreadUtils {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val ioExecutor = Executors.newCachedThreadPool()

    fun post(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    fun postDelayed(runnable: Runnable, delayMs: Long) {
        mainHandler.postDelayed(runnable, delayMs)
    }

    /** Runs at once on the main thread, else posts it there. */
    fun runInMainThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else mainHandler.post(runnable)
    }

    fun runInBackgroundForIO(runnable: Runnable) {
        ioExecutor.execute(runnable)
    }
}
