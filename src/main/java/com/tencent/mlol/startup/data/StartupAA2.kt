package com.tencent.mlol.startup.data

import android.app.Application
import android.content.Context
import com.tencent.container.app.AppContext
import com.tencent.mlol.core.StartupTask
import com.tencent.mlol.startup.task.RFixInitTask

/**
 * Data task run after the privacy terms are accepted: starts the hot-patch SDK (RFixInitTask) with the
 * device facts and the signed-in user.
 */
class StartupAA2 : StartupTask() {
    override fun start(context: Context): String {
        RFixInitTask().initRFix(context.applicationContext as Application, AppContext.getUserId())
        return StartupAA2::class.java.name
    }
}
