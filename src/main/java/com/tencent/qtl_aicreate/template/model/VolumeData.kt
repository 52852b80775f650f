package com.tencent.qtl_aicreate.template.model

/** The volumes of a render: the video's own sound and the music, 0 to 1. */
data class VolumeData(val videoVolume: Float = 1f, val bgmVolume: Float = 1f)
