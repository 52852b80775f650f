/*
 * Calls DynamicBusinessManager.setup on every start and returns its class name as the task's
 * result.
 */
package com.tencent.mlol.startup.page

import android.content.Context
import com.tencent.mlol.core.StartupTask
import com.tencent.mlol.dynamicbusiness.DynamicBusinessManager

/**
 * Sets up the dynamic business layouts (DynamicBusinessManager.setup).
 */
class StartupCD : StartupTask() {
    override fun start(context: Context): String {
        DynamicBusinessManager.setup()
        return StartupCD::class.java.name
    }
}
