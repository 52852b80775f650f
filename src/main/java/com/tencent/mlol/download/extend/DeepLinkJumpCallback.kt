/*
 * Handles a manufacturer deep-link result by trying, in order, the link returned by the request,
 * the link given at construction, and finally the store page for pkgName.
 */
package com.tencent.mlol.download.extend

import android.content.Context
import com.tencent.common.log.Logger

class DeepLinkJumpCallback(private val context: Context, private val pkgName: String?, private val deepLink: String?) :
    DeepLinkCallback {

    override fun onDeepLink(deepLink: String?) {
        if (DownloadExtendManager.instance.openDeepLink(context, deepLink, pkgName)) {
            Logger.info("DownloadModule", "jump remote deep link succeed, deepLink: $deepLink")
        } else if (DownloadExtendManager.instance.openDeepLink(context, this.deepLink, pkgName)) {
            Logger.info("DownloadModule", "jump deep link succeed, deepLink: ${this.deepLink}")
        } else {
            DownloadExtendManager.instance.goToMarket(context, pkgName)
        }
    }

}
