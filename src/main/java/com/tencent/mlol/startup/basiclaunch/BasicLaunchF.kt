/*
 * Hands ActionRegistry one AudioActionHandler, creating a new instance on each start, and returns
 * the task's class name.
 */
package com.tencent.mlol.startup.basiclaunch

import android.content.Context
import com.tencent.base.apicenter.ActionRegistry
import com.tencent.mlol.audio.AudioActionHandler
import com.tencent.mlol.core.StartupTask

/**
 * Registers the action handlers that ActionRegistry dispatches to.
 */
class BasicLaunchF : StartupTask() {
    override fun start(context: Context): String {
        ActionRegistry.register(AudioActionHandler())
        return BasicLaunchF::class.java.name
    }
}
