package com.tencent.videocut.model

/** The media being edited, by id. */
data class MediaModel(val id: String = "")
