/*
 * Fetches a user's album list: the request body is an empty JSON object, and the uuid and page
 * size go in the URL query with an empty baton. parseResponse fills a ProtocolResponse from the
 * reply, turning its data array into the result type through Gson.
 */
package com.tencent.qt.qtl.activity.community.publish.album

import com.blankj.utilcode.util.GsonUtils
import com.tencent.common.log.Logger2
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.BaseProtocol
import com.tencent.qt.qtl.activity.community.publish.PublishPaging
import org.json.JSONObject

@Protocol(path = "/go/mlol_news/personal_album")
class PersonalAlbumProtocol(private val uuid: String) : BaseProtocol<List<AlbumInfo>>() {

    /**
     * 协议请求数据
     */
    override fun getProtocolBody()="{}"

    /**
     * 协议响应数据
     */
    override fun parseResponse(response: String): ProtocolResponse {
        val pr = ProtocolResponse()
        try {
            val dataObj = JSONObject(response)
            // A missing code defaults to -4; any parse error is only logged, and fields set before
            // it stay set.
            pr.code = dataObj.optInt("code",-4)
            pr.msg = dataObj.optString("msg")

            val array = dataObj.optJSONArray("data")
            if (array != null) {
                pr.data= GsonUtils.fromJson(array.toString(), resultType)
            }
        } catch (e: Exception) {
            Logger2.logThrowable(e)
        }

        return pr
    }

    /**
     * 协议url
     */
    override fun getUrl(): String {
        return super.getUrl() +
                "?uuid=" +
                this.uuid + "&num=" + PublishPaging.instance.pageSize() +"&need_content=0&baton="
    }
}
