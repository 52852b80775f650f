/*
 * Checks whether topics are valid: the caller's TopicCheckValidReq is serialized with Gson, and
 * parseResponse replaces the base parsing so the reply's data object becomes a map from string
 * keys to TopicCheckValidItem.
 */
package com.tencent.chat.protocol

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.tencent.common.log.Logger2
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import org.json.JSONObject

/**
 * 校验话题是否有效
 */
@Protocol(path = "/go/moments/topic/check_valid")
class TopicCheckValidProtocol(private val req: TopicCheckValidReq) :
    BaseProtocol<Map<String, TopicCheckValidItem>>() {
    override fun getProtocolBody(): String = GsonUtils.toJson(req)

    /**
     * Gson needs this TypeToken subclass to keep the generic Map type and its value type at
     * runtime.
     */
    class TopicCheckValidTypeToken : TypeToken<Map<String, TopicCheckValidItem>>()
    /**
     * Builds a fresh ProtocolResponse instead of calling the base parser, so only code, msg and
     * data are filled here.
     */
    override fun parseResponse(data: String?): ProtocolResponse {
        val rsp = ProtocolResponse()

        try {
            val json = JSONObject(data)
            // A missing result yields -4.
            rsp.code = json.optInt("result", -4)
            rsp.msg = json.optString("msg")

            // data is converted only when it is a JSON object; an array, a string or no data at
            // all leaves rsp.data unset.
            if (json.opt("data") is JSONObject) {
                val dataJson = json.optJSONObject("data")
                if (dataJson != null) {
                    rsp.data = GsonUtils.fromJson<Map<String, TopicCheckValidItem>>(
                        dataJson.toString(),
                        TopicCheckValidTypeToken().type
                    )
                }
            }
        } catch (ex: Exception) {
            // On any failure, fields set before the exception keep their values and the rest keep
            // their defaults.
            Logger2.error("BaseProtocol", "parseResponse error", ex)
        }
        return rsp
    }
}
