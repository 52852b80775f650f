package com.tencent.mlol.adverts.impl

import com.tencent.mlol.adverts.api.SplashInfo

/**
 * The splash ad configuration: the AMS ad's or the app's own splash, whichever the backend set.
 * The code names no path for that configuration, so neither is set here and no splash is shown.
 */
class SplashManager private constructor() {
    private var amsInfo: SplashInfo? = null
    private var ownSplashInfo: SplashInfo? = null

    fun isAmsMode(): Boolean = amsInfo != null

    fun getAmsInfo(): SplashInfo? = amsInfo

    fun getOwnSplashInfo(): SplashInfo? = ownSplashInfo

    companion object {
        private val instance = SplashManager()

        @JvmStatic
        fun getInstance(): SplashManager = instance
    }
}
