/*
 * Sends the profile server's batch query and profile edit, and turns their callbacks into plain
 * lambdas. query posts a UserListProtocol and maps each returned user back onto the requested
 * keys. modify posts a UserModifyProtocol and reports success as ERROR_NONE.
 */
package com.tencent.profile.user

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.IntResultProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread
import com.tencent.profile.user.entity.User

/** The profile server calls behind UserProfileManager and UserInfoLoader. */
internal object UserQuery {
    /** Answers the users the server returned, each under every asked key with its uuid; null on failure. */
    fun query(keys: List<Pair<String, String>>, needMedal: Boolean, callback: (MutableMap<Pair<String, String>, User>?) -> Unit) {
        UserListProtocol(keys, needMedal).post(object : BaseProtocol.ProtocolCallback<List<User>> {
            override fun onSuccess(data: List<User>?, fromCache: Boolean) {
                val result = HashMap<Pair<String, String>, User>()
                // One user fans out to every key with its uuid, so keys (u1,"") and (u1,"chat")
                // both get the same User. A user whose communityInfo is null, or whose uuid was
                // not asked for, is dropped.
                data?.forEach { user ->
                    keys.filter { it.first == user.communityInfo?.uuid }.forEach { result[it] = user }
                }
                // A success with no data gives an empty map, not null, so callers tell failure
                // apart by null alone.
                callback(result)
            }

            override fun onFail(errCode: Int, errMsg: String?) = callback(null)
        })
    }

    fun modify(nick: String?, sig: String?, gender: Int, backgroundUrl: String?, callback: (Int, String?) -> Unit) {
        UserModifyProtocol(nick, sig, gender, backgroundUrl).post(object : BaseProtocol.ProtocolCallback<Int> {
            // Any success reports ERROR_NONE and ignores the returned number.
            override fun onSuccess(data: Int?, fromCache: Boolean) = callback(UserInfoLoader.ERROR_NONE, null)
            override fun onFail(errCode: Int, errMsg: String?) = callback(errCode, errMsg)
        })
    }
}

/** Batch user query: {users: [{uuid, scene}], need_medal} -> data: [User]. */
@Protocol(path = "/go/user_profile/query/user", thread = ProtocolThread.MainThread)
internal class UserListProtocol(private val keys: List<Pair<String, String>>, private val needMedal: Boolean) :
    BaseProtocol<List<User>>() {
    override fun getProtocolBody(): String {
        val users = JsonArray()
        keys.forEach { users.add(JsonObject().apply { addProperty("uuid", it.first); addProperty("scene", it.second) }) }
        // For keys [("u1","chat")] and needMedal true the body is
        // {"users":[{"uuid":"u1","scene":"chat"}],"need_medal":true}.
        return JsonObject().apply { add("users", users); addProperty("need_medal", needMedal) }.toString()
    }
}

/** Changes the current user's profile; null fields and gender 0 are left out. */
@Protocol(path = "/go/user_profile/modify", thread = ProtocolThread.MainThread)
internal class UserModifyProtocol(
    private val nick: String?, private val sig: String?, private val gender: Int, private val backgroundUrl: String?
) : IntResultProtocol() {
    override fun getProtocolBody(): String = JsonObject().apply {
        // Only null is left out, so an empty nick or sig is still sent. With only sig "hi" set,
        // the body is {"sig":"hi"}.
        nick?.let { addProperty("nick", it) }
        sig?.let { addProperty("sig", it) }
        if (gender != 0) addProperty("gender", gender)
        backgroundUrl?.let { addProperty("background_url", it) }
    }.toString()
}
