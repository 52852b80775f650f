/*
 * Serializes manufacturer, package name and app name into the JSON body of the direct-investment
 * request, whose result is parsed as ManufacturerDeepLinkInfo.
 */
package com.tencent.mlol.download.extend.protocol

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.mlol.download.extend.ManufacturerDeepLinkInfo
import java.util.LinkedHashMap

@Protocol(path = "/go/game_act/get_direct_investment")
class DirectInvestmentProtocol(private val manufacturer: String?, private val pkgName: String?, private val appName: String?) : BaseProtocol<ManufacturerDeepLinkInfo>() {
    override fun getProtocolBody(): String {
        // Insertion order is kept, and each null argument becomes an empty string, so all three
        // keys always appear; for example, a null pkgName yields "pkg_name":"".
        val params: MutableMap<String, String> = LinkedHashMap()
        params["manufacturer"] = manufacturer ?: ""
        params["pkg_name"] = pkgName ?: ""
        params["app_name"] = appName ?: ""
        return GsonUtils.toJson(params)
    }
}
