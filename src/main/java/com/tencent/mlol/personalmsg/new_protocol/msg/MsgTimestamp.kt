package com.tencent.mlol.personalmsg.new_protocol.msg

import com.google.gson.annotations.SerializedName

/** When a message box message was sent, in seconds. */
data class MsgTimestamp(
    @SerializedName("msg_sec")
    val msgSec: Long?
)
