package com.tencent.aicreate

import android.net.Uri
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.tencent.base.route.activity.RewriteRouteHandler
import com.tencent.qt.qtl.activity.community.publish.picture.PicItem

/**
 * The creation SDK's publish hand-off on the action scheme (AiCreateAppServiceImpl.getActionScheme):
 * valaction://publish_image?info=<json list of file paths>, valaction://publish_video?info=<video json>
 * and valaction://open_publish?type=.., each followed by the opener's parameters (listKey, templateId,
 * desc), open the community publish page (valpage://lol_community_post_publish) with the pictures or the video.
 */
class AiCreatePublishRouteHandler : RewriteRouteHandler() {

    override fun rewrite(uri: String): String? {
        val realUri = Uri.parse(uri)
        if (realUri.scheme != "valaction") {
            return null
        }
        val info = realUri.getQueryParameter("info")
        val builder = Uri.parse("valpage://lol_community_post_publish").buildUpon()
        when (realUri.host) {
            "publish_image" -> {
                val paths: List<String>? = GsonUtils.fromJson(info, object : TypeToken<List<String>>() {}.type)
                val pics = paths.orEmpty().map { PicItem().apply { file = it; isFromAlbum = true } }
                builder.appendQueryParameter("pics", GsonUtils.toJson(pics))
            }
            "publish_video" -> builder.appendQueryParameter("video_info", info)
            "open_publish" -> {}
            else -> return null
        }
        realUri.getQueryParameter("listKey")?.let { builder.appendQueryParameter("list_key", it) }
        realUri.getQueryParameter("templateId")?.let { builder.appendQueryParameter("template_id", it) }
        realUri.getQueryParameter("desc")?.let { builder.appendQueryParameter("draft_content", it) }
        return builder.build().toString()
    }
}
