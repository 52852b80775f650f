package com.tencent.mlol.startup.basiclaunch

import android.content.Context
import com.tencent.mlol.core.StartupTask

/**
 * Gives the HTTP layer its executors (HttpProtocolUtils.setExecutors); queued for every process.
 */
class BasicLaunchD : StartupTask() {
    override fun start(context: Context): String {
        return BasicLaunchD::class.java.name
    }
}
