/*
 * Turns "valaction" URLs into event-center broadcasts. handleValAction parses the URL and reads
 * only its scheme and host. It posts one of two event names for the two known hosts and returns
 * true only in those cases. A null context or URL, any other scheme or host, or a thrown exception
 * gives false, and exceptions are logged.
 */
package com.tencent.qt.module_information

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.tencent.base.route.api.RouteHandler
import com.tencent.common.log.Logger
import com.tencent.kit.eventcenter.EventCenter

class InformationRouteHandler : RouteHandler() {
    override fun handle(context: Context, path: String?, bundle: Bundle?): Boolean {
        return handleValAction(context, path)
    }

    /**
     * Always returns false, so the activity-based route with a request code never handles any path
     * here.
     */
    override fun handle(activity: Activity, path: String?, bundle: Bundle?, requestCode: Int): Boolean {
        return false
    }

    /**
     * 处理 valaction 协议
     */
    private fun handleValAction(context: Context?, url: String?): Boolean {
        try {
            if (context == null || url == null) return false
            val uri = Uri.parse(url)
            val scheme = uri.scheme
            val host = uri.host
            if (scheme == "valaction" && host != null) {
                when (host) {
                    //定位授权
                    "grant_rank_lbs" -> {
                        EventCenter.getInstance().post("grant_battle_rank_lbs")
                        return true
                    }
                    //切换排位模式
                    "switch_rank_lbs" -> {
                        EventCenter.getInstance().post("switch_battle_rank_lbs")
                        return true
                    }
                    else -> {}
                }
            }
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
        return false
    }

    companion object
}
