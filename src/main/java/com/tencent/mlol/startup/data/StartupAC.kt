package com.tencent.mlol.startup.data

import android.content.Context
import com.tencent.mlol.core.StartupTask
import com.tencent.mlol.download.extend.MarketJumpManager

/**
 * Fetches the market jump configuration (MarketJumpManager.fetchRemoteConfig); only when features are enabled.
 */
class StartupAC : StartupTask() {
    override fun start(context: Context): String {
        MarketJumpManager.fetchRemoteConfig()
        return StartupAC::class.java.name
    }
}
