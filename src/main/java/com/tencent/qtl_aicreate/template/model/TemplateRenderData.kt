package com.tencent.qtl_aicreate.template.model

import com.tencent.icreate.render.model.ClipsData
import com.tencent.icreate.render.model.EffectData
import com.tencent.icreate.render.model.RenderData
import com.tencent.icreate.render.model.TagInfo
import com.tencent.qtl_aicreate.home.model.SlotInfo
import com.tencent.qtl_aicreate.home.model.TemplateCardEntity

/**
 * A template the backend made for the picked clips (/template/list): the base one (useBase) is the clips as they are.
 * Its effects render at renderWidth x renderHeight over its clips, which fill its slots.
 */
data class TemplateRenderData(
    val id: String? = null,
    val name: String? = null,
    val useBase: Boolean = false,
    var effects: List<EffectData>? = null,
    val clips: List<ClipsData>? = null,
    val slotInfoList: List<SlotInfo>? = null,
    val renderWidth: Int = 0,
    val renderHeight: Int = 0,
    val videoAudit: Int? = null,
    val tagInfo: List<TagInfo>? = null,
    val biz: Int = -1,
    val assetType: Int = 1
) {
    fun toRenderData(clips: List<ClipsData>? = this.clips): RenderData =
        RenderData(effects, renderWidth, renderHeight, clips, id)

    fun toTemplateCardEntity(): TemplateCardEntity =
        TemplateCardEntity(id, name, biz, tagInfo, assetType, slotInfoList)
}

/** The template's music (its "bgm" effect) as the music panel shows it; null when it has none. */
fun TemplateRenderData.bgmToMusicMediaData(): MusicMediaData? =
    effects?.firstOrNull { it.type == "bgm" }?.let {
        MusicMediaData(it.id.orEmpty(), it.name.orEmpty(), it.resPath.orEmpty(), it.resPath.orEmpty(), it.bgmStart)
    }
