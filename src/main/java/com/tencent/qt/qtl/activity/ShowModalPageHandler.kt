package com.tencent.qt.qtl.activity

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.base.route.api.RouteHandler
import com.tencent.common.log.Logger2

/**
 * 以弹窗形式展示卡片页面
 * valaction://showModalPage?intent=valpage://schedule_monitor
 */
class ShowModalPageHandler: RouteHandler() {

    override fun handle(context: Context?, uri: String?, bundle: Bundle?, requestCode: Int): Boolean {
        if (context == null || uri.isNullOrEmpty()) {
            return false
        }
        try {
            val realUri = Uri.parse(uri)
            val scheme = realUri.scheme
            val host = realUri.host
            if (scheme == "valaction") {
                when(host) {
                    "showModalPage" -> {
                        // getQueryParameter decodes the value, so a nested intent with its own
                        // query must be percent-encoded inside the outer uri.
                        val intentString = realUri.getQueryParameter("intent")
                        if (!intentString.isNullOrEmpty()) {
                            val paraString = if (intentString.contains("?")) {
                                "&animFromBottom=1"
                            } else {
                                "?animFromBottom=1"
                            }
                            val fullUri =  "$intentString$paraString"
                            ActivityRouteManager.getInstance().jump(context, fullUri)
                        }
                        // The route counts as handled even when intent is missing and no jump
                        // happens.
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.logError(e)
        }
        return false
    }
}
