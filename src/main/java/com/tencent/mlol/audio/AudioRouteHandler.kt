package com.tencent.mlol.audio

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.tencent.base.apicenter.ActionRegistry
import com.tencent.base.route.api.RouteHandler
import com.tencent.common.log.Logger

class AudioRouteHandler : RouteHandler() {
    override fun handle(context: Context, url: String?, extras: Bundle?): Boolean {
        // The Context variant has no request code, so 0 is passed.
        return handleUri(context, url, extras, 0)
    }

    override fun handle(activity: Activity, url: String?, extras: Bundle?, requestCode: Int): Boolean {
        return handleUri(activity, url, extras, requestCode)
    }

    private fun handleUri(context: Context, url: String?, extras: Bundle?, requestCode: Int): Boolean {
        try {
            val uri = Uri.parse(url)
            val scheme = uri.scheme
            // Both the scheme and the host must equal these literals exactly, so a URL with no
            // scheme or no host fails here.
            if (TextUtils.equals(scheme, "valaction") && TextUtils.equals(uri.host, "audio_player2")) {
                when(uri.path) {
                    "/play" -> {
                        val audioUrl = uri.getQueryParameter("url")
                        // An empty or missing url dispatches nothing, yet the route still returns
                        // true.
                        if (!audioUrl.isNullOrEmpty()) {
                            val param = LinkedHashMap<String, String>()
                            param["url"] = audioUrl
                            // The dispatch result is ignored, so a failed play does not change the
                            // route outcome.
                            ActionRegistry.dispatch<Any>("playAudio", param)
                        }
                    }
                    "/pause" -> {
                        ActionRegistry.dispatch<Any>("pauseAudio", null)
                    }
                    "/stop" -> {
                        ActionRegistry.dispatch<Any>("stopAudio", null)
                    }
                }
                return true
            }
        } catch (e: Exception) {
            // Any exception is logged and the method falls through to return false.
            Logger.error(e)
        }
        return false
    }

    companion object
}
