package com.tencent.qtl_aicreate.template.ext

import com.tencent.videocut.model.MediaClip
import com.tencent.videocut.model.OriginResource
import com.tencent.videocut.model.ResourceModel

/** The id detection results are keyed by: the source clip's uuid (see TemplateDetectHelper). */
fun MediaClip.getResId(): String? = resource?.uuid

/** This resource with the selected part of its source set to start/duration (µs). */
fun ResourceModel.setCurResValue(selectStart: Long, selectDuration: Long): ResourceModel =
    copy(orgRes = (orgRes ?: OriginResource()).copy(selectStart = selectStart, selectDuration = selectDuration))
