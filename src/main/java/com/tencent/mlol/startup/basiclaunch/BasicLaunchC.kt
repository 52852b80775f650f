package com.tencent.mlol.startup.basiclaunch

import android.content.Context
import com.tencent.mlol.core.StartupTask

/**
 * Registers the service implementations that callers look up through ServiceLocator.
 */
class BasicLaunchC : StartupTask() {
    override fun start(context: Context): String {
        return BasicLaunchC::class.java.name
    }
}
