/*
 * Request body whose two nullable strings Gson writes under the keys scene and subscribeScene.
 */
package com.tencent.friend.protocol

import com.google.gson.annotations.SerializedName

data class RemoveSubscribeReq(
    @SerializedName("scene")
    var scene: String? = null,

    @SerializedName("subscribeScene")
    var subscribeScene: String? = null
)
