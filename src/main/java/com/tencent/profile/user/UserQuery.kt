package com.tencent.profile.user

import com.tencent.profile.user.entity.User

/**
 * The profile server calls. Until the protocol framework (BaseProtocol) is in the build every
 * call answers as failed.
 */
internal object UserQuery {
    fun query(keys: List<Pair<String, String>>, needMedal: Boolean, callback: (MutableMap<Pair<String, String>, User>?) -> Unit) {
        callback(null)
    }

    fun modify(nick: String?, sig: String?, gender: Int, backgroundUrl: String?, callback: (Int, String?) -> Unit) {
        callback(UserInfoLoader.ERROR_FAILED, null)
    }
}
