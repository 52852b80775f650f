package com.tencent.qt.qtl.activity.community.publish

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.base.route.api.RouteHandler

/**
 * qtcommunitymission://task_publish_topic?... (a mission to publish a topic) opens the publish page
 * with the mission's query parameters.
 */
class PublishTaskRouteHandler : RouteHandler() {

    override fun handle(context: Context, uri: String?, bundle: Bundle?): Boolean {
        val target = publishUri(uri) ?: return false
        return ActivityRouteManager.getInstance().jump(context, target, bundle)
    }

    override fun handle(activity: Activity, uri: String?, bundle: Bundle?, requestCode: Int): Boolean {
        val target = publishUri(uri) ?: return false
        return ActivityRouteManager.getInstance().jumpForResult(activity, target, bundle, requestCode)
    }

    private fun publishUri(uri: String?): String? {
        if (uri.isNullOrEmpty()) {
            return null
        }
        val realUri = Uri.parse(uri)
        if (realUri.scheme != "qtcommunitymission" || realUri.host != "task_publish_topic") {
            return null
        }
        return Uri.parse("valpage://lol_community_post_publish").buildUpon()
            .encodedQuery(realUri.encodedQuery).build().toString()
    }
}
