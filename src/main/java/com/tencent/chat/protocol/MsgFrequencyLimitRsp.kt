package com.tencent.chat.protocol

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The server's limit on pushed chat messages forwarded to RN: when open_recv_frequency is 1, at
 * most recv_msg_frequency messages a second.
 */
data class MsgFrequencyLimitRsp(
    @SerializedName("open_recv_frequency")
    var openRecvFrequency: Int? = null,
    @SerializedName("recv_msg_frequency")
    var recvMsgFrequency: Int? = null
) : Serializable
