package com.tencent.mlol.friend.impl.protocol

import com.google.gson.annotations.SerializedName

/** Answer of a friend application: the server's message for it. */
data class GameFriendAddRsp(
    @SerializedName("msg")
    var msg: String? = null
)
