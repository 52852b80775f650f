package com.tencent.chat_room.video

import com.tencent.qt.media.protocol.VideoInfo

/** Result of fetching a live room's streams: whether it worked, and the streams as a VideoInfo. */
interface ParseCallback {
    fun onResult(success: Boolean, videoInfo: VideoInfo?)
}
