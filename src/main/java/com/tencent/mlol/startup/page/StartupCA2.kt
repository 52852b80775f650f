package com.tencent.mlol.startup.page

import android.content.Context
import com.tencent.mlol.core.StartupTask
import com.tencent.qt.qtl.activity.LolRouteModule

/**
 * Registers the routes and fragments of the app (LolRouteModule.init).
 */
class StartupCA2 : StartupTask() {
    override fun start(context: Context): String {
        LolRouteModule.init()
        return StartupCA2::class.java.name
    }
}
