/*
 * Builds the JSON body of a like request for one object and expects a UserLikeResult in reply.
 */
package com.tencent.mlol.agame.map.protocol

import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

@Protocol(path = "/go/user_like/like")
class UserLikeProtocol constructor(objType:Int, objId:String?,opType:Int,bizId:String?=null) :
    BaseProtocol<UserLikeResult>() {
    private val mObjType:Int = objType
    private val mObjId:String? = objId
    private val mOpType:Int = opType
    private val mBizId:String? = bizId

    /**
     * app_id is always 1, and a null objId or bizId is sent as an empty string; for example,
     * leaving bizId at its default gives "biz_id":"".
     */
    override fun getProtocolBody(): String {
        return JsonObject().let {
            it.addProperty("app_id",1)
            it.addProperty("obj_type",mObjType)
            it.addProperty("obj_id",mObjId ?: "")
            it.addProperty("op_type",mOpType)
            it.addProperty("biz_id",mBizId ?: "")
            it.toString()
        }
    }
}
