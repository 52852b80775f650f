package com.tencent.qt.qtl.activity.community

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.tencent.base.route.activity.RewriteRouteHandler
import com.tencent.qt.qtl.activity.community.topic.detail.NewTopicDetailActivity

/**
 * The community pages linked under the old qtpage scheme (qtpage://topic_detail?topicId=...,
 * qtpage://circle_feeds_tab?...): opened as the valpage pages of the same host and query.
 * A topic page's container link opens in the topic's own host (its title and share button).
 */
class CommunityRouteHandler : RewriteRouteHandler() {

    override fun handle(context: Context, uri: String?, bundle: Bundle?): Boolean {
        val link = uri?.let { Uri.parse(it) }?.takeIf { it.scheme == "valpage" && it.host == "container" }
        if (link?.getQueryParameter("uri")?.let { Uri.parse(it).host } != "topic_detail") {
            return super.handle(context, uri, bundle)
        }
        context.startActivity(Intent(Intent.ACTION_VIEW, link).setClass(context, NewTopicDetailActivity::class.java)
            .putExtras(bundle ?: Bundle()).apply { if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
        return true
    }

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
