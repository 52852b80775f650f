package com.tencent.qt.qtl.activity.community

import android.net.Uri
import com.tencent.base.route.activity.RewriteRouteHandler

/**
 * The community pages linked under the old qtpage scheme (qtpage://topic_detail?topicId=...,
 * qtpage://circle_feeds_tab?...): opened as the valpage pages of the same host and query.
 */
class CommunityRouteHandler : RewriteRouteHandler() {

    override fun rewrite(uri: String): String? {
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
