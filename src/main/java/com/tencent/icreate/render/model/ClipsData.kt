package com.tencent.icreate.render.model

/** A clip of a template, filled from the source (slot) whose id is srcId. */
data class ClipsData(var srcId: String? = null)
