/*
 * Turns the HTTP reply to an admin action into a PermissionCallback outcome. When the transport
 * succeeds, the body is read as text and parsed with Gson into PermissionResult. The verdict then
 * goes to AdminPermissionManager.dispatchActionResultInstance, which runs it on an executor.
 */
package com.tencent.wegame.comment.admin_permission

import com.blankj.utilcode.util.GsonUtils
import com.tencent.base.http.HttpProtocol
import com.tencent.common.log.Logger
import com.tencent.container.protocol.BaseProtocol
import com.tencent.wegame.comment.defaultimpl.data.PermissionResult
import java.nio.charset.Charset

class ActionHttpCallback(private val callback: PermissionCallback?) : HttpProtocol.Callback {

    override fun onFinished(errCode: HttpProtocol.ErrorCode, response: HttpProtocol.Response?) {
        if (errCode == HttpProtocol.ErrorCode.Succeeded) {
            var result: PermissionResult? = null
            val verify_info_response = response?.asText(Charset.defaultCharset())

            Logger.info("AdminPermissionManager", "handle action result: $verify_info_response")
            try {
                result = GsonUtils.fromJson(verify_info_response, PermissionResult::class.java)
            } catch (e: Exception) {
                Logger.error(e)
            }
            // The response is closed after reading and parsing, whether or not parsing threw.
            response?.close()
            if (result != null) {
                if (result.code == 0) {
                    AdminPermissionManager.dispatchActionResultInstance(true, 0, "", callback)
                } else {
                    AdminPermissionManager.dispatchActionResultInstance(false, result.code, result.msg, callback)
                }
            } else {
                // A body Gson could not turn into a PermissionResult, or an absent response, ends
                // as code -4 with an empty message.
                AdminPermissionManager.dispatchActionResultInstance(false, -4, "", callback)
            }

        } else {
            // A failed transport uses code -3 and BaseProtocol's message for the error code.
            AdminPermissionManager.dispatchActionResultInstance(false, -3, BaseProtocol.getErrorMsg(errCode), callback)
        }

    }
}
