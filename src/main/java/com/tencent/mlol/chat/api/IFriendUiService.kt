package com.tencent.mlol.chat.api

import android.content.Context
import com.tencent.mlol.friend.api.FriendInfo
import com.tencent.wegamex.service.ServiceProtocol

/**
 * Extends ServiceProtocol so implementations can be looked up by interface.
 */
interface IFriendUiService : ServiceProtocol {
    fun fillFriendView(context: Context, uid: String, info: FriendInfo)
}
