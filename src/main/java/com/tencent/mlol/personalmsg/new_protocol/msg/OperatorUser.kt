package com.tencent.mlol.personalmsg.new_protocol.msg

import com.google.gson.annotations.SerializedName

/** A user who acted on the message (replied, praised...). */
data class OperatorUser(
    @SerializedName("uuid")
    val uuid: String?
)
