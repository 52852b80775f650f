/*
 * Lets scripts post events to the host `EventCenter` through "post" and read audio playback state
 * through `ActionRegistry` through "native". Other event names return null.
 */
package com.tencent.mlol.dynamicbusiness.modules

import android.content.Context
import android.text.TextUtils
import com.mimero.plaster.api.AbsModule
import com.mimero.plaster.api.ApiFun
import com.mimero.plaster.api.ApiManager
import com.tencent.base.apicenter.ActionRegistry
import com.tencent.kit.eventcenter.EventCenter
import org.json.JSONObject

/**
 * @explain host 端提供事件派发
 */
@ApiFun(classModule = "Event", names = ["post", "native"])
class EventModule : AbsModule() {
    override fun invoke(
        context: Context?,
        apiManager: ApiManager?,
        event: String?,
        params: Array<Any?>?
    ): Any? {
        when (event) {
            "post" -> return postEvent(params)
            "native" -> return queryAudioStatus(params)
        }
        return null
    }

    private fun postEvent(params: Array<Any?>?): Boolean {
        if (params.isNullOrEmpty()) {
            return false
        }
        // A non-String or empty event name posts nothing.
        val event = params[0] as? String
        val p: Any? = if (params.size > 1) {
            params[1]
        } else {
            null
        }
        if (!event.isNullOrEmpty()) {
            // The second parameter is optional; without it the event is posted with no payload.
            if (p != null) {
                EventCenter.getInstance().post(event, p)
            } else {
                EventCenter.getInstance().post(event)
            }
        }
        // Returns false in every case, whether or not anything was posted.
        return false
    }

    private fun queryAudioStatus(params: Array<Any?>?): JSONObject? {
        if (params.isNullOrEmpty()) {
            return null
        }
        val event = params[0] as? String
        val json = JSONObject()
        // Only "onQueryAudioStatus" dispatches; any other name returns an empty JSONObject, not
        // null.
        if (TextUtils.equals(event, "onQueryAudioStatus")) {
            val result = ActionRegistry.dispatch<Any>("onQueryAudioStatus", null)
            if (result != null) {
                val data = result.data
                if (data is Map<*, *>) {
                    // Missing or non-String values default to "ended", "" and "". For example,
                    // {state:"playing"} yields {"state":"playing","url":"","msg":""}.
                    json.put("state", data["state"] as? String ?: "ended")
                    json.put("url", data["url"] as? String ?: "")
                    json.put("msg", data["msg"] as? String ?: "")
                }
            }
        }
        return json
    }

    companion object
}
