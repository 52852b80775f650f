/*
 * Request for the recommend-author path that sends an empty JSON object as its body and puts the
 * caller's baton into the query string of the URL.
 */
package com.tencent.community.circle.protocol

import com.tencent.container.app.AppConfig2
import com.tencent.container.net.url.UrlEncoder
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

/**
 * 推荐作者列表协议
 */
@Protocol(path = "/go/customize_search/recommend_author")
class RecommendAuthorProtocol(
        private val baton: String) : BaseProtocol<SubscribeRecommendEntity>() {

    override fun getProtocolBody(): String {
        return "{}"
    }

    /*
    * 获取 协议接口 URL
    */
    override fun getUrl(): String {
        // Appends the literal $FAVZONE$ placeholder and the raw baton to the base URL, encodes the
        // combined string, then passes it through AppConfig2.applyEnvironment.
        return AppConfig2.applyEnvironment(UrlEncoder.encode(super.getUrl() + "?favzone=\$FAVZONE\$&baton=" + baton))
    }
}
