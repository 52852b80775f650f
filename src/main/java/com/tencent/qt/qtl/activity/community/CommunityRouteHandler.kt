package com.tencent.qt.qtl.activity.community

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.base.route.api.RouteHandler

/**
 * The community pages linked under the old qtpage scheme (qtpage://topic_detail?topicId=...,
 * qtpage://circle_feeds_tab?...): opened as the valpage pages of the same host and query.
 */
class CommunityRouteHandler : RouteHandler() {

    override fun handle(context: Context, uri: String?, bundle: Bundle?): Boolean {
        val target = pageUri(uri) ?: return false
        return ActivityRouteManager.getInstance().jump(context, target, bundle)
    }

    override fun handle(activity: Activity, uri: String?, bundle: Bundle?, requestCode: Int): Boolean {
        val target = pageUri(uri) ?: return false
        return ActivityRouteManager.getInstance().jumpForResult(activity, target, bundle, requestCode)
    }

    private fun pageUri(uri: String?): String? {
        if (uri.isNullOrEmpty()) {
            return null
        }
        val realUri = Uri.parse(uri)
        if (realUri.scheme != "qtpage" || realUri.host !in PAGES) {
            return null
        }
        return realUri.buildUpon().scheme("valpage").build().toString()
    }

    companion object {
        private val PAGES = setOf("topic_detail", "circle_feeds_tab")
    }
}
