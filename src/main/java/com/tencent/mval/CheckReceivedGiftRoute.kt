package com.tencent.mval

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.blankj.utilcode.util.GsonUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.base.route.api.RouteHandler
import com.tencent.common.log.Logger2
import com.tencent.container.protocol.BaseProtocol
import java.net.URLEncoder

class CheckReceivedGiftRoute : RouteHandler() {

    companion object {
        private const val HOST_NAME = "checkReceivedGift"
    }

    /**
     * Returns false for a null context, an empty link, a scheme other than valaction, a missing
     * host or any other host. True means only that the request was sent, not that it succeeded or
     * that a page opened.
     */
    override fun handle(context: Context?, uri: String?, params: Bundle?, requestCode: Int): Boolean {
        if (context == null || uri.isNullOrEmpty()) {
            return false
        }
        val parsedUri = Uri.parse(uri)
        val scheme = parsedUri.scheme
        val host = parsedUri.host
        if (scheme != "valaction" || host == null) {
            return false
        }
        // The hash match only narrows the choice; the string comparison below decides, and a
        // non-matching host falls through to false.
        when (host.hashCode()) {
            772529113 -> {
                if (host == HOST_NAME) {
                    // valaction://checkReceivedGift
                    GiftNoticeProtocol().post(
                        context,
                        ReceivedGiftCallback(context)
                    )
                    return true
                }
            }
        }
        return false
    }

    /**
     * Keeps the context given to handle so the page can be opened from the response, which arrives
     * after handle has returned.
     */
    private class ReceivedGiftCallback(private val context: Context)
        : BaseProtocol.ProtocolCallback<List<ValReceivedGiftInfo>> {

        override fun onSuccess(t: List<ValReceivedGiftInfo>?, reqMore: Boolean) {
            // A null or empty result opens no page, so the user sees nothing when there are no
            // gifts.
            if (t.isNullOrEmpty()) {
                Logger2.log("ValGiftRoute", "data is empty")
                return
            }
            if (context !is Activity) {
                Logger2.log("ValGiftRoute", "context is not activity")
                return
            }
            if (context.isDestroyed) {
                Logger2.log("ValGiftRoute", "activity is destroyed")
                return
            }
            try {
                // Encoding keeps the JSON's quotes, braces and commas from breaking the query
                // string; a failure in serializing or jumping is only logged.
                val dataList = GsonUtils.toJson(t)
                val encodedList = URLEncoder.encode(dataList)
                ActivityRouteManager.getInstance().jump(
                    context,
                    "valpage://received_gift?dataList=$encodedList"
                )
            } catch (e: Exception) {
                Logger2.logException(e)
            }
        }

        override fun onFail(errCode: Int, errMsg: String?) {
            Logger2.log("ValGiftRoute", "checkReceivedGift failed: $errMsg $errCode")
        }

    }
}
