package com.tencent.mlol.startup.afterlaunch

import android.content.Context
import com.tencent.mlol.core.StartupTask

/**
 * After-launch task, run once the first screen is done.
 */
class AfterLaunchD : StartupTask() {
    override fun start(context: Context): String {
        return AfterLaunchD::class.java.name
    }
}
