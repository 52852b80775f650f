package com.tencent.icreate.render.model

/**
 * One effect of a template (type "lut", "pageffect", "bgm", ...), placed at start for duration, with its layers;
 * its resource at resPath. A "bgm" effect is the music: its id, name, start in it and whether it is recommended ("1").
 */
data class EffectData(
    val type: String? = null,
    val start: Int = 0,
    val duration: Int = 0,
    val layers: EffectLayers? = null,
    val id: String? = null,
    val name: String? = null,
    val resPath: String? = null,
    val bgmStart: Long = 0,
    val recommend: String? = null
)
