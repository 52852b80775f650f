package com.tencent.chat_room.slices

/** The room's comment tab: a comment task brings the user to it. */
class CommentSlice : BaseChatRoomSlice() {

    /** Selects the room's tab whose scheme is a comment page. */
    fun switchToCommentFragment(smooth: Boolean) {
        getSlice(TabSlice::class.java)?.selectTab(smooth) { it.contains("comment") }
    }
}
