/*
 * Host helpers for dynamic scripts, chosen by event name in `invoke`: a dark-mode query, a new
 * empty JSONObject, a toast, a log line and an HTTP fetch. Only the dark-mode and JSON events
 * return a value; the rest return null, and fetch answers through a named script callback instead.
 * `fetch` builds the URL, chooses POST or GET and hands a `NativeFetchCallback` to
 * `HttpProtocolUtils`. Both that callback and the offline shortcut post a task to the shared
 * executor. That task calls the script callback with (code, parsed JSON or null, extendParam)
 * through the ApiManager's bind context.
 */
package com.tencent.mlol.dynamicbusiness.modules

import android.content.Context
import android.text.TextUtils
import com.mimero.plaster.api.AbsModule
import com.mimero.plaster.api.ApiFun
import com.mimero.plaster.api.ApiManager
import com.blankj.utilcode.util.NetworkUtils
import com.tencent.base.http.HttpProtocolUtils
import com.tencent.base.http.HttpProtocol
import com.tencent.common.log.Logger
import com.tencent.container.app.AppConfig2
import com.tencent.container.net.header.HttpHeaders
import com.tencent.container.net.url.UrlEncoder
import com.tencent.common.log.Logger2
import com.tencent.mlol.thread.ThreadManager
import com.tencent.wgx.utils.DarkModeUtils
import com.tencent.wgx.utils.toast.ToastUtil
import org.json.JSONObject
import java.nio.charset.Charset

/**
 * @explain host 端提供的通用 api，动态化使用
 */
@ApiFun(names = ["nativeIsDarkMode", "isDarkMode", "nativeFetch", "nativeToast","nativeCreateJson", "nativeLog"])
class CommonApisModule : AbsModule() {
    override fun invoke(
        context: Context?,
        apiManager: ApiManager?,
        event: String?,
        params: Array<Any?>?
    ): Any? {
        // Both dark-mode names return the same value, and unknown event names fall through to
        // null.
        when (event) {
            "nativeIsDarkMode" -> return DarkModeUtils.isDarkMode()
            "isDarkMode" -> return DarkModeUtils.isDarkMode()
            "nativeFetch" -> fetch(apiManager, params)
            "nativeCreateJson" -> return JSONObject()
            "nativeToast" -> showToast(params)
            "nativeLog" -> logNative(params)
        }
        return null
    }

    private fun showToast(params: Array<Any?>?) {
        var text: String? = null
        if (!params.isNullOrEmpty()) {
            val p: Any? = params[0]
            // Only a non-empty String first parameter is shown; any other type is dropped without
            // a callback.
            if (p != null && p is String) {
                text = p
            }
        }
        if (!text.isNullOrEmpty()) ToastUtil.show(text)
    }

    /**
     * 网络请求接口，支持 get、post 请求
     * 参数依次为 url/params/callback/extendParam
     *
     * get 请求参数
     * fetch(url: String, params: Any?, callback: String, extendParam: Any?)
     *
     * post 请求参数
     * fetch(url: String, params: JSONObject { method, body}, callback: String, extendParam: Any?)
     */
    private fun fetch(apiManager: ApiManager?, params: Array<Any?>?) {
        // Url, params and callback are required; with fewer than three entries nothing is
        // requested and no callback is made.
        if (params == null || params.size < 3) {
            return
        }
        val url = params[0]
        val paramObj: Any? = params[1]
        val callbackName = params[2]
        val extendParam = if (params.size >= 4) params[3] else null
        // The start time is used only for the elapsed time in the log line written in
        // `onFinished`.
        val ts = System.currentTimeMillis()

        // When NetworkUtils.isConnected() is false, no request is made and code 2 is sent. That is the value
        // onFinished uses for NetworkUnavailable.
        if (!NetworkUtils.isConnected()) {
            // When offline, a non-String callback means the call ends with no response at all.
            if (callbackName is String) {
                val code = 2
                // The result slot is null because no request was made.
                val rs: Array<Any?> = arrayOf(code, null, extendParam)
                ThreadManager.getInstance().executor.execute(CallbackInvoker(apiManager, callbackName, rs))
            }
            return
        }
        // A non-String or empty url ends the call silently, with no callback.
        if (url is String && url.isNotEmpty()) {
            // The raw url is encoded first and then passed through `AppConfig2.buildUrl` to add
            // its query.
            val urlWithQuery = AppConfig2.buildUrl(UrlEncoder.encode(url))
            val callback = NativeFetchCallback(callbackName, extendParam, apiManager, urlWithQuery, paramObj, ts)
            if (paramObj is JSONObject) {
                val method = paramObj.optString("method")
                // POST is used only when "method" is exactly "post", since the comparison is
                // case-sensitive; "POST", a missing method or non-JSONObject params all fall
                // through to GET. In the GET case `paramObj` is not sent. The body is a String as
                // given, a serialized JSONObject, or "{}" for anything else.
                if (TextUtils.equals(method, "post")) { // post 请求
                    val bodyObj = paramObj.opt("body")
                    var body = "{}"
                    if (bodyObj is String) {
                        body = bodyObj
                    } else if (bodyObj is JSONObject) {
                        body = bodyObj.toString()
                    }
                    HttpProtocolUtils.postJson(urlWithQuery, HttpHeaders.create(), body, callback)
                    return
                }
            }
            // get 请求
            HttpProtocolUtils.getWithCookies(urlWithQuery, HttpHeaders.create(), callback)
        }
    }

    /**
     * log 用于输出自定义日志
     */
    private fun logNative(params: Array<Any?>?) {
        if (params.isNullOrEmpty()) {
            return
        }
        val tag = params[0]
        val logs = if (params.size > 1) params[1] else null
        // Both the tag and the message must be non-empty Strings. For example, ("page", "open")
        // logs "page-open" under the "nativeLog" tag.
        if (tag is String && logs is String && tag.isNotEmpty() && logs.isNotEmpty()) {
            Logger2.log("nativeLog", "$tag-$logs")
        }
    }

    // 请求结果回调
    internal class NativeFetchCallback(
        private val callbackName: Any?, private val extendParam: Any?,
        private val apiManager: ApiManager?, private val url: String?,
        private val paramObj: Any?, private val startTime: Long
    ) : HttpProtocol.Callback {
        override fun onFinished(errCode: HttpProtocol.ErrorCode, response: HttpProtocol.Response?) {
            val callback = callbackName
            var responseResult: String? = ""
            if (callback is String) {
                var resultObj: JSONObject? = null
                // The body is read only on success, decoded with the platform default charset and
                // then closed; on any other outcome `responseResult` stays "".
                if (errCode == HttpProtocol.ErrorCode.Succeeded && response != null) {
                    val charset = Charset.defaultCharset()
                    responseResult = response.asText(charset)
                    response.close()
                    if (!responseResult.isNullOrEmpty()) {
                        try {
                            // A body that is not JSON is logged, and `resultObj` stays null while
                            // the code is still 0.
                            resultObj = JSONObject(responseResult)
                        } catch (e: Exception) {
                            Logger.logException(e)
                        }
                    }
                }
                // Succeeded maps to 0, Timeout to 1, NetworkUnavailable to 2 and anything else to
                // 99. The 2 matches the offline shortcut in `fetch`.
                val code = when (errCode) {
                    HttpProtocol.ErrorCode.Succeeded -> 0
                    HttpProtocol.ErrorCode.Timeout -> 1
                    HttpProtocol.ErrorCode.NetworkUnavailable -> 2
                    else -> 99
                }
                val rs: Array<Any?> = arrayOf(code, resultObj, extendParam)
                ThreadManager.getInstance().executor.execute(object : Runnable {
                    override fun run() {
                        // 返回接口调用结果
                        if (apiManager != null) {
                            val jsInvoke = apiManager.bindContext
                            jsInvoke?.invoke(callback, rs)
                        }
                    }
                })
            }
            // The log line is written even when the callback is not a String, and the time it
            // shows is measured from when `fetch` started.
            Logger2.log(
                "CommonApisModule", "nativeFetch url:$url,extendParam:$paramObj,errCode:"
                        + errCode + ",ts:" + (System.currentTimeMillis() - startTime) + ",result:" + responseResult
            )
        }

    }

    // 回调调用封装
    private class CallbackInvoker(
        private val apiManager: ApiManager?,
        private val callbackName: Any?, private val rs: Array<Any?>
    ) : Runnable {
        override fun run() {
            if (apiManager != null) {
                val jsInvoke = apiManager.bindContext
                // The cast holds because `fetch` creates this task only after checking that the
                // callback is a String.
                jsInvoke?.invoke(callbackName as String, rs)
            }
        }
    }

    companion object
}
