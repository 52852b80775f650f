/*
 * Routes valaction URLs to location events for the rank feature. A URL whose scheme is valaction
 * and whose host is grant_rank_lbs or switch_rank_lbs makes the handler post the matching event on
 * the shared EventCenter and report the URL as handled. Every other URL, a null context or URL,
 * and any parse failure give false.
 */
package com.tencent.qt.module_information

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.tencent.base.route.api.RouteHandler
import com.tencent.common.log.Logger
import com.tencent.kit.eventcenter.EventCenter

/**
 * 排位定位开启 valaction://grant_rank_lbs
 * 切换位置 valaction://switch_rank_lbs
 */

class BattleRankLbsHandler : RouteHandler() {
    companion object{
        private const val VALACTION_SCHEME = "valaction"
        private const val GRANT = "grant_rank_lbs"
        private const val SWITCH = "switch_rank_lbs"
    }

    override fun handle(context: Context, url: String?, bundle: Bundle?): Boolean {
        return handleRankLbsUri(context, url)
    }

    /**
     * The activity overload never claims a URL, so such calls always come back as unhandled.
     */
    override fun handle(activity: Activity, url: String?, bundle: Bundle?, i: Int): Boolean {
        return false
    }

    private fun handleRankLbsUri(activity: Context?, url: String?): Boolean {
        if (activity != null && url != null) {
            try {
                val uri = Uri.parse(url)
                val scheme = uri.scheme
                val host = uri.host
                // The scheme is compared exactly as parsed, so a differently cased scheme or any
                // other host falls through to false.
                if (scheme == VALACTION_SCHEME && host != null) {
                    when (host) {
                        GRANT -> {
                            EventCenter.getInstance().post("grant_battle_rank_lbs")
                            return true
                        }
                        SWITCH -> {
                            EventCenter.getInstance().post("switch_battle_rank_lbs")
                            return true
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.printStackTrace(e)
            }
        }
        return false
    }
}
