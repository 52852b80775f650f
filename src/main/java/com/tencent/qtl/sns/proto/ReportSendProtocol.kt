/*
 * Builds the report request body from four parts: the app id and reported user from the
 * constructor, the reporter's id from AppContext, reasons as a JSON array and extra as a flat
 * string object. The response is handled as an int result through IntResultProtocol.
 */
package com.tencent.qtl.sns.proto

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.tencent.container.app.AppContext
import com.tencent.container.protocol.IntResultProtocol
import com.tencent.container.protocol.Protocol

@Protocol(path = "/go/report/send")
class ReportSendProtocol constructor(
        private val appId: Int,
        private val reportUserId: String,//要举报的用户id
        private val reasons: List<String>,
        private val extra: Map<String, String>) : IntResultProtocol() {

    override fun getProtocolBody(): String {
        val data = JsonObject()
        data.addProperty("report_appid", appId)
        // The reporting user is read from AppContext when the body is built, not passed in.
        data.addProperty("user_id", AppContext.getUserId())
        data.addProperty("report_user_id", reportUserId)
        val reportReasons = JsonArray()
        for (reason in reasons) {
            reportReasons.add(reason)
        }
        data.add("report_reason", reportReasons)
        val extend = JsonObject()
        // extend is always added to the body, so an empty extra map still yields "extend":{}.
        if (com.blankj.utilcode.util.ObjectUtils.isNotEmpty(extra)) {
            for ((k, v) in extra.entries) {
                extend.addProperty(k, v)
            }
        }
        data.add("extend", extend)
        return data.toString()
    }
}
