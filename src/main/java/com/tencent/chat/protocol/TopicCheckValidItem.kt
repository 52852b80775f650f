package com.tencent.chat.protocol

import com.google.gson.annotations.SerializedName

/** One topic in the answer of /go/moments/topic/check_valid, keyed by its id: whether it is valid. */
data class TopicCheckValidItem(
    @SerializedName("is_valid")
    val isValid: Boolean = false
)
