/*
 * Routes "valpage" URIs. Both handle overloads go through handleUri, which copies the caller's
 * extras, adds each query pair as a string and then branches on the host. "show_send_topic" opens
 * a topic entrance on the top activity, and "circle_photo_browser" either follows a picture's own
 * route or opens an image viewer over the post's pictures. The open entrance and the last send
 * time live on the instance, so every call through the same handler shares them. Any exception is
 * logged and the URI is reported as not handled.
 */
package com.tencent.qt.qtl.activity

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.base.route.api.RouteHandler
import com.tencent.common.log.Logger2
import com.tencent.imagewatcher.ImageWatchActivity
import com.tencent.qt.qtl.activity.community.entrance.TopicEntrance
import com.tencent.qt.qtl.activity.ugc.data.TopicDataBean
import com.tencent.zm.uploader.utils.CDNPictureUtils

class ValPageRouteHandler : RouteHandler() {
    /**
     * Entrance shown most recently. It is closed before a new one replaces it, so this handler
     * keeps at most one open at a time.
     */
    private var topicEntrance: TopicEntrance? = null
    /**
     * Time in milliseconds of the last accepted add_topic_valorant request. It starts at 0, so the
     * first request always passes the 800 ms check.
     */
    private var lastSendTime: Long = 0

    override fun handle(context: Context, uri: String?, bundle: Bundle?): Boolean {
        // A plain Context has no request code, so -1 is passed on.
        return handleUri(context, uri, bundle, -1)
    }

    override fun handle(activity: Activity, uri: String?, bundle: Bundle?, requestCode: Int): Boolean {
        return handleUri(activity, uri, bundle, requestCode)
    }

    private fun handleUri(context: Context?, uri: String?, extra: Bundle?, requestCode: Int): Boolean {
        if (context == null || TextUtils.isEmpty(uri)) {
            return false
        }
        try {
            val realUri = Uri.parse(uri)
            val scheme = realUri.scheme
            val host = realUri.host
            // Copying means putString never changes the caller's bundle. A null extra gives an
            // empty copy.
            val bundle = Bundle(extra ?: Bundle())
            when(scheme) {
                "valpage" -> {
                    val paraString = realUri.query
                    if (!paraString.isNullOrEmpty()) {
                        paraString.split("&").forEach { paraUnit ->
                            val index = paraUnit.indexOf("=")
                            // The check index > 0 skips parts with no "=" or with an empty key.
                            // Only the first "=" splits, so "a=b=c" stores key a with value "b=c".
                            // Later pairs overwrite earlier ones and the caller's extras with the
                            // same key.
                            if (index > 0) {
                                val key = paraUnit.substring(0, index)
                                var value: String = paraUnit.substring(index + 1, paraUnit.length)
                                bundle.putString(key, value)
                            }
                        }
                    }

                    when(host) {
                        //话题解析
                        "show_send_topic" -> {
                            val action = bundle.getString("action")
                            if (action == "add_topic_valorant") {
                                var sendTime = System.currentTimeMillis()
                                // Requests within 800 ms of the last accepted one are dropped but
                                // still count as handled. For example, with the last request at
                                // 10000, one at 10500 is dropped. lastSendTime stays 10000, so a
                                // request at 10800 passes.
                                if (sendTime - lastSendTime < 800) {
                                    return true
                                }
                                lastSendTime = sendTime

                                topicEntrance?.close()
                                val topActivity = ActivityUtils.getTopActivity()
                                // With no top activity the old entrance is already closed, no new
                                // one is shown, and the call still returns true.
                                if (topActivity != null) {
                                    topicEntrance = TopicEntrance(topActivity, bundle.getString("from"), bundle.getString("listKey"), bundle.getString("channelId"), "")
                                    topicEntrance?.show()
                                }
                            }
                            // Returns true for this host whatever the action is.
                            return true
                        }
                        //帖子内图片浏览
                        "circle_photo_browser" -> {
                            var data: String? = bundle.getString("data")
                            var index: String? = bundle.getString("index")
                            if (!data.isNullOrEmpty()) {
                                val topicInfo = GsonUtils.fromJson(data, TopicDataBean::class.java)
                                if (topicInfo != null) {
                                    // A missing index means 0. A non-numeric index, or one past
                                    // the end of topic_pic_list, throws, and the catch below turns
                                    // that into false.
                                    val indexValue = if (index.isNullOrEmpty()) 0 else index.toInt()
                                    val intentStr = topicInfo.topic_pic_list?.get(indexValue)?.intent
                                    if (!intentStr.isNullOrEmpty()) {
                                        ActivityRouteManager.getInstance().jump(context, intentStr)
                                    } else {
                                        // Each picture uses its webp URL when set, otherwise its
                                        // pic_url converted by CDNPictureUtils. Pictures with
                                        // neither are left out.
                                        val imageUrlList = mutableListOf<String>()
                                        topicInfo.topic_pic_list?.forEach {
                                            val webpPicUrl = it.webpPicUrl
                                            if (!webpPicUrl.isNullOrEmpty()) {
                                                imageUrlList.add(webpPicUrl)
                                            } else {
                                                val originUrl = it.pic_url
                                                if (!originUrl.isNullOrEmpty()) {
                                                    imageUrlList.add(CDNPictureUtils.toOriginalUrl(originUrl))
                                                }
                                            }
                                        }

                                        ImageWatchActivity.launch(context, indexValue, imageUrlList)
                                    }
                                }
                            }


                            // Reported as handled even when data is empty or does not parse to a
                            // bean.
                            return true
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.logError(e)
        }
        // Also reached for other schemes, for unknown hosts, and after a logged exception.
        return false
    }

    companion object
}
