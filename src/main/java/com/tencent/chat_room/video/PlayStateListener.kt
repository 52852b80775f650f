package com.tencent.chat_room.video

/** Told when the room's video starts or stops playing. */
interface PlayStateListener {
    fun onPlayStateChanged(playing: Boolean)
}
