/*
 * Builds the unbind request body, which carries only the user's uuid and client type; no phone
 * number or code goes with it.
 */
package com.tencent.qt.qtl.activity.verification.protocol

import com.google.gson.JsonObject
import com.tencent.container.app.AppContext
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

/** Unbinds the user's phone number. */
@Protocol(path = "/go/mlol_sms_policy/unbind")
class UnbindPhoneProtocol(private val uuid: String) : BaseProtocol<RequestCheckCodeResult>() {

    /**
     * The answer is parsed as RequestCheckCodeResult, the type the send and check requests also
     * use.
     */
    override fun getProtocolBody(): String {
        val jsonObject = JsonObject()
        jsonObject.addProperty("uuid", uuid)
        jsonObject.addProperty("clientType", AppContext.getClientType())
        return jsonObject.toString()
    }
}
