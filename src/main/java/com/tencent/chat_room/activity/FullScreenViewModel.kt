package com.tencent.chat_room.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Screen state of a chat-room page: whether the player fills the screen and whether the screen is locked. */
class FullScreenViewModel : ViewModel() {
    val isFullScreen: MutableLiveData<Boolean> = MutableLiveData(false)
    val isLockScreenMode: MutableLiveData<Boolean> = MutableLiveData(false)
}
