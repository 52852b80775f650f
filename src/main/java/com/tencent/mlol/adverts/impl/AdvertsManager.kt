package com.tencent.mlol.adverts.impl

import com.tencent.mlol.adverts.api.SplashInfo

/** The ads module: the splash shown now is the AMS one from the splash configuration. */
class AdvertsManager private constructor() {
    fun getSplashInfo(): SplashInfo? = SplashManager.getInstance().getAmsInfo()

    companion object {
        private val instance = AdvertsManager()

        @JvmStatic
        fun getInstance(): AdvertsManager = instance
    }
}
