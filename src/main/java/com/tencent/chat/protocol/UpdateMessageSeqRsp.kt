package com.tencent.chat.protocol

import com.google.gson.annotations.SerializedName

/** Answer of the seq update: the seq the server now keeps for the session. */
data class UpdateMessageSeqRsp(
    @SerializedName("msg_seq")
    var msgSeq: Long? = null
)
