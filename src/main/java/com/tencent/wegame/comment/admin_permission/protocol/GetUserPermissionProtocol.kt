/*
 * Requests the current user's permission data with an empty JSON body and parses the reply into an
 * AdminPermissionInfo. parseResponse reads code and msg first, then fills data only when the data
 * field is a JSON object, so callers can receive a response carrying a code but no data.
 */
package com.tencent.wegame.comment.admin_permission.protocol

import com.blankj.utilcode.util.GsonUtils
import com.tencent.common.log.Logger
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.wegame.comment.admin_permission.AdminPermissionInfo
import org.json.JSONObject

@Protocol(path = "/go/mlol_webapis/lol_mobile/get_user_permission")
class GetUserPermissionProtocol : BaseProtocol<AdminPermissionInfo>() {
    override fun getProtocolBody(): String {
        return "{}"
    }

    override fun parseResponse(body: String?): ProtocolResponse? {
        // A null or empty body yields no response object at all.
        if (body.isNullOrEmpty()) {
            return null
        }
        val result = ProtocolResponse()
        try {

            val jsonRsp = JSONObject(body)
            // A missing code yields -4.
            result.code = jsonRsp.optInt("code", -4)
            result.msg = jsonRsp.optString("msg")

            val data = jsonRsp.opt("data") ?: return result
            when (data) {
                is JSONObject -> {
                    val jsonData = jsonRsp.optJSONObject("data")
                    if (jsonData != null) {
                        result.data = GsonUtils.fromJson(jsonData.toString(), getResultClass())
                    }
                    return result
                }
            }
        } catch (e: Exception) {
            // Parse failures are logged and the partly filled result is still returned.
            Logger.printStackTrace(e)
        }
        return result
    }


}
