/*
 * Each report starts from the same from, skin and goods ids, adds its own fields and is sent
 * through MtaHelper.traceEvent under a fixed event name.
 */
package com.tencent.qt.qtl.activity.mall.share

import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegame.common.mta.SafeProperties

/** The goods share page's reports: page open, template loaded, and share, save or publish clicks. */
object ShareReporter {

    fun reportPageOpen(from: String, skinId: String, goodsIds: String) {
        MtaHelper.traceEvent("goods_share_page_open", properties(from, skinId, goodsIds))
    }

    fun reportTemplateLoaded(from: String, skinId: String, goodsIds: String, templateId: String) {
        val properties = properties(from, skinId, goodsIds)
        // Only the loaded and click events carry the template id.
        properties["template_id"] = templateId
        MtaHelper.traceEvent("goods_share_template_loaded", properties)
    }

    /** channel is the share channel's name, "" for a save or a publish. */
    fun reportShareClick(isVideo: Boolean, isSave: Boolean, channel: String, isPublish: Boolean, withUserData: Boolean,
                         from: String, skinId: String, goodsIds: String, templateId: String) {
        val properties = properties(from, skinId, goodsIds)
        properties["content_type"] = if (isVideo) "video" else "image"
        // Save takes precedence over publish: with isSave and isPublish both true, the action is
        // reported as "save".
        properties["action"] = if (isSave) "save" else if (isPublish) "publish" else "share"
        properties["channel"] = channel
        // The flag is sent as the string "1" or "0".
        properties["user_data"] = if (withUserData) "1" else "0"
        properties["template_id"] = templateId
        MtaHelper.traceEvent("goods_share_click", properties)
    }

    /**
     * Builds the base property set that every event starts from; callers add their keys to the
     * returned object.
     */
    private fun properties(from: String, skinId: String, goodsIds: String): SafeProperties {
        val properties = SafeProperties()
        properties["from"] = from
        properties["skin_id"] = skinId
        properties["goods_ids"] = goodsIds
        return properties
    }
}
