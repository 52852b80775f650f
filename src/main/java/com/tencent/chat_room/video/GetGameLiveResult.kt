/*
 * A Gson model of a live-stream result, whose channellist entries VideoInfoCallback sorts and
 * trims.
 */
package com.tencent.chat_room.video

import com.google.gson.annotations.SerializedName

data class GetGameLiveResult(
    @SerializedName("defaultDefinition") var defaultDefinition: Int? = null,
    @SerializedName("is_qt") var isQt: Int? = null,
    @SerializedName("channellist") var channellist: List<Channellist>? = null
)
