package com.tencent.mlol.startup.afterlaunch

import android.content.Context
import com.tencent.mlol.core.StartupTask

/**
 * After-launch task, run once the first screen is done.
 */
class AfterLaunchC : StartupTask() {
    override fun start(context: Context): String {
        return AfterLaunchC::class.java.name
    }
}
