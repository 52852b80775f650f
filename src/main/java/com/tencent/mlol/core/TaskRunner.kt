/*
 * Runs each initializer's task list either on the calling thread or on one shared background
 * thread; that executor has a single thread, so async groups queue behind each other and never
 * overlap.
 */
package com.tencent.mlol.core

import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.tencent.mlol.MlolManager
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs startup tasks in the order given and logs each one's time through MlolManager.logger.
 * A failing task is logged and the next one still runs.
 */
class TaskRunner {
    private val background: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

    fun run(group: String, context: Context, tasks: List<StartupTask>, async: Boolean) {
        if (async) {
            background.execute { runAll(group, context, tasks) }
        } else {
            runAll(group, context, tasks)
        }
    }

    private fun runAll(group: String, context: Context, tasks: List<StartupTask>) {
        for (task in tasks) {
            // uptimeMillis leaves out deep sleep, so the logged time counts only the time the
            // device was awake.
            val begin = SystemClock.uptimeMillis()
            try {
                val name = task.start(context)
                MlolManager.logger?.printInfo(TAG, "[$group] $name done in ${SystemClock.uptimeMillis() - begin} ms")
            } catch (e: Throwable) {
                // Catching Throwable rather than Exception means even an Error in one task does
                // not stop the rest.
                Log.e(TAG, "[$group] ${task.javaClass.name} failed", e)
                MlolManager.logger?.printInfo(TAG, "[$group] ${task.javaClass.name} failed: $e")
            }
        }
    }

    companion object {
        private const val TAG = "Startup"
    }
}
