package com.tencent.mlol.startup.basiclaunch

import android.content.Context
import com.tencent.mlol.core.StartupTask

/**
 * Registers the action handlers that ActionRegistry dispatches to.
 */
class BasicLaunchF : StartupTask() {
    override fun start(context: Context): String {
        return BasicLaunchF::class.java.name
    }
}
