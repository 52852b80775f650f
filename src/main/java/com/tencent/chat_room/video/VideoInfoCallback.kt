/*
 * Turns a live-stream response into a VideoInfo for a ParseCallback. On success it sorts the
 * channel list with ChannellistComparator, keeps the first three, and gives each one its position
 * 0, 1 or 2 as the stream type. On failure it logs the error and reports false with null. A null
 * response or channel list still reports true, with an empty VideoInfo.
 */
package com.tencent.chat_room.video

import com.tencent.common.log.Logger2
import com.tencent.container.protocol.BaseProtocol
import com.tencent.qt.media.protocol.StreamInfo
import com.tencent.qt.media.protocol.VideoInfo

class VideoInfoCallback(private val callback: ParseCallback) : BaseProtocol.ProtocolCallback<Any?> {
    override fun onSuccess(response: Any?, fromCache: Boolean) {
        // This as-cast throws ClassCastException when the response is a non-null object of another
        // type.
        handleResult(response as GetGameLiveResult?, fromCache)
    }

    override fun onFail(errcode: Int, errmsg: String?) {
        Logger2.e("sam|MatchVideoSteamManager", "拉取视频流失败：$errcode $errmsg")
        callback.onResult(false, null)
    }

    fun handleResult(response: GetGameLiveResult?, fromCache: Boolean) {
        //排序，去掉超出3个后的视频
        val streams = response?.channellist?.toList()
            ?.sortedWith(ChannellistComparator())
            ?.take(3)
            ?.mapIndexed { index, liveUrl ->
                val streamType = when (index) {
                    0 -> 0
                    1 -> 1
                    2 -> 2
                    else -> 3
                }
                StreamInfo(streamType, liveUrl.liveurl)
            } ?: emptyList()

        val video = VideoInfo()
        streams.forEach { stream ->
            video.addStream(stream)
        }
        callback.onResult(true, video)
    }
}
