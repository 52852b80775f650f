/*
 * Gives script callers calendar add, delete and read operations through `invoke`, which routes on
 * the event name. A read checks calendar permission directly. If that permission is missing and a
 * String callback name is present, it queues a denial task; otherwise it runs `getCalendar` right
 * away. Writes go through `PermissionHelper.request` with a `CalendarPermissionCallback`, which
 * runs the real operation on grant or queues a denial on reject. Each operation reads `params` as
 * [data or event id, callback name, optional timestamp] and calls `JsApiFunctions`. The result
 * then goes through `dispatchResult`, which posts a `ResultCallbackTask` to the shared executor to
 * call the named callback with (result, timestamp).
 */
package com.tencent.mlol.dynamicbusiness.modules

import android.content.Context
import com.mimero.plaster.api.AbsModule
import com.mimero.plaster.api.ApiFun
import com.mimero.plaster.api.ApiManager
import com.blankj.utilcode.util.PermissionUtils
import com.tencent.common.log.Logger
import com.tencent.lol.jsapi.function.JsApiFunctions
import com.tencent.lol.permission.PermissionHelper
import com.tencent.mlol.thread.ThreadManager
import com.tencent.web_extension.callback.JsCallback
import org.json.JSONObject

/**
 * @explain
 * Calendar JS API 模块
 *
 *   1. addCalendar / deleteCalendar 在 invoke() 中先申请日历权限
 *   2. 权限被拒绝时回调通知前端
 *   3. 结果回调在线程池中异步派发
 */
@ApiFun(classModule = "Calendar", names = ["addCalendar", "deleteCalendar", "getCalendar"])
class CalendarModule : AbsModule() {
    override fun invoke(
        context: Context?,
        apiManager: ApiManager?,
        event: String?,
        params: Array<Any?>?
    ): Any? {
        // getCalendar 纯读操作，降级检测：没权限直接回调拒绝
        if ("getCalendar" == event) {
            // With fewer than two entries there is no callback name to answer, so the read returns
            // true and does nothing.
            if (params == null || params.isEmpty()) {
                return true
            }
            if (params.size < 2) {
                return true
            }
            val context1 = context
            if (context1 != null) {
                val callbackObj = params[1]
                // The optional third entry is not interpreted; it is echoed back as the second
                // callback argument.
                val timestamp =
                    if (params.size >= 3) params[2] else null
                // A non-String callback skips the permission check and falls to `getCalendar`,
                // which returns false on its own type check, so nothing is called back.
                if (callbackObj is String && !PermissionHelper.isGranted("CALENDAR")) {
                    try {
                        ThreadManager.getInstance().executor.execute(
                            PermissionDeniedCallback(timestamp, apiManager, callbackObj)
                        )
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                } else {
                    // The Boolean from `getCalendar` is ignored; `invoke` reports true for every
                    // read whose context is present or absent.
                    getCalendar(context1, apiManager, params)
                }
            }
            return true
        }

        // addCalendar / deleteCalendar 写操作 —— 先申请权限
        PermissionHelper.request(
            "CALENDAR",
            CalendarPermissionCallback(event, context, apiManager, params)
        )
        // This returns before the user answers; the add or delete runs later in `onGranted`, so
        // the caller learns the outcome only through its callback.
        return true
    }

    /**
     * 权限通过后需要执行真正的操作
     */
    private inner class CalendarPermissionCallback(
        private val event: String?,
        private val context: Context?,
        private val apiManager: ApiManager?,
        private val params: Array<Any?>?
    ) : PermissionUtils.SimpleCallback {
        /**
         * Only "addCalendar" and "deleteCalendar" do anything here; any other event name is
         * granted and then ignored. Exceptions are logged so they do not escape into the
         * permission framework.
         */
        override fun onGranted() {
            try {
                when (event) {
                    "addCalendar" -> addCalendar(context, apiManager, params)
                    "deleteCalendar" -> deleteCalendar(context, apiManager, params)
                }
            } catch (ex: Exception) {
                Logger.logException(ex)
            }
        }

        /**
         * The denial is reported on the executor thread rather than inside the permission
         * callback.
         */
        override fun onDenied() {
            ThreadManager.getInstance().executor.execute(PermissionRejectRunnable())
        }

        private inner class PermissionRejectRunnable : Runnable {
            override fun run() {
                val p = params
                // These are the same parameter rules as the read path, and the task also stops
                // when the captured context is null.
                if (p == null || p.isEmpty() || p.size < 2 || context == null) return
                val callbackObj = p[1]
                val timestamp =
                    if (p.size >= 3) p[2] else null
                if (callbackObj !is String) return
                try {
                    val errorJson = JSONObject()
                    // The code is sent as the String "-2". Nothing on this path converts it to a
                    // number, unlike results that pass through `ResultCallbackTask`.
                    errorJson.put("code", "-2")
                    errorJson.put("msg", "权限被拒绝")
                    val args = arrayOf<Any?>(errorJson, timestamp)
                    if (apiManager != null) {
                        val jsInvoke = apiManager.getBindContext()
                        jsInvoke?.invoke(callbackObj, args)
                    }
                } catch (e: Exception) {
                    Logger.logException(e)
                }
            }
        }
    }

    /**
     * 1. 权限通过，执行 addCalendar
     */
    private fun addCalendar(
        context: Context?,
        apiManager: ApiManager?,
        os: Array<Any?>?
    ): Boolean {
        // Expects [JSONObject event data, String callback, optional timestamp]. It returns false
        // in every case, including after the add has started.
        if (os == null || os.isEmpty()) return false
        if (os.size < 2) return false
        val ctx = context ?: return false
        val dataObj = os[0]
        val callbackObj = os[1]
        val timestamp = if (os.size >= 3) os[2] else null
        if (dataObj !is JSONObject || callbackObj !is String) return false
        JsApiFunctions.addCalendarEvent(ctx, dataObj, object : JsCallback {
            override fun onError() {
                val r = JSONObject()
                // A failure is reported as the numeric code -1 with no other fields.
                r.put("code", -1)
                dispatchResult(callbackObj, r, timestamp, apiManager)
            }

            override fun onMessage(result: JSONObject?, handlerName: String?) {}

            override fun onSuccess(result: JSONObject?) {
                // On success the library's JSONObject is forwarded as is, or as an empty object if
                // it is null. It is not wrapped the way the get and delete results are.
                val r = result ?: JSONObject()
                dispatchResult(callbackObj, r, timestamp, apiManager)
            }
        })
        return false
    }

    /**
     * 查询并返回日历
     */
    private fun getCalendar(
        context: Context?,
        apiManager: ApiManager?,
        os: Array<Any?>?
    ): Boolean {
        if (os == null || os.isEmpty()) return false
        if (os.size < 2) return false
        val ctx = context ?: return false
        val eventId = os[0]
        val callbackObj = os[1]
        val timestamp = if (os.size >= 3) os[2] else null
        // The event id must be a String; a numeric id makes the call return false without any
        // callback.
        if (eventId !is String || callbackObj !is String) return false
        JsApiFunctions.getCalendarEvent(ctx, eventId, object : JsCallback {
            override fun onError() {
                val r = JSONObject()
                r.put("code", -1)
                dispatchResult(callbackObj, r, timestamp, apiManager)
            }

            override fun onMessage(result: JSONObject?, handlerName: String?) {}

            override fun onSuccess(result: JSONObject?) {
                // The code is copied from the result, or set to -1 when the result is null or has
                // no "code". The whole result is nested under "data". For example,
                // {"code":"0","title":"x"} becomes {"code":"0","data":{...}}, and
                // `ResultCallbackTask` later turns "0" into 0.
                val code = result?.opt("code") ?: -1
                val r = JSONObject()
                r.put("code", code)
                r.put("data", result)
                dispatchResult(callbackObj, r, timestamp, apiManager)
            }
        })
        return false
    }

    /**
     * deleteCalendar handler
     */
    private fun deleteCalendar(
        context: Context?,
        apiManager: ApiManager?,
        os: Array<Any?>?
    ): Boolean {
        if (os == null || os.isEmpty()) return false
        if (os.size < 2) return false
        val ctx = context ?: return false
        val eventId = os[0]
        val callbackObj = os[1]
        val timestamp = if (os.size >= 3) os[2] else null
        if (eventId !is String || callbackObj !is String) return false
        // `deleteCalendarEvent` takes a JSONObject, so the String id is wrapped as {"eventId":
        // id}.
        val dataToDelete = JSONObject()
        dataToDelete.put("eventId", eventId)
        JsApiFunctions.deleteCalendarEvent(ctx, dataToDelete, object : JsCallback {
            override fun onError() {
                val r = JSONObject()
                r.put("code", -1)
                dispatchResult(callbackObj, r, timestamp, apiManager)
            }

            override fun onMessage(result: JSONObject?, handlerName: String?) {}

            override fun onSuccess(result: JSONObject?) {
                // This builds the same {code, data} shape as `getCalendar`, with -1 when no code
                // is present.
                val code = result?.opt("code") ?: -1
                val r = JSONObject()
                r.put("code", code)
                r.put("data", result)
                dispatchResult(callbackObj, r, timestamp, apiManager)
            }
        })
        return false
    }

    /**
     * 核心调用封装了异步能力
     */
    private fun dispatchResult(
        callback: String,
        result: JSONObject,
        timestamp: Any?,
        apiManager: ApiManager?
    ) {
        // Every operation result reaches the script from an executor thread, never from the thread
        // that ran the calendar call.
        ThreadManager.getInstance().executor.execute(
            ResultCallbackTask(result, timestamp, apiManager, callback)
        )
    }

    private class ResultCallbackTask(
        private val result: JSONObject,
        private val timestamp: Any?,
        private val apiManager: ApiManager?,
        private val callbackName: String
    ) : Runnable {
        override fun run() {
            try {
                // A String code is turned into an Int, so "0" becomes 0. A non-numeric string such
                // as "ok" makes `toInt` throw; the exception is logged below and the callback is
                // never invoked.
                val codeObj = result.opt("code")
                if (codeObj is String) {
                    result.put("code", codeObj.toInt())
                }
                // The callback gets (result, timestamp); the timestamp is null when the caller
                // passed only two entries.
                val args = arrayOf<Any?>(result, timestamp)
                if (apiManager != null) {
                    val jsInvoke = apiManager.getBindContext()
                    jsInvoke?.invoke(callbackName, args)
                }
            } catch (e: Exception) {
                Logger.logException(e)
            }
        }
    }

    /**
     * 降级检测：没权限直接回调拒绝
     */
    private class PermissionDeniedCallback(
        private val timestamp: Any?,
        private val apiManager: ApiManager?,
        private val callbackName: String
    ) : Runnable {
        /**
         * Sends the same -2 payload as `PermissionRejectRunnable`, for the read path, which never
         * requests permission.
         */
        override fun run() {
            val errorJson = JSONObject()
            errorJson.put("code", "-2")
            errorJson.put("msg", "权限被拒绝")
            val args = arrayOf<Any?>(errorJson, timestamp)
            if (apiManager != null) {
                val jsInvoke = apiManager.getBindContext()
                jsInvoke?.invoke(callbackName, args)
            }
        }
    }

    companion object
}
