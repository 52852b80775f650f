package com.tencent.profile.user

import android.content.Context
import com.tencent.profile.user.entity.User

/**
 * Loads single users: first what is cached, then what the server answers; and edits the
 * current user's profile.
 */
object UserInfoLoader {
    const val ERROR_NONE = 0
    const val ERROR_FAILED = -1

    @JvmStatic
    var appContext: Context? = null

    interface LoadCallback {
        fun onCached(user: User, fromCache: Boolean)
        fun onLoaded(errCode: Int, user: User?)
    }

    /** Told of the user, first as cached (when asked for and held), then as answered; or of the failure. */
    interface Callback {
        fun onUserInfoLoaded(userInfo: User?, isCache: Boolean)
        fun onUserInfoFailed(errorCode: Int, user: User?)
    }

    fun interface ResultCallback {
        fun onResult(code: Int, msg: String?)
    }

    /** Listens to a picker of users to share to. */
    interface Listener {
        fun onUserStateChanged(userInfo: User, isShow: Boolean)
        fun onShareTargetSelected(index: Int, userInfo: User)
    }

    @JvmStatic
    fun getUser(uuid: String?): User? = UserProfileManager.getCachedUser(uuid, "")

    @JvmStatic
    fun loadUser(uid: Pair<String, String>, needMedal: Boolean, callback: LoadCallback?) {
        UserProfileManager.getCachedUser(uid.first, uid.second)?.let { callback?.onCached(it, true) }
        UserProfileManager.queryUsers(listOf(uid), needMedal) { result, _ ->
            val user = result?.get(uid)
            callback?.onLoaded(if (user == null) ERROR_FAILED else ERROR_NONE, user)
        }
    }

    @JvmStatic
    fun load(uid: Pair<String, String>, needMedal: Boolean, withCache: Boolean, callback: Callback) {
        loadUser(uid, needMedal, object : LoadCallback {
            override fun onCached(user: User, fromCache: Boolean) {
                if (withCache) callback.onUserInfoLoaded(user, true)
            }

            override fun onLoaded(errCode: Int, user: User?) {
                if (errCode == ERROR_NONE) callback.onUserInfoLoaded(user, false) else callback.onUserInfoFailed(errCode, user)
            }
        })
    }

    @JvmStatic
    fun refreshUserInfo(uuid: String, callback: LoadCallback?) = loadUser(Pair(uuid, ""), false, callback)

    /** Changes the current user's nick, signature, gender or background; null / 0 leaves one as it is. */
    @JvmStatic
    fun modifyUserInfo(nick: String?, sig: String?, gender: Int, backgroundUrl: String?, callback: ResultCallback?) {
        UserQuery.modify(nick, sig, gender, backgroundUrl) { code, msg -> callback?.onResult(code, msg) }
    }
}
