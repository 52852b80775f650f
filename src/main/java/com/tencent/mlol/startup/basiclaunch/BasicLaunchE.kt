package com.tencent.mlol.startup.basiclaunch

import android.content.Context
import com.tencent.mlol.core.StartupTask
import com.tencent.wglogin.authsuite.util.NetStateReceiver

/**
 * Registers the app's broadcast receivers.
 */
class BasicLaunchE : StartupTask() {
    override fun start(context: Context): String {
        NetStateReceiver.register(context)
        return BasicLaunchE::class.java.name
    }
}
