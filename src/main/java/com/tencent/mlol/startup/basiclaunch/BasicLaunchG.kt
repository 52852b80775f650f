package com.tencent.mlol.startup.basiclaunch

import android.app.Application
import android.content.Context
import com.tencent.mlol.core.StartupTask

/**
 * The first task of every process.
 */
class BasicLaunchG(private val app: Application) : StartupTask() {
    override fun start(context: Context): String {
        return BasicLaunchG::class.java.name
    }
}
