package com.tencent.videocut.model

/**
 * A clip's media: its id, the played (scaled) duration in µs, kind, size, volume and the source
 * file it is cut from. uuid names the source clip, shared by the pieces cut from it.
 */
data class ResourceModel(
    val id: String = "",
    val scaleDuration: Long = 0L,
    val type: MediaType = MediaType.VIDEO,
    val size: SizeF? = null,
    val volume: Float = 1f,
    @JvmField val orgRes: OriginResource? = null,
    @JvmField val uuid: String? = null
)
