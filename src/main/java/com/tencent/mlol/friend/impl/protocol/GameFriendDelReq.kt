/*
 * Gson payload with scene and friend_scene keys, where any field left null is dropped by default
 * Gson.
 */
package com.tencent.mlol.friend.impl.protocol

import com.google.gson.annotations.SerializedName

internal data class GameFriendDelReq(
    @SerializedName("scene")
    var scene: String? = null,
    @SerializedName("friend_scene")
    var friendScene: String? = null
)
