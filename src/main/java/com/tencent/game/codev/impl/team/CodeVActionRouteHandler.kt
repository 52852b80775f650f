/*
 * Handles route URLs with the valaction scheme by mapping the host to a CodeVTeamManager action:
 * vibrate, with an optional count query, or hiding the floating ball. It returns true only when an
 * action ran; a null context, an empty url, another scheme or host, or an exception gives false.
 */
package com.tencent.game.codev.impl.team

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.tencent.base.route.api.RouteHandler
import com.tencent.common.log.Logger

class CodeVActionRouteHandler : RouteHandler() {
    override fun handle(
        context: Context?,
        url: String?,
        bundle: Bundle?,
        requestCode: Int
    ): Boolean {
        if (context == null || url.isNullOrEmpty()) {
            return false
        }

        try {
            val uri = Uri.parse(url)
            if (uri.scheme != "valaction") {
                return false
            }
            when (uri.host) {
                "vibrate" -> {
                    val count = uri.getQueryParameter("count")?.toIntOrNull() ?: 1
                    CodeVTeamManager.vibrate(count)
                    return true
                }

                "hideFloatingBall" -> {
                    CodeVTeamManager.hideFloatingBall()
                    return true
                }

                else -> return false
            }

        } catch (exception: Exception) {
            Logger.e(exception)
        }

        return false
    }
}
