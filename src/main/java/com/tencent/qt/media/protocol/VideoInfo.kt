package com.tencent.qt.media.protocol

/** The streams of a live video, one per definition, and the definition being played. */
class VideoInfo {
    private val streams = ArrayList<StreamInfo>()
    var currentDefinition: Int = 0

    fun addStream(stream: StreamInfo) {
        streams.add(stream)
    }

    fun getStreamCount(): Int = streams.size

    /** The streams themselves, which callers may sort. */
    fun getSteamList(): MutableList<StreamInfo> = streams

    fun getDefinition(index: Int): Int = streams[index].definition

    fun getUrlByDefinition(definition: Int): String? = streams.firstOrNull { it.definition == definition }?.url

    fun getMinDefinition(): Int = streams.minOfOrNull { it.definition } ?: 0

    fun getMaxDefinition(): Int = streams.maxOfOrNull { it.definition } ?: 0
}
