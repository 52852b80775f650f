/*
 * Handles User.getUserInfo. It reads [query JSON, callback event, extra?] from the script and
 * starts an asynchronous UserProfileManager query. UserInfoCallback or UserInfoRunnable later
 * invokes the callback event on the main thread. invoke itself returns no useful value for this
 * call, because the data arrives only through that callback.
 */
package com.tencent.mlol.dynamicbusiness.modules

import android.content.Context
import com.mimero.plaster.api.AbsModule
import com.mimero.plaster.api.ApiFun
import com.mimero.plaster.api.ApiManager
import com.tencent.mlol.thread.ThreadManager
import com.tencent.profile.user.UserProfileManager
import com.tencent.profile.user.entity.UserQueryParam
import org.json.JSONObject

@ApiFun(classModule = "User", names = ["getUserInfo"])
class UserInfoModule2 : AbsModule() {

    override fun invoke(
        context: Context?,
        apiManager: ApiManager?,
        event: String?,
        params: Array<out Any?>?
    ): Any? {
        when (event) {
            "getUserInfo" -> return fetchUserInfo(apiManager, params)
        }
        return null
    }

    private fun fetchUserInfo(manager: ApiManager?, params: Array<out Any?>?) {
        // With fewer than two params or an empty event name, nothing is queried and no callback is
        // made.
        if (params?.size ?: 0 >= 2) {
            val jsonObject = params?.get(0) as? JSONObject
            val event = params?.get(1) as? String
            val extra = if (params?.size ?: 0 >= 3) params?.get(2) else null
            val uuid = jsonObject?.optString("uuid") ?: ""
            if (!event.isNullOrEmpty()) {
                if (jsonObject != null && uuid.isNotEmpty()) {
                    val params = mutableListOf<UserQueryParam>()
                    val scene = jsonObject.optString("scene")
                    val needMedal = jsonObject.optBoolean("needMedal")
                    // There is a single query, so uids and hasNeedMedal just mirror it. For
                    // example, {"uuid":"u1","scene":"s","needMedal":true} becomes queryUsers([(u1,
                    // s)], true, callback).
                    val param = UserQueryParam(uuid, scene ?: "", needMedal)
                    params.add(param)
                    val uids = params.map {
                        Pair(it.uid, it.scene)
                    }
                    val hasNeedMedal = params.any {
                        it.needMedal
                    }
                    UserProfileManager.queryUsers(uids, hasNeedMedal, UserInfoCallback(uuid, extra, manager, event))
                } else {
                    // A missing JSON or uuid still answers the callback, but with null in place of
                    // the user object.
                    val args = arrayOf(null, extra)
                    ThreadManager.getInstance().getMainExecutor().execute(UserInfoRunnable(manager, event, args))
                }
            }
        }
    }

    companion object
}
