package com.tencent.chat.protocol

import com.google.gson.annotations.SerializedName

/**
 * Body of /go/chat/message/seq/update: the message seq read up to in a session. seq_type 1 is the
 * seq the server gave, 0 a local one.
 */
class UpdateMessageSeqReq {
    @SerializedName("session_id")
    var sessionId: String? = null
    @SerializedName("session_type")
    var sessionType: Int = 0
    @SerializedName("msg_seq")
    var msgSeq: Long = 0
    @SerializedName("seq_type")
    var seqType: Int = 0
}
