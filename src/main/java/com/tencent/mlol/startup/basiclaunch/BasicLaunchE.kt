package com.tencent.mlol.startup.basiclaunch

import android.content.Context
import com.tencent.game.down.receiver.ApkInstallBroadCastReceiver
import com.tencent.mlol.core.StartupTask
import com.tencent.wglogin.authsuite.util.NetStateReceiver

/**
 * Registers the app's broadcast receivers.
 */
class BasicLaunchE : StartupTask() {
    override fun start(context: Context): String {
        NetStateReceiver.register(context)
        ApkInstallBroadCastReceiver.register(context)
        // The download manager needs no setup of its own, so installs are handled from the start.
        ApkInstallBroadCastReceiver.setDownloadInited(true)
        return BasicLaunchE::class.java.name
    }
}
