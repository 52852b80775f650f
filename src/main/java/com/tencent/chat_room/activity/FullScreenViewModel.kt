package com.tencent.chat_room.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Screen state of a chat-room page: whether the player fills the screen and whether the screen is locked. */
class FullScreenViewModel : ViewModel() {
    val isFullScreen: MutableLiveData<Boolean> = MutableLiveData(false)
    val isLockScreenMode: MutableLiveData<Boolean> = MutableLiveData(false)
    /** The rate-barrage switch chosen for the room; none chosen shows them. */
    val rateBarrageSwitch: MutableLiveData<RateBarrageSwitch> = MutableLiveData()
}

/** How much of the screen rate barrages may take; 0 turns them off. */
data class RateBarrageSwitch(val ratio: Float)
