/*
 * All of its work is RouteRegistry.registerRnCases, called again on every start; it returns its
 * class name.
 */
package com.tencent.mlol.startup.page

import android.content.Context
import com.tencent.mlol.core.StartupTask
import com.tencent.mlol.startup.task.RouteRegistry

/**
 * Registers the React Native event cases (RouteRegistry.registerRnCases).
 */
class StartupCB : StartupTask() {
    override fun start(context: Context): String {
        RouteRegistry.registerRnCases()
        return StartupCB::class.java.name
    }
}
