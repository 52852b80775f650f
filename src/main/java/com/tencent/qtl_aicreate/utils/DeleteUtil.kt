package com.tencent.qtl_aicreate.utils

/** Names of the files the creation flow writes: an exported video's file name starts with EXPORT_VIDEO_START. */
object DeleteUtil {
    const val EXPORT_VIDEO_START = "export_video_"
}
