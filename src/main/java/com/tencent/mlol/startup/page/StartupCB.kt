package com.tencent.mlol.startup.page

import android.content.Context
import com.tencent.mlol.core.StartupTask

/**
 * Registers the React Native event cases (RouteRegistry.registerRnCases).
 */
class StartupCB : StartupTask() {
    override fun start(context: Context): String {
        return StartupCB::class.java.name
    }
}
