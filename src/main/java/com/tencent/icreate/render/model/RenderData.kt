package com.tencent.icreate.render.model

/** What a template renders: its effects on the timeline, at the given render size. */
data class RenderData(
    var effects: List<EffectData>? = null,
    var renderWidth: Int = 0,
    var renderHeight: Int = 0
)
