package com.tencent.mlol.friend.impl.protocol

import com.google.gson.annotations.SerializedName
import com.tencent.mlol.friend.impl.entity.FriendTabInfo

/** The friend page's game tabs. */
class GetFriendTabRsp(
    @SerializedName("game")
    val game: MutableList<FriendTabInfo>? = null
)
