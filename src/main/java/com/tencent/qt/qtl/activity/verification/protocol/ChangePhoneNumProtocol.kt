package com.tencent.qt.qtl.activity.verification.protocol

import android.content.Context
import com.google.gson.JsonObject
import com.tencent.container.app.AppContext
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

/** Changes the user's bound phone number from oldPhoneNum to newPhoneNum, with the code sent to the new one; the page hears back on the main thread. */
@Protocol(path = "/go/mlol_sms_policy/change_bind", thread = ProtocolThread.MainThread)
class ChangePhoneNumProtocol(private val context: Context?,
                             private val uuid: String,
                             private val oldPhoneNum: String?,
                             private val newPhoneNum: String?,
                             private val code: String) : BaseProtocol<ChangePhoneNumResult>() {

    override fun getProtocolBody(): String {
        val jsonObject = JsonObject()
        jsonObject.addProperty("uuid", uuid)
        jsonObject.addProperty("clientType", AppContext.getClientType())
        jsonObject.addProperty("old_phone_num", oldPhoneNum)
        jsonObject.addProperty("phone_num", newPhoneNum)
        jsonObject.addProperty("code", code)
        return jsonObject.toString()
    }
}
