/*
 * Gives web pages two JS bridge methods: one shows or hides the page's nav bar container, and one
 * toggles full screen on the hosting Activity's window. invoke dispatches by method name and
 * returns true for both supported names even when the handler later sends nothing.
 * shouldRunOnMainThread reports true, since both handlers touch views and window flags. Each
 * handler sets code 0 when "visible" is "1" or "0" and leaves -1 otherwise. sendResult then
 * replies with {"code": n}, but only while the callback is non-null and the context is a live
 * Activity.
 */
package com.tencent.lol.opensdk.extension.api.cache

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager
import com.tencent.common.log.Logger2
import com.tencent.container.page.activity.QTActivity
import com.tencent.lol.jsapi.JsApiModule
import com.tencent.web_extension.bridge.JsCallback
import org.json.JSONObject

class TitleViewModule(context: Context) : JsApiModule(context) {

    override fun invoke(
        method: String?,
        data: JSONObject?,
        callback: JsCallback?
    ): Boolean {
        // A null method or data returns false, the same answer as an unknown method name.
        if (method == null || data == null) {
            return false
        }
        return when (method) {
            "setNavBarState" -> {
                handleNavBarState(data, callback)
                true
            }
            "setStatusBarState" -> {
                handleStatusBarState(data, callback)
                true
            }
            else -> false
        }
    }

    /**
     * These names must match the when branches in invoke, or a listed method would return false.
     */
    override fun getSupportedMethods(): Array<String> {
        return arrayOf("setNavBarState", "setStatusBarState")
    }

    override fun shouldRunOnMainThread(): Boolean {
        return true
    }

    /**
     * 设置导航栏
     */
    private fun handleNavBarState(data: JSONObject, callback: JsCallback?) {
        // Checked first, so a destroyed Activity is never touched and the caller gets no reply at
        // all, not even -1.
        if (callback == null || !isActivityAlive) {
            return
        }
        // Stays -1 unless "visible" is exactly "1" or "0". Other values, a
        // non-QTActivity context, a missing nav bar or an exception all report -1.
        var code = -1
        // Only QTActivity exposes titleView; any other Activity skips this block and reports -1.
        if (context is QTActivity) {
            try {
                val titleView = (context as QTActivity).titleView
                val navBar = titleView?.container
                if (navBar != null) {
                    // optString turns a numeric value into a string, so {"visible": 1} matches "1"
                    // too; a missing key gives "" and code stays -1.
                    val visible = data.optString("visible", "")
                    if ("1" == visible) {
                        navBar.visibility = View.VISIBLE
                        code = 0
                    } else if ("0" == visible) {
                        // GONE also frees the bar's layout space, unlike INVISIBLE.
                        navBar.visibility = View.GONE
                        code = 0
                    }
                } else {
                    Logger2.e(
                        "TitleViewModule",
                        "setNavBarState titleView is null context:" + context
                    )
                }
            } catch (e: Exception) {
                Logger2.logException(e)
            }
        }
        sendResult(callback, code)
    }

    /**
     * 设置状态栏
     */
    private fun handleStatusBarState(data: JSONObject, callback: JsCallback?) {
        if (callback == null || !isActivityAlive) {
            return
        }
        // Follows the same -1 rule as the nav bar, except that any Activity qualifies here.
        var code = -1
        if (context is Activity) {
            try {
                val window = (context as Activity).window
                if (window != null) {
                    val visible = data.optString("visible", "")
                    // "1" clears FLAG_FULLSCREEN, which shows the status bar; "0" adds the flag,
                    // which hides it.
                    if ("1" == visible) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        code = 0
                    } else if ("0" == visible) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        code = 0
                    }
                } else {
                    Logger2.e(
                        "TitleViewModule",
                        "setStatusBarState window is null context:" + context
                    )
                }
            } catch (e: Exception) {
                Logger2.logException(e)
            }
        }
        sendResult(callback, code)
    }

    /**
     * True only for a non-destroyed Activity; a non-Activity context counts as not alive.
     */
    private val isActivityAlive: Boolean
        get() = (context is Activity &&
                !(context as Activity).isDestroyed)

    private fun sendResult(callback: JsCallback?, code: Int) {
        // Repeats the handlers' guard, so any other caller also sends nothing once the Activity is
        // destroyed.
        if (callback == null || !isActivityAlive) {
            return
        }
        val result = JSONObject()
        try {
            result.put("code", code)
        } catch (e: Exception) {
            Logger2.logException(e)
        }
        // If put failed, the caller receives an empty object with no "code" key.
        callback.onResult(result)
    }

}
