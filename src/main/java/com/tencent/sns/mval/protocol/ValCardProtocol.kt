/*
 * Fetches card screen data for a uuid under a per-uuid cache key. parseResponse first copies the
 * tab's bottom_bar up to the data level, then returns the data as a JSON string instead of a typed
 * object.
 */
package com.tencent.sns.mval.protocol

import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.CacheProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread
import org.json.JSONObject

/**
 *  Card 界面的信息
 */
@Protocol(path = "/go/mine/card/val_card", thread = ProtocolThread.MainThread)
class ValCardProtocol(
    private val uuid: String,
    private val tabKey: String?,
    private val gameZone: String?
) : CacheProtocol<String>() {

    override fun getProtocolBody(): String {
        val json = JsonObject()
        json.addProperty("uuid", uuid)
        json.addProperty("jump_key", tabKey)
        json.addProperty("game_zone", gameZone ?: "")
        return json.toString()
    }

    /**
     * For uuid "abc" the key is "val_cardabc".
     */
    override fun getCacheKey(): String {
        return "val_card$uuid"
    }

    override fun parseResponse(params: String?): BaseProtocol<String>.ProtocolResponse {
        val rsp = ProtocolResponse()
        val jo = JSONObject(params)
        // A missing or non-numeric result gives the code -4.
        rsp.code = jo.optInt("result", -4)
        rsp.msg = jo.optString("msg")
        val data = jo.opt("data")
        if (data is JSONObject) {
            // lift "bottom_bar" from the nested "tab" object up to the data level
            val bottomBar = data.opt("tab") as? JSONObject
            // put with a null value removes the key, so bottom_bar is absent when tab or its
            // bottom_bar is missing.
            data.put("bottom_bar", bottomBar?.opt("bottom_bar"))
        }
        // If data is not an object, its text is kept as it is, and missing data becomes the string
        // "null".
        rsp.data = data.toString()
        return rsp
    }


}
