/*
 * Searches paintings by keyword, sending the keyword, a count and a scene as JSON. The reply is
 * read as a list of PaintItemBean.
 */
package com.tencent.sns.mval.protocol

import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

@Protocol(path = "/go/mine/painting/search", thread = ProtocolThread.MainThread)
class PaintingSearchProtocol(private val keyword: String, private val num: Int,private val scene:String?) :
    BaseProtocol<List<PaintItemBean>>() {
    override fun getProtocolBody(): String {
        return JsonObject().apply {
            addProperty("keyword", keyword)
            // num is added as a JSON number. For example, keyword "cat", num 20 and a null scene
            // give {"keyword":"cat","num":20,"scene":""}.
            addProperty("num", num)
            addProperty("scene",scene?:"")
        }.toString()
    }
}
