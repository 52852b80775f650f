/*
 * Gives web pages a key-value cache through a JS bridge module. invoke routes setCache, getCache
 * and removeCache calls to handlers. Each handler reads key, value and type from the JSON params,
 * calls CacheManager and replies through the callback. A handler replies only when a callback is
 * given and the context is a live Activity; otherwise the call is dropped without a reply. Replies
 * carry code 0 on success, or code 1 with errMsg when the key is null or empty.
 */
package com.tencent.lol.opensdk.extension.api.cache

import android.app.Activity
import android.content.Context
import com.tencent.common.log.Logger2
import com.tencent.kit.cache.store.CacheManager
import com.tencent.lol.jsapi.JsApiModule
import com.tencent.web_extension.bridge.JsCallback
import org.json.JSONObject

class CacheJsApi(context: Context) : JsApiModule(context) {
    override fun getSupportedMethods(): Array<String> {
        return arrayOf(
            "setCache",
            "getCache",
            "removeCache"
        )
    }

    override fun isEnabled(): Boolean {
        return true
    }
    override fun invoke(
        method: String?,
        params: JSONObject?,
        callback: JsCallback?
    ): Boolean {
        // A null method or params, or an unknown method name, returns false. Handled methods
        // return true even when the handler sends no reply.
        if (method == null || params == null) return false
        when(method) {
            "setCache" -> {
                this.saveCache(params, callback)
                return true
            }
            "getCache" -> {
                this.getCache(params, callback)
                return true
            }
            "removeCache" -> {
                this.removeCache(params, callback)
                return true
            }
        }
        return false
    }

    private fun saveCache(params: JSONObject?, callback: JsCallback?) {
        // If this guard fails, nothing is passed to the callback at all.
        if (callback != null && isActivityAlive()) {
            val key = params?.optString("key")
            val value = params?.optString("value")
            val type = params?.optString("type")

            var result = JSONObject()
            try {
                if(!key.isNullOrEmpty()) {
                    // An empty or missing value is stored as "". The type picks the cache level,
                    // e.g. "Config" gives level 2.
                    CacheManager.getInstance().put(key, if(value.isNullOrEmpty()) "" else value, parseCacheLevel(type))
                    result.put("code", 0)
                } else {
                    result.put("code", 1)
                    result.put("errMsg", "key is null")
                }
            } catch (e: Exception) {
                // If CacheManager throws, the reply still goes out with whatever result holds,
                // which may be an empty object with no code.
                Logger2.logException(e)
            }
            callback.onResult(result)
        }
    }

    private fun removeCache(params: JSONObject?, callback: JsCallback?) {
        if (callback != null && isActivityAlive()) {
            val key = params?.optString("key")
            var result = JSONObject()
            try {
                if(!key.isNullOrEmpty()) {
                    CacheManager.getInstance().remove(key)
                    // Replies code 0 whenever remove does not throw, whether or not the key held a
                    // value.
                    result.put("code", 0)
                } else {
                    result.put("code", 1)
                    result.put("errMsg", "key is null")
                }
            } catch (e: Exception) {
                Logger2.logException(e)
            }
            callback.onResult(result)
        }
    }

    private fun getCache(params: JSONObject?, callback: JsCallback?) {
        if (callback != null && isActivityAlive()) {
            val key = params?.optString("key")
            var result = JSONObject()
            try {
                if(!key.isNullOrEmpty()) {
                    // Passes "" as the default for get. setCache also stores a missing value as
                    // "", so data of "" does not show whether a value was set.
                    val value = CacheManager.getInstance().get(key!!, "")
                    result.put("code", 0)
                    result.put("data", value)
                } else {
                    result.put("code", 1)
                    result.put("errMsg", "key is null")
                }
            } catch (e: Exception) {
                Logger2.logException(e)
            }
            callback.onResult(result)
        }
    }

    private fun isActivityAlive(): Boolean {
        val context = getContext()
        // A context that is not an Activity counts as not alive, so no handler replies in that
        // case.
        return context is Activity && !context.isDestroyed
    }

    // Maps the page's cache type name to a cache level; unknown or missing types use level 3.
    private fun parseCacheLevel(type: String?): Int {
        if(!type.isNullOrEmpty()) {
            // Names match case-sensitively, so "user" falls through to level 3.
            when(type) {
                "User" -> return 1
                "Config" -> return 2
                "Protocol" -> return 0
                "Temp" -> return 5
                "Data" -> return 4
            }
        }
        return 3
    }

    companion object
}
