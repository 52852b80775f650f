package com.tencent.chat_room.slices

import com.tencent.chat_room.ChatRoomVideoController

/** Holds the room's video controller for the parts that need it once it exists. */
class VideoHolderSlice : BaseChatRoomSlice() {

    private var videoController: ChatRoomVideoController? = null

    fun setVideoController(controller: ChatRoomVideoController?) {
        videoController = controller
    }

    fun getVideoController(): ChatRoomVideoController? = videoController
}
