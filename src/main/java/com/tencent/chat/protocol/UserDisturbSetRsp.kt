package com.tencent.chat.protocol

import com.google.gson.annotations.SerializedName

/** Answer of setting do-not-disturb: the state now set. */
data class UserDisturbSetRsp(
    @SerializedName("is_set")
    var isSet: Int? = null
)
