package com.tencent.mlol.startup.data

import android.content.Context
import com.tencent.mlol.core.StartupTask

/**
 * Refreshes the game zone after each login (ZoneStartupTask).
 */
class StartupAB : StartupTask() {
    override fun start(context: Context): String {
        return StartupAB::class.java.name
    }
}
