package com.tencent.mlol.comment.protocol

import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

/**
 * Like state of the current user on one object (same app_id/obj_type/obj_id as the like call).
 */
@Protocol(path = "/go/user_like/check")
class UserLikeCheckProtocol(private val objType: Int, private val objId: String?) : BaseProtocol<UserLikeCheckRsp>() {
    override fun getProtocolBody(): String {
        return JsonObject().apply {
            addProperty("app_id", 1)
            addProperty("obj_type", objType)
            addProperty("obj_id", objId ?: "")
        }.toString()
    }
}
