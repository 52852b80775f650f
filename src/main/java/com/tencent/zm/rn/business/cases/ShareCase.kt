/*
 * Handles the RN "Share" event by building share data from rnParam and showing the default share
 * channels. Tapping one passes the data to that channel's handler and answers the channel's name
 * to a waiting page.
 */
package com.tencent.zm.rn.business.cases

import android.app.Activity
import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.tencent.qt.qtl.rn.event.RnEventListener
import com.tencent.share.core.ShareData
import com.tencent.share.core.ShareManager
import com.tencent.share.core.TextExtra
import com.tencent.share.ui.ShareDialogs

/**
 * "Share": shows the share sheet for the title, content, link and thumb; the tapped channel gets
 * the share and its name is answered to the page.
 */
class ShareCase : RnEventListener {
    override fun eventNames(): Array<String> = arrayOf("Share")

    /**
     * A plain event shows the same sheet, only with no callback to answer.
     */
    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean =
        onHandleEventCallback(view, action, curr, null)

    override fun onHandleEventCallback(view: View?, action: String?, curr: ReadableMap?, callback: net.mischneider.d?): Boolean {
        // Returns false, so the event is not handled, when the view's context is not an activity.
        val activity = view?.context as? Activity ?: return false
        val param = curr?.getMap("rnParam")
        fun str(key: String) = param?.takeIf { it.hasKey(key) }?.getString(key)
        val shareData = ShareData().apply {
            title = str("title")
            content = str("content")
            thumbUrl = str("thumbUrl")
            extra = TextExtra().apply {
                // The content doubles as the text extra, next to the url.
                text = str("content")
                url = str("url")
            }
        }
        ShareDialogs.ShareDialogBuilder(activity).useDefaultChannels { channel ->
            ShareManager.getChannelHandler(channel)?.share(activity, channel, shareData)
            callback?.a(channel.name)
        }.build().show()
        return true
    }
}
