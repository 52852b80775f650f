package com.tencent.mlol.adverts.impl

import com.tencent.common.log.Logger2
import com.tencent.mlol.adverts.api.SplashInfo

/** Reports what the user did with a splash ad (the code names no report event for them: logged). */
object AdvertsReporter {
    @JvmStatic
    fun reportShow(info: SplashInfo?) = report("show", info)

    @JvmStatic
    fun reportClick(info: SplashInfo?) = report("click", info)

    @JvmStatic
    fun reportSkip(info: SplashInfo?) = report("skip", info)

    private fun report(action: String, info: SplashInfo?) {
        Logger2.info("AdvertsReporter", "splash $action ${info?.data?.amsStartTime}-${info?.data?.amsEndTime}")
    }
}
