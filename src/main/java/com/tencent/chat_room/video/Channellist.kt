/*
 * A Gson model of one live channel, mapping JSON keys such as anchor_id onto nullable properties.
 */
package com.tencent.chat_room.video

import com.google.gson.annotations.SerializedName

data class Channellist(
    @SerializedName("anchor_id") var anchorId: Int? = null,
    @SerializedName("channel") var channel: String? = null,
    @SerializedName("bitrate") var bitrate: Int? = null,
    @SerializedName("liveurl") var liveurl: String? = null
)
