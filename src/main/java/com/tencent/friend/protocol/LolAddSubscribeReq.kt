/*
 * Request body with two scene strings; both default to null, so it can be built empty.
 */
package com.tencent.friend.protocol

import com.google.gson.annotations.SerializedName

data class LolAddSubscribeReq(
    @SerializedName("scene")
    var scene: String? = null,
    @SerializedName("subscribeScene")
    var subscribeScene: String? = null
)
