package com.tencent.mlol.startup.page

import android.content.Context
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.mlol.core.StartupTask
import com.tencent.qt.qtl.activity.LolRouteModule

/**
 * Names the app's page scheme (the links UserRoute builds) and registers the routes and fragments of the app (LolRouteModule.init).
 */
class StartupCA2 : StartupTask() {
    override fun start(context: Context): String {
        ActivityRouteManager.getInstance().setName("valpage")
        LolRouteModule.init()
        return StartupCA2::class.java.name
    }
}
