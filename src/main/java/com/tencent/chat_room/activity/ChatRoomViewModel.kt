package com.tencent.chat_room.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.chat_room.proto.ChatRoomRequest
import com.tencent.chat_room.proto.ChatRoomRsp
import com.tencent.container.protocol.BaseProtocol

/** The room data of one chat-room page; the slices observe it. */
class ChatRoomViewModel : ViewModel() {
    val chatRoomEvent: MutableLiveData<ChatRoomEvent> = MutableLiveData()

    /** The room the page shows; reload asks the backend for its data. */
    var room: RoomInfo? = null

    /** Loads the room's data again; a failure keeps the data shown, or gives an event without data. */
    fun reload() {
        ChatRoomRequest(room?.roomId, room?.vid).post(object : BaseProtocol.ProtocolCallback<ChatRoomRsp> {
            override fun onSuccess(data: ChatRoomRsp?, fromCache: Boolean) {
                chatRoomEvent.value = ChatRoomEvent(data)
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                if (chatRoomEvent.value?.rsp == null) {
                    chatRoomEvent.value = ChatRoomEvent(null)
                }
            }
        })
    }
}
