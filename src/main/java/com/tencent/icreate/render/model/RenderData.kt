package com.tencent.icreate.render.model

import com.tencent.videocut.utils.JsonParcelable
import com.tencent.videocut.utils.jsonParcelCreator

/** What a template (id) renders: its effects on the timeline, at the given render size, over its clips. */
data class RenderData(
    var effects: List<EffectData>? = null,
    var renderWidth: Int = 0,
    var renderHeight: Int = 0,
    var clips: List<ClipsData>? = null,
    var id: String? = null
) : JsonParcelable {

    companion object {
        @JvmField
        val CREATOR = jsonParcelCreator { RenderData() }
    }
}
