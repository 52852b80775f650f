package com.tencent.qt.qtl.activity.community.entrance

import android.app.Activity
import android.net.Uri
import com.tencent.base.route.activity.ActivityRouteManager

/**
 * Entrance to posting a topic from [activity]: [show] opens the publish page through its route
 * with where the post comes from, its list, channel and source; the page closes itself, so
 * [close] has nothing left to close.
 */
class TopicEntrance(
    private val activity: Activity,
    private val from: String?,
    private val listKey: String?,
    private val channelId: String?,
    private val zmSource: String?
) {
    fun show() {
        val uri = Uri.parse("valpage://lol_community_post_publish").buildUpon()
            .appendQueryParameter("FROM", from ?: "")
            .appendQueryParameter("list_key", listKey ?: "")
            .appendQueryParameter("channel_id", channelId ?: "")
            .appendQueryParameter("zm_source", zmSource ?: "")
            .build()
        ActivityRouteManager.getInstance().jump(activity, uri.toString())
    }

    fun close() {
    }
}
