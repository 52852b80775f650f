package com.tencent.mlol.core

import android.content.Context
import com.tencent.mlol.ILogger
import com.tencent.mlol.MlolManager

/**
 * Starts the after-launch tasks (MlolManager.afterLaunchInitializer2) once the first screen is done.
 */
class AfterLaunchInitializer(private val context: Context) {
    private var logger: ILogger? = null

    fun setLogger(log: ILogger) {
        logger = log
    }

    fun init() {
        logger?.info("Startup", "after launch init")
        MlolManager.afterLaunchInitializer2.start(context)
    }
}
