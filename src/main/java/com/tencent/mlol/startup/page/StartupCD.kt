package com.tencent.mlol.startup.page

import android.content.Context
import com.tencent.mlol.core.StartupTask

/**
 * Sets up the dynamic business layouts (DynamicBusinessManager.setup).
 */
class StartupCD : StartupTask() {
    override fun start(context: Context): String {
        return StartupCD::class.java.name
    }
}
