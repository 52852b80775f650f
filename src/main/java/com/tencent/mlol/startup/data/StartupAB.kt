package com.tencent.mlol.startup.data

import android.content.Context
import com.tencent.mlol.core.StartupTask
import com.tencent.mlol.startup.task.ZoneStartupTask

/**
 * Refreshes the game zone after each login (ZoneStartupTask).
 */
class StartupAB : StartupTask() {
    override fun start(context: Context): String {
        ZoneStartupTask().start(context)
        return StartupAB::class.java.name
    }
}
