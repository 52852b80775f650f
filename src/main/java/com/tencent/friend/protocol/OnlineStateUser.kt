/*
 * One user's online status; Gson maps the snake_case JSON keys onto camelCase properties, each
 * defaulting to null.
 */
package com.tencent.friend.protocol

import com.google.gson.annotations.SerializedName

data class OnlineStateUser(
  @SerializedName("uuid") var uuid: String? = null,
  @SerializedName("name") var name: String? = null,
  @SerializedName("last_online") var lastOnline: String? = null,
  @SerializedName("online_state") var onlineState: Int? = null
)
