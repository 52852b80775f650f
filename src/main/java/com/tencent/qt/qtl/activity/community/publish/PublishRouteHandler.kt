package com.tencent.qt.qtl.activity.community.publish

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.tencent.base.route.api.RouteHandler
import com.tencent.common.log.Logger2
import com.tencent.qt.qtl.activity.ugc.data.TopicLabelInfo

/**
 * valpage://lol_community_post_publish?... opens the publish page. Links carry their arguments as
 * query parameters, while the page reads intent extras (as PublishIntentBuilder puts them): each
 * query parameter becomes a string extra, "labels" (a JSON list) the label list.
 */
class PublishRouteHandler : RouteHandler() {

    override fun handle(context: Context, uri: String?, bundle: Bundle?): Boolean {
        val intent = buildIntent(context, uri, bundle) ?: return false
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        return true
    }

    override fun handle(activity: Activity, uri: String?, bundle: Bundle?, requestCode: Int): Boolean {
        val intent = buildIntent(activity, uri, bundle) ?: return false
        activity.startActivityForResult(intent, requestCode)
        return true
    }

    private fun buildIntent(context: Context, uri: String?, bundle: Bundle?): Intent? {
        if (uri.isNullOrEmpty()) {
            return null
        }
        val realUri = Uri.parse(uri)
        if (realUri.scheme != "valpage" || realUri.host != "lol_community_post_publish") {
            return null
        }
        val intent = Intent(Intent.ACTION_VIEW, realUri).setPackage(context.packageName)
        for (name in realUri.queryParameterNames) {
            val value = realUri.getQueryParameter(name)
            if (name == "labels") {
                try {
                    val labels: ArrayList<TopicLabelInfo>? =
                        GsonUtils.fromJson(value, object : TypeToken<ArrayList<TopicLabelInfo>>() {}.type)
                    intent.putParcelableArrayListExtra(name, labels)
                } catch (e: Exception) {
                    Logger2.logException(e)
                }
            } else {
                intent.putExtra(name, value)
            }
        }
        bundle?.let { intent.putExtras(it) }
        // The page is found through its manifest entry; without one the uri is not handled here.
        return if (intent.resolveActivity(context.packageManager) == null) null else intent
    }
}
