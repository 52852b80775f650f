/*
 * Lets script code request profiles for several users at once. fetchUserInfo reads a JSON array of
 * user descriptors, a callback name and an optional context value. It turns each descriptor into a
 * UserQueryParam, reduces the list to id-and-scene pairs plus one medal flag, and passes them to
 * UserProfileManager.queryUsers. UserInfoCallback later returns the combined result to the named
 * callback.
 */
package com.tencent.mlol.dynamicbusiness.bridge

import android.content.Context
import com.mimero.plaster.api.AbsModule
import com.mimero.plaster.api.ApiFun
import com.mimero.plaster.api.ApiManager
import com.tencent.mlol.thread.ThreadManager
import com.tencent.profile.user.UserProfileManager
import com.tencent.profile.user.entity.UserQueryParam
import org.json.JSONArray

@ApiFun(classModule = "User", names = ["getUserInfo"])
class UserInfoModule : AbsModule() {

    @Suppress("UNUSED")
    override fun invoke(
        context: Context?,
        apiManager: ApiManager?,
        event: String?,
        params: Array<out Any?>?
    ): Any? {
        return when (event) {
            getUserInfo -> {
                fetchUserInfo(apiManager, params)
                // Returns Unit instead of null; the user data arrives later through the callback.
                Unit
            }
            else -> null
        }
    }

    private fun fetchUserInfo(apiManager: ApiManager?, args: Array<out Any?>?) {
        // Fewer than two arguments, or a callback name that is not a non-empty String, ends the
        // call with no callback.
        if (args == null || args.size < 2) {
            return
        }
        val candidates = args[0]
        val cacheKey = args[1]
        val context = args.getOrNull(2)
        val eventName = cacheKey as? String ?: return
        if (eventName.isEmpty()) {
            return
        }
        // A first argument that is not an array is answered at once with [null, context] instead
        // of a query.
        if (candidates !is JSONArray) {
            val emptyArgs = arrayOf(null, context)
            ThreadManager.getInstance().getExecutor().execute(
                BindContextRunnable(apiManager, eventName, emptyArgs)
            )
            return
        }
        val params = ArrayList<UserQueryParam>()
        for (index in 0 until candidates.length()) {
            val item = candidates.getJSONObject(index)
            // A missing uuid or scene becomes an empty string, because optString returns "" for
            // absent keys.
            val uuid = item.optString("uuid") ?: ""
            val scene = item.optString("scene") ?: ""
            params.add(
                UserQueryParam(
                    uid = uuid,
                    scene = scene,
                    needMedal = item.optBoolean("needMedal")
                )
            )
        }
        val paramsWithScene = params.map {
            Pair(it.uid, it.scene)
        }
        // Medals are requested for the whole batch if any one descriptor asks. For example,
        // needMedal true on one of three users fetches medals for all three.
        val needMedal = params.any { it.needMedal }
        UserProfileManager.queryUsers(
            paramsWithScene,
            needMedal,
            UserInfoCallback(context, apiManager, eventName)
        )
    }

    companion object {
        private const val getUserInfo = "getUserInfo"
    }
}
