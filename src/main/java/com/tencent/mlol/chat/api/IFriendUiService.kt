package com.tencent.mlol.chat.api

import android.content.Context
import com.tencent.mlol.friend.api.FriendHeadCallback
import com.tencent.wegamex.service.WegameService

/**
 * Extends WegameService so implementations can be looked up by interface.
 */
interface IFriendUiService : WegameService {
    fun fillFriendView(context: Context, uid: String, info: FriendHeadCallback)
}
