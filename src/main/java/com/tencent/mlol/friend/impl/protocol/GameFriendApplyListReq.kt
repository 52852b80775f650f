package com.tencent.mlol.friend.impl.protocol

import com.google.gson.annotations.SerializedName

/** Body of the friend application list: the scene, and the time of the last list seen (0: all). */
data class GameFriendApplyListReq(
    @SerializedName("scene")
    val scene: String,
    @SerializedName("timestamp")
    val timestamp: Long
)
