/*
 * Request body carrying a game id, uuids and user scenes, each written by Gson under its annotated
 * key.
 */
package com.tencent.friend.protocol

import com.google.gson.annotations.SerializedName

@JvmSuppressWildcards
data class GetGameOnlineReq(
    @SerializedName("gameId")
    var gameId: String? = null,
    @SerializedName("uuids")
    var uuids: MutableList<String>? = null,
    @SerializedName("user_scene")
    var userScene: MutableList<UserScene>? = null
)
