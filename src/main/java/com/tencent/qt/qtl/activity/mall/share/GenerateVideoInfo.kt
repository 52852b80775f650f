package com.tencent.qt.qtl.activity.mall.share

/** A generated video: its vid once uploaded ("" for a local export), file, length in seconds and size. */
data class GenerateVideoInfo(
    val vid: String,
    val videoPath: String,
    val videoDuration: Long,
    val fileSize: Long,
    val isUpload: Boolean
)
