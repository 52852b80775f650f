package com.tencent.chat_room.slices

import com.tencent.chat.bean.GroupChatMsg
import com.tencent.chat_room.manager.ChatRoomManager

/** The room's barrages as the user sees them: a barrage a task sends shows in the room's messages at once. */
class BarrageSlice : BaseChatRoomSlice() {

    fun appendFakeBarrage(text: String) {
        if (text.isEmpty()) {
            return
        }
        ChatRoomManager.getInstance().onMessagesReceived(listOf(GroupChatMsg().apply { this.text = text }))
    }
}
