package com.tencent.chat_room.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The room data of one chat-room page; the slices observe it. */
class ChatRoomViewModel : ViewModel() {
    val chatRoomEvent: MutableLiveData<ChatRoomEvent> = MutableLiveData()
}
