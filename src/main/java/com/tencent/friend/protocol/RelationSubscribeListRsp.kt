package com.tencent.friend.protocol

import com.google.gson.annotations.SerializedName

/** The subscribed friends, each by its scene and scene uuid. */
class RelationSubscribeListRsp(
    @SerializedName("subscribe_list")
    val subscribeList: List<Subscribe?>? = null
)
