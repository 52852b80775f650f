/*
 * Fetches the chat main head layout config from the current host and wraps the parsed JSON in a
 * protocol response. getUrl joins the host with a config path that is chosen again on every
 * access. parseResponse decodes the body with Gson and sets code 0 and an empty message for any
 * body that decodes.
 */
package com.tencent.chat.protocol

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.app.AppConfig2
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

@Protocol(path = "")
class ChatMainHeadConfigProtocol : BaseProtocol<ChatMainHeadConfigRsp>() {
    override fun getUrl(): String {
        return "https://" + this.host + configPath
    }

    // Picks the layout config key depending on the app's configuration and flavor
    private val configPath: String
        get() = if (AppConfig2.isMessageConfigV3Enabled()) {
            "/go/zone/views_layout?key=message_config_v3"
        } else {
            // Checked only when the V3 switch is off, so a codev build with V3 enabled still gets
            // the v3 key.
            if ("codev" == AppConfig2.getFlavor()) {
                "/go/zone/views_layout?key=message_config_codev"
            } else {
                "/go/zone/views_layout?key=message_config_v2"
            }
        }

    override fun parseResponse(httpResult: String): BaseProtocol<ChatMainHeadConfigRsp>.ProtocolResponse {
        val configRsp = GsonUtils.fromJson(httpResult, ChatMainHeadConfigRsp::class.java)
        val protocolResponse = ProtocolResponse()
        protocolResponse.code = 0
        protocolResponse.msg = ""
        protocolResponse.data = configRsp
        return protocolResponse
    }

    override fun getProtocolBody(): String {
        return "{}"
    }
}
