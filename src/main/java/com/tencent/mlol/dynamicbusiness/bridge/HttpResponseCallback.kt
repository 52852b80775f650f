package com.tencent.mlol.dynamicbusiness.bridge

import com.mimero.plaster.api.ApiManager
import com.tencent.base.http.HttpProtocol
import com.tencent.common.log.Logger2
import com.tencent.mlol.thread.ThreadManager
import org.json.JSONObject
import java.nio.charset.Charset

/**
 * The answer of a layout's nativeFetch: the layout's callback (a String name) gets (code, the body
 * as a JSONObject or null, the request id). Codes: 0 success, 1 timeout, 2 no network, 99 other.
 */
internal class HttpResponseCallback(
    private val callback: Any?,
    private val requestId: Any?,
    private val apiManager: ApiManager?,
    private val url: String,
    private val request: Any?,
    private val startTime: Long
) : HttpProtocol.Callback {
    override fun onFinished(errCode: HttpProtocol.ErrorCode, response: HttpProtocol.Response?) {
        var body: String? = ""
        if (callback is String) {
            var result: JSONObject? = null
            if (errCode == HttpProtocol.ErrorCode.Succeeded && response != null) {
                body = response.asText(Charset.defaultCharset())
                response.close()
                if (!body.isNullOrEmpty()) {
                    try {
                        result = JSONObject(body)
                    } catch (e: Exception) {
                        Logger2.logException(e)
                    }
                }
            }
            val code = when (errCode) {
                HttpProtocol.ErrorCode.Succeeded -> 0
                HttpProtocol.ErrorCode.Timeout -> 1
                HttpProtocol.ErrorCode.NetworkUnavailable -> 2
                else -> 99
            }
            ThreadManager.getInstance().getExecutor().execute(BindContextRunnable(apiManager, callback, arrayOf(code, result, requestId)))
        }
        Logger2.log("NativeBridgeModule", "nativeFetch url:$url,request:$request,errCode:$errCode,ts:" +
                (System.currentTimeMillis() - startTime) + ",result:" + body)
    }
}
