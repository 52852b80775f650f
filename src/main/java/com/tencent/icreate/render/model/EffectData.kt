package com.tencent.icreate.render.model

/** One effect of a template (type "lut", "pageffect", ...), placed at start for duration, with its layers. */
data class EffectData(
    val type: String? = null,
    val start: Int = 0,
    val duration: Int = 0,
    val layers: EffectLayers? = null
)
