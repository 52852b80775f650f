package com.tencent.mlol.startup.basiclaunch

import android.app.Application
import android.content.Context
import com.tencent.container.app.AppContext
import com.tencent.mlol.core.StartupTask

/**
 * The first task of every process: the app context that the rest of the app reads.
 */
class BasicLaunchG(private val app: Application) : StartupTask() {
    override fun start(context: Context): String {
        AppContext.init(app)
        return BasicLaunchG::class.java.name
    }
}
