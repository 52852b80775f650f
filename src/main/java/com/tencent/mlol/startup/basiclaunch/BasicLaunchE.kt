package com.tencent.mlol.startup.basiclaunch

import android.content.Context
import com.tencent.mlol.core.StartupTask

/**
 * Registers the app's broadcast receivers.
 */
class BasicLaunchE : StartupTask() {
    override fun start(context: Context): String {
        return BasicLaunchE::class.java.name
    }
}
