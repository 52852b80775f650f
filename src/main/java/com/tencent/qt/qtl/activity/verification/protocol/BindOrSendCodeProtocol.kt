/*
 * Builds the JSON request for the endpoint path named in @Protocol and parses the reply as
 * RequestCheckCodeResult through BaseProtocol. The constructor fixes every per-request value.
 * getProtocolBody combines them with the app-wide client and account type, and parseResponse only
 * logs the raw string before handing it to the base parser.
 */
package com.tencent.qt.qtl.activity.verification.protocol

import com.google.gson.JsonObject
import com.tencent.common.log.Logger
import com.tencent.container.app.AppContext
import com.tencent.container.app.AppConfig2
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.qt.qtl.activity.verification.BindPhoneFlag

@Protocol(path = "/go/mlol_sms_policy/bind_or_send_code")
class BindOrSendCodeProtocol(private val uuid: String,
                             private val hasBindPhone: Boolean,
                             private val phoneNum: String,
                             private val bindPhoneFlag: BindPhoneFlag?) : BaseProtocol<RequestCheckCodeResult>() {

    override fun getProtocolBody(): String {
        val jsonObject = JsonObject()
        jsonObject.addProperty("uuid", uuid)
        jsonObject.addProperty("clientType", AppContext.getClientType())
        jsonObject.addProperty("account_type", AppContext.getAccountType())
        jsonObject.addProperty("phone_num", phoneNum)
        // bind_flag is taken from bindPhoneFlag's id only when a flag was given and the feature
        // switch is on. Otherwise it falls back to 1 or 0 from hasBindPhone.
        if (bindPhoneFlag != null && AppConfig2.isFeatureEnabled()) {
            jsonObject.addProperty("bind_flag", bindPhoneFlag.id)
        } else {
            jsonObject.addProperty("bind_flag", if (hasBindPhone) 1 else 0) //已绑定/未绑定手机
        }
        return jsonObject.toString()
    }

    override fun parseResponse(resultString: String?): BaseProtocol<RequestCheckCodeResult>.ProtocolResponse {
        Logger.info("RequestCheckCodeProtocol", "parseResponse $resultString")
        val parseResponse = super.parseResponse(resultString)
        return parseResponse
    }

}
