package com.tencent.icreate.render.model

/** The editable layers of an effect: its text layers. */
data class EffectLayers(val texts: List<TextLayer>? = null)

/** A text layer; value is the text it shows. */
data class TextLayer(var value: String? = null)
