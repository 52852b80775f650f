/*
 * Receives the profile query result started by UserInfoModule2 and sends it back to the script.
 * onResult picks the User whose key's first element matches uuid and converts it to a JSONObject
 * through Gson. onFinish then posts a main-thread call to the bound context with the event name
 * and [result, extra].
 */
package com.tencent.mlol.dynamicbusiness.modules

import android.text.TextUtils
import com.mimero.plaster.api.ApiManager
import com.tencent.common.log.Logger
import com.tencent.mlol.thread.ThreadManager
import com.tencent.profile.user.UserProfileManager
import com.tencent.profile.user.entity.User
import com.blankj.utilcode.util.GsonUtils
import org.json.JSONObject

class UserInfoCallback(
    private val uuid: String,
    private val extra: Any?,
    private val manager: ApiManager?,
    private val event: String
) : UserProfileManager.QueryCallback {

    /**
     * Stays an empty JSONObject when no entry matches, so the script receives an object rather
     * than null.
     */
    private var result = JSONObject()

    override fun onResult(result: MutableMap<Pair<String, String>, User>?, cacheHit: Boolean) {
        try {
            result?.forEach {
                val value = it.value
                if (value != null) {
                    if (TextUtils.equals(this@UserInfoCallback.uuid, it.key.first)) {
                        val json = GsonUtils.toJson(
                            value
                        )
                        this@UserInfoCallback.result = JSONObject(json)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
        // This runs after the catch too, so even a failed conversion still reports back.
        onFinish()
    }

    fun onFinish() {
        val args = arrayOf(result, extra)
        ThreadManager.getInstance().getMainExecutor().execute(object : Runnable {
            override fun run() {
                manager?.bindContext?.invoke(event, args)
            }

        })
    }
}
