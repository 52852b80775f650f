/*
 * Posts a search to the painting search path as a JSON body of keyword, num and scene, and expects
 * a list of PaintItemBean back.
 */
package com.tencent.sns.mval.protocol

import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

@Protocol(path = "/go/mine/painting/search", thread = ProtocolThread.MainThread)
/**
 * 搜索头图列表
 */
class PaintSearchProtocol(
    private val keyword: String,
    private val num: Int,
    private val scene: String?
) : BaseProtocol<@JvmSuppressWildcards List<PaintItemBean>>() {
    override fun getProtocolBody(): String {
        val json = JsonObject()
        json.addProperty("keyword", keyword)
        json.addProperty("num", num)
        // A null scene is replaced, so the scene key always holds a string rather than JSON null.
        json.addProperty("scene", scene ?: "")
        return json.toString()
    }
}
