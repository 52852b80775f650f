package com.tencent.qtl_aicreate.template.music.entity

import com.tencent.qtl_aicreate.template.model.MusicMediaData
import com.tencent.qtl_aicreate.template.model.VolumeData

/** What the music panel opens with: the template, its volumes and its current music. */
data class MusicFragmentData(
    val templateId: String?,
    val volumeData: VolumeData,
    val musicMediaData: MusicMediaData?
)
