/*
 * Serves six script calls for dark-mode state, HTTP requests, toasts, empty JSON objects and
 * logging. invoke routes each event to a helper. The fetch, toast and log branches return null;
 * the fetch answer reaches the script later, either through CommonApisModule.NativeFetchCallback
 * or, when offline, through a BindContextRunnable queued on the ThreadManager executor.
 * nativeIsDarkMode and isDarkMode return the same value.
 */
package com.tencent.mlol.dynamicbusiness.bridge

import android.content.Context
import android.text.TextUtils
import com.mimero.plaster.api.AbsModule
import com.mimero.plaster.api.ApiFun
import com.mimero.plaster.api.ApiManager
import com.blankj.utilcode.util.NetworkUtils
import com.tencent.base.http.HttpProtocolUtils
import com.tencent.container.app.AppConfig2
import com.tencent.container.net.header.HttpHeaders
import com.tencent.container.net.url.UrlEncoder
import com.tencent.common.log.Logger2
import com.tencent.mlol.thread.ThreadManager
import com.tencent.wgx.utils.DarkModeUtils
import com.tencent.wgx.utils.toast.ToastUtil
import com.tencent.mlol.dynamicbusiness.modules.CommonApisModule
import org.json.JSONObject

@ApiFun(
    names = [
        "nativeIsDarkMode",
        "isDarkMode",
        "nativeFetch",
        "nativeToast",
        "nativeCreateJson",
        "nativeLog"
    ]
)
class NativeBridgeModule : AbsModule() {

    @Suppress("UNUSED")
    override fun invoke(
        context: Context?,
        apiManager: ApiManager?,
        event: String?,
        params: Array<out Any?>?
    ): Any? {
        return when (event) {
            nativeIsDarkMode -> DarkModeUtils.isDarkMode()
            isDarkMode -> DarkModeUtils.isDarkMode()
            nativeFetch -> {
                sendHttpRequest(apiManager, params)
                null
            }
            nativeToast -> {
                showToast(params)
                null
            }
            // Each call returns a new empty JSONObject for the script to fill.
            nativeCreateJson -> JSONObject()
            nativeLog -> {
                writeLog(params)
                null
            }
            else -> null
        }
    }

    /**
     * Only a non-empty String first argument is shown; anything else is dropped without a message.
     */
    private fun showToast(args: Array<out Any?>?) {
        val message = args?.getOrNull(0)
        if (message is String && message.isNotEmpty()) {
            ToastUtil.show(message)
        }
    }

    /**
     * Logs under the fixed tag nativeLog, with the script tag and message joined by a dash. For
     * example, tag "home" and message "ready" become "home-ready". Both must be non-empty Strings.
     */
    private fun writeLog(args: Array<out Any?>?) {
        if (args.isNullOrEmpty()) {
            return
        }
        val tag = args.getOrNull(0)
        val message = args.getOrNull(1)
        if (tag is String && message is String && tag.isNotEmpty() && message.isNotEmpty()) {
            Logger2.log("nativeLog", "$tag-$message")
        }
    }

    /**
     * Arguments are url, request options, callback key and an optional request id. With fewer than
     * three arguments the call ends and no callback is made.
     */
    private fun sendHttpRequest(apiManager: ApiManager?, args: Array<out Any?>?) {
        if (args == null || args.size < 3) {
            return
        }
        val url = args[0]
        val request = args[1]
        val callback = args[2]
        val requestId = args.getOrNull(3)
        val startTime = System.currentTimeMillis()

        // Check network connectivity
        if (!NetworkUtils.isConnected()) {
            (callback as? String)?.let {
                // An offline failure is delivered as [2, null, requestId] to the callback key on
                // the executor, and only when the callback is a String. The url is not checked
                // before this.
                val errorArgs = arrayOf(2, null, requestId)
                ThreadManager.getInstance().getExecutor().execute(
                    BindContextRunnable(apiManager, it, errorArgs)
                )
            }
            return
        }

        // An empty or non-String url returns here without invoking the callback.
        val resolvedUrl = (url as? String)?.takeIf { it.isNotEmpty() } ?: return
        // The URL is encoded first and then passed through AppConfig2.resolveUrl. The resulting
        // value is used for both the request and the response callback.
        val encodedUrl = AppConfig2.resolveUrl(UrlEncoder.encode(resolvedUrl))
        val responseCallback = CommonApisModule.NativeFetchCallback(
            callback, requestId, apiManager, encodedUrl, request, startTime
        )

        // Only a JSONObject request whose method is exactly the lowercase string post is sent as
        // POST. Any other value, including upper-case POST or a non-JSONObject request, is sent as
        // GET with cookies.
        if (request is JSONObject && TextUtils.equals(request.optString("method"), "post")) {
            val bodyValue = request.opt("body")
            // A String body is sent as it is and a JSONObject body is serialized. Anything else,
            // including a missing body, becomes {}.
            val bodyText = when (bodyValue) {
                is String -> bodyValue
                is JSONObject -> bodyValue.toString()
                else -> "{}"
            }
            HttpProtocolUtils.postJson(encodedUrl, HttpHeaders.create(), bodyText, responseCallback)
        } else {
            HttpProtocolUtils.getWithCookies(encodedUrl, HttpHeaders.create(), responseCallback)
        }
    }

    companion object {
        private const val nativeIsDarkMode = "nativeIsDarkMode"
        private const val isDarkMode = "isDarkMode"
        private const val nativeFetch = "nativeFetch"
        private const val nativeToast = "nativeToast"
        private const val nativeCreateJson = "nativeCreateJson"
        private const val nativeLog = "nativeLog"
    }
}
