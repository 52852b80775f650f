/*
 * Serializes a like operation into a JSON body for the user_like path, with replies typed as
 * UserLikeResult.
 */
package com.tencent.mlol.agame.map.protocol

import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

@Protocol(path = "/go/user_like/like")
class UserLikeRequest(private val objType: Int, private val objId: String?,private val opType : Int, private val bizId : String? = null ) :
        BaseProtocol<UserLikeResult>() {

    override fun getProtocolBody(): String {
        val param = JsonObject()

        // app_id is always 1, whatever the arguments.
        param.addProperty("app_id", 1)
        param.addProperty("obj_type", objType)
        // A null objId, or a bizId left at its null default, is sent as an empty string, so every
        // key is present.
        param.addProperty("obj_id", objId ?: "")
        param.addProperty("op_type",opType)
        param.addProperty("biz_id",bizId ?: "")

        return param.toString()
    }

}
