package com.tencent.mlol.startup.afterlaunch

import android.content.Context
import com.tencent.mlol.core.StartupTask
import com.tencent.zone.main.screenshot.ScreenShotManager

/**
 * After-launch task, run once the first screen is done: starts watching for screenshots (the prompt to share
 * or report them).
 */
class AfterLaunchA2 : StartupTask() {
    override fun start(context: Context): String {
        ScreenShotManager.getInstance()
        return AfterLaunchA2::class.java.name
    }
}
