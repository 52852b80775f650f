package com.tencent.chat_room.slices

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.tencent.chat_room.event.RetryEnterRoomEvent
import com.tencent.chat_room.manager.ChatRoomManager
import com.tencent.kit.eventcenter.EventCenter

/**
 * Whether the user is in the room: 0 entering, 1 entering again, 2 entered, 3 failed (tap to
 * retry). The room is entered once, when the backend first gave its data (later refreshes of that data
 * don't enter it again), and failed when it gave none.
 */
class RoomStateSlice : BaseChatRoomSlice() {

    val roomState: MutableLiveData<Int> = MutableLiveData(0)

    /** The notice shown on entering; the room data holds none. */
    var enterNotice: String? = null

    override fun onCreate() {
        super.onCreate()
        chatActivity?.let { activity ->
            promoteModel?.chatRoomEvent?.observe(activity, Observer {
                val rsp = it?.rsp
                if (rsp == null) {
                    roomState.value = 3
                } else if (roomState.value != 2) {
                    roomState.value = 2
                    ChatRoomManager.getInstance().enterRoom(rsp)
                }
            })
        }
    }

    fun retryEnterRoom() {
        roomState.value = 1
        EventCenter.getInstance().post(RetryEnterRoomEvent())
    }

    override fun onDestroy() {
        super.onDestroy()
        ChatRoomManager.getInstance().exitRoom()
    }
}
