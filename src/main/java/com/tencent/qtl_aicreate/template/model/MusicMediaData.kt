package com.tencent.qtl_aicreate.template.model

/** A piece of music of the music panel: its key, title, where it is (url) and its local file (resPath), played from start (µs). */
data class MusicMediaData(
    val key: String = "",
    val title: String = "",
    val url: String = "",
    val resPath: String = "",
    val start: Long = 0
)
