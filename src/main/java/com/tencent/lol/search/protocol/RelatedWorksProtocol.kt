/*
 * Describes the request for related-word guesses: it builds the URL on AppConfig.host with the
 * keyword as a query parameter, sends an empty body, and parses the reply as a list of
 * RelatedWorksEntity.
 */
package com.tencent.lol.search.protocol

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.tencent.container.app.AppConfig
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import java.lang.reflect.Type

@Protocol(path = "/go/customize_search/guess")
class RelatedWorksProtocol(private val keyword: String?) : BaseProtocol<List<RelatedWorksEntity>>() {

    override fun getResultType(): Type {
        // The anonymous TypeToken subclass keeps the generic List element type for Gson despite
        // erasure.
        return object : TypeToken<List<RelatedWorksEntity>>() {}.type
    }

    override fun getUrl(): String {
        return Uri.parse("https://"
                + AppConfig.host
                + "/go/customize_search/guess").buildUpon()
                .appendQueryParameter("keyword", keyword ?: "")
                .toString()
    }

    override fun getProtocolBody(): String {
        return ""
    }
}
