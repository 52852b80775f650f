/*
 * Parses the pre-action HTTP reply into PreActionResult and hands it to
 * AdminPermissionManager.dispatchPreActionResultInstance. Its PreActionResultRunnable then chooses
 * between onSuccess and onFail on the main executor.
 */
package com.tencent.wegame.comment.admin_permission

import com.blankj.utilcode.util.GsonUtils
import com.tencent.base.http.HttpProtocol
import com.tencent.common.log.Logger
import com.tencent.container.protocol.BaseProtocol
import com.tencent.wegame.comment.defaultimpl.data.PreActionResult
import java.nio.charset.Charset

class PreActionHttpCallback(private val callback: BaseProtocol.ProtocolCallback<PreActionResult>?) : HttpProtocol.Callback {

    override fun onFinished(errCode: HttpProtocol.ErrorCode, response: HttpProtocol.Response?) {
        if (errCode == HttpProtocol.ErrorCode.Succeeded) {
            var result: PreActionResult? = null
            val verify_info_response = response?.asText(Charset.defaultCharset())

            Logger.info("AdminPermissionManager", "handle pre action result: $verify_info_response")
            try {
                result = GsonUtils.fromJson(verify_info_response, PreActionResult::class.java)
            } catch (e: Exception) {
                Logger.error(e)
            }
            response?.close()
            if (result != null) {
                // A parsed reply passes its own code and msg, so a non-zero server code reaches
                // onFail unchanged.
                AdminPermissionManager.dispatchPreActionResultInstance(result, result.code,result.msg, callback)
            } else {
                // An empty or unparsable body becomes -4; a transport failure below becomes -3
                // with BaseProtocol's message.
                AdminPermissionManager.dispatchPreActionResultInstance(null, -4,"", callback)

            }

        } else {
            AdminPermissionManager.dispatchPreActionResultInstance(null, -3,BaseProtocol.getErrorMsg(errCode), callback)
        }

    }
}
