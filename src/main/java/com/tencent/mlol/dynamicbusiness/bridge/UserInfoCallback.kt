/*
 * Collects the profile lookup result into one JSONObject keyed by user id. It passes that object,
 * together with the caller's context value, to the script callback named by cacheKey. onResult
 * fills the object and then calls onComplete, which queues the bindContext call on the
 * ThreadManager executor.
 */
package com.tencent.mlol.dynamicbusiness.bridge

import com.mimero.plaster.api.ApiManager
import com.blankj.utilcode.util.GsonUtils
import com.tencent.common.log.Logger2
import com.tencent.mlol.thread.ThreadManager
import com.tencent.profile.user.UserProfileManager
import com.tencent.profile.user.entity.User
import org.json.JSONObject

/**
 * 批量拉取用户信息结果回调。
 */
class UserInfoCallback(
    private val context: Any?,
    private val apiManager: ApiManager?,
    private val cacheKey: Any?
) : UserProfileManager.QueryCallback {

    /**
     * Shared between onResult and onComplete and never cleared, so a second result adds to or
     * overwrites the keys left by the first.
     */
    private val combinedResponse = JSONObject()

    override fun onResult(userInfoMap: MutableMap<Pair<String, String>, User>?, showMedals: Boolean) {
        userInfoMap?.let { userMap ->
            try {
                for ((pair, user) in userMap) {
                    // Only the user-id part of each key is used. Two entries with the same id but
                    // different scenes leave whichever is written last.
                    val (userId, _) = pair
                    user?.let {
                        // Each User is serialized with Gson and parsed back into a JSONObject, so
                        // it nests as an object rather than as a string.
                        val userJson = GsonUtils.toJson(it)
                        combinedResponse.put(userId, JSONObject(userJson))
                    }
                }
            } catch (e: Exception) {
                // A failure part way through keeps the entries already added, and the callback
                // still fires.
                Logger2.logException(e)
            }
        }
        // Also runs for a null map, which gives the script an empty object.
        onComplete()
    }

    fun onComplete() {
        val args = arrayOf(combinedResponse, context)
        val callback = cacheKey as String?

        ThreadManager.getInstance().getExecutor().execute {
            apiManager?.bindContext?.invoke(callback, args)
        }
    }
}
