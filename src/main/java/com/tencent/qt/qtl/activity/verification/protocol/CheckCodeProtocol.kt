/*
 * Builds the JSON body that asks the backend to check a code sent to a phone number, with the
 * user's uuid and the app's client type beside it.
 */
package com.tencent.qt.qtl.activity.verification.protocol

import com.google.gson.JsonObject
import com.tencent.container.app.AppContext
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

/** Checks the code sent to phoneNum for a verification business (buss_type). */
@Protocol(path = "/go/mlol_sms_policy/check_code")
class CheckCodeProtocol(private val uuid: String,
                        private val phoneNum: String,
                        private val code: String,
                        private val bussType: Int) : BaseProtocol<RequestCheckCodeResult>() {

    override fun getProtocolBody(): String {
        val jsonObject = JsonObject()
        jsonObject.addProperty("uuid", uuid)
        jsonObject.addProperty("clientType", AppContext.getClientType())
        jsonObject.addProperty("phone_num", phoneNum)
        jsonObject.addProperty("code", code)
        // buss_type is the enum position that VerificationManager.verifyCode passes: BIND_PHONE
        // sends 0, CHECK_PHONE_NUM 1 and CANCEL_LOGOUT 2, so reordering VERIFICATION_BUSS_TYPE
        // changes what the backend is told.
        jsonObject.addProperty("buss_type", bussType)
        return jsonObject.toString()
    }
}
