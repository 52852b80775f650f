package com.tencent.icreate.render.model

/** What a template renders: its effects on the timeline. */
data class RenderData(var effects: List<EffectData>? = null)
