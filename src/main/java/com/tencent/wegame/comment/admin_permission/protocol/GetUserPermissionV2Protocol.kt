/*
 * Like GetUserPermissionProtocol, but scoped to one piece of content: the content id, parent id
 * and content type go in the query string while the body stays an empty JSON object. Parsing
 * follows the same steps, reading code and msg before data and returning whatever was filled if
 * JSON parsing throws.
 */
package com.tencent.wegame.comment.admin_permission.protocol

import com.blankj.utilcode.util.GsonUtils
import com.tencent.common.log.Logger
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.wegame.comment.admin_permission.AdminPermissionInfo
import org.json.JSONObject

@Protocol(path = "/go/mlol_webapis/lol_mobile/get_user_permission_v2")
class GetUserPermissionV2Protocol(private val mContentId: String?,
                                  private val mParentId: String?,
                                  private val mContentType: Int) : BaseProtocol<AdminPermissionInfo>() {
    override fun getProtocolBody(): String = "{}"

    override fun getUrl(): String {
        // Null ids become empty values; e.g. content id "a1", a null parent and type 2 append
        // ?content_id=a1&parent_id=&content_type=2 to the base url.
        return super.getUrl() + "?content_id=${mContentId ?: ""}&parent_id=${mParentId ?: ""}&content_type=$mContentType"
    }

    override fun parseResponse(body: String?): ProtocolResponse? {
        if (body.isNullOrEmpty()) {
            return null
        }
        val result = ProtocolResponse()
        try {

            val jsonRsp = JSONObject(body)
            // A missing code yields -4.
            result.code = jsonRsp.optInt("code", -4)
            result.msg = jsonRsp.optString("msg")

            // A null data field returns code and message alone; an array or primitive falls
            // through the when and is returned without data too.
            val data = jsonRsp.opt("data") ?: return result
            when (data) {
                is JSONObject -> {
                    val jsonData = jsonRsp.optJSONObject("data")
                    if (jsonData != null) {
                        result.data = GsonUtils.fromJson(jsonData.toString(), getResultClass())
                    }
                    return result
                }
            }
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
        return result
    }
}
