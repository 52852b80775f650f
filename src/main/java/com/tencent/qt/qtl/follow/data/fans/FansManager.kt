package com.tencent.qt.qtl.follow.data.fans

import com.tencent.kit.eventcenter.EventCenter
import com.tencent.mlol.friend.api.event.FansUpdateEvent

/** The signed-in user's fans: a change pushed by the server reaches the pages showing them as a FansUpdateEvent. */
class FansManager private constructor() {

    fun onFansChanged() {
        EventCenter.getInstance().post(FansUpdateEvent())
    }

    companion object {
        private val instance = FansManager()

        @JvmStatic
        fun getInstance(): FansManager = instance
    }
}
