package com.tencent.qtl.sns.dressup

import android.content.Context
import com.tencent.common.log.Logger2

/**
 * Loads the logged-in user's dress-up state after each login: the permissions DressUpRegistry
 * keeps. debug only widens the log.
 */
object DressupManager {
    @JvmStatic
    fun load(context: Context, debug: Boolean) {
        if (debug) Logger2.debug("DressupManager", "load dress-up state")
        DressUpRegistry.requestPermission()
    }
}
