package com.tencent.qt.qtl.activity.community.publish

import android.net.Uri
import com.tencent.base.route.activity.RewriteRouteHandler

/**
 * qtcommunitymission://task_publish_topic?... (a mission to publish a topic) opens the publish page
 * with the mission's query parameters.
 */
class PublishTaskRouteHandler : RewriteRouteHandler() {

    override fun rewrite(uri: String): String? {
        val realUri = Uri.parse(uri)
        if (realUri.scheme != "qtcommunitymission" || realUri.host != "task_publish_topic") {
            return null
        }
        return Uri.parse("valpage://lol_community_post_publish").buildUpon()
            .encodedQuery(realUri.encodedQuery).build().toString()
    }
}
