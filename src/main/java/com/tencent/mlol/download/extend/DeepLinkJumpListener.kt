/*
 * Tries three targets in order: the server's deep link, then the caller's own scheme, and finally
 * the market page for the package. launchDeepLink returns false for a null or empty link, so a
 * missing server result simply falls through to the next target.
 */
package com.tencent.mlol.download.extend

import android.content.Context
import com.tencent.common.log.Logger2

/**
 * 跳转deepLink监听类
 */
internal class DeepLinkJumpListener(private val context: Context,
                                    private val scheme: String?,
                                    private val pkgName: String?) : DeepLinkListener {
    override fun onDeepLink(deepLink: String?) {
        if (com.tencent.mlol.download.extend.MarketJumpManager.launchDeepLink(context, deepLink)) {
            Logger2.info("DownloadModule", "jump remote deep link succeed, deepLink: " + deepLink!!)
        } else if (com.tencent.mlol.download.extend.MarketJumpManager.launchDeepLink(context, scheme)) {
            Logger2.info("DownloadModule", "jump deep link succeed, deepLink: " + scheme!!)
        } else {
            com.tencent.mlol.download.extend.MarketJumpManager.goToMarket(context, pkgName)
        }
    }
}
