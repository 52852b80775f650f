package com.tencent.tvkplayer.login

import androidx.lifecycle.MutableLiveData

/** Holds the current video-platform login ticket; pages observe it to learn of a refreshed vuid. */
object TVKLoginManager {
    val ticketLiveData: MutableLiveData<TVKTicket?> = MutableLiveData()
}
