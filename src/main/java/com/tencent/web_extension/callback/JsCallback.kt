package com.tencent.web_extension.callback

import org.json.JSONObject

/** The answer of a native function called from a page: a result, a message for a handler, or an error. */
interface JsCallback {
    fun onError()

    fun onMessage(result: JSONObject?, handlerName: String?)

    fun onSuccess(result: JSONObject?)
}
