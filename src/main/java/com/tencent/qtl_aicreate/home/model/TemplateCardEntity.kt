package com.tencent.qtl_aicreate.home.model

import com.tencent.icreate.render.model.TagInfo
import com.tencent.videocut.utils.JsonParcelable
import com.tencent.videocut.utils.jsonParcelCreator

/** A template as the picker and the edit page take it: id, name, business, tags, asset type and its slots. */
data class TemplateCardEntity(
    val id: String? = null,
    val name: String? = null,
    val biz: Int = -1,
    val tagInfo: List<TagInfo>? = null,
    val assetType: Int = 1,
    val slotInfoList: List<SlotInfo>? = null
) : JsonParcelable {

    companion object {
        @JvmField
        val CREATOR = jsonParcelCreator { TemplateCardEntity() }
    }
}
