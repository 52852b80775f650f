package com.tencent.mlol.friend.impl.protocol

import com.google.gson.annotations.SerializedName

/** Body of a friend application: the applicant's game scene and the scene of the friend applied to. */
data class GameFriendAddReq(
    @SerializedName("scene")
    val scene: String,
    @SerializedName("friend_scene")
    val friendScene: String
)
