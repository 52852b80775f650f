package com.tencent.profile.user

import androidx.lifecycle.MutableLiveData
import com.tencent.profile.user.entity.User
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the users known to the app, keyed by (uuid, scene), with one LiveData per uuid, and
 * queries the profile server for users in batches.
 */
object UserProfileManager {
    private val users = ConcurrentHashMap<Pair<String, String>, User>()
    private val liveDatas = ConcurrentHashMap<String, MutableLiveData<User>>()

    fun interface QueryCallback {
        fun onResult(result: MutableMap<Pair<String, String>, User>?, cacheHit: Boolean)
    }

    @JvmStatic
    fun getCachedUser(uuid: String?, scene: String?): User? {
        if (uuid.isNullOrEmpty()) return null
        return users[Pair(uuid, scene ?: "")]
    }

    @JvmStatic
    fun getLiveData(uuid: String): MutableLiveData<User> =
        liveDatas.getOrPut(uuid) { MutableLiveData<User>().also { data -> getCachedUser(uuid, "")?.let { data.postValue(it) } } }

    /** Keeps the user under its key and posts it to the uuid's LiveData. */
    @JvmStatic
    fun putUser(key: Pair<String, String>, user: User) {
        users[key] = user
        liveDatas[key.first]?.postValue(user)
    }

    /**
     * Asks the server for the users of [uids] (uuid, scene); the callback gets those it answered,
     * or null when the query failed.
     */
    @JvmStatic
    fun queryUsers(uids: List<Pair<String?, String?>>, needMedal: Boolean, callback: QueryCallback?) {
        val keys = uids.filter { !it.first.isNullOrEmpty() }.map { Pair(it.first!!, it.second ?: "") }.distinct()
        if (keys.isEmpty()) {
            callback?.onResult(HashMap(), false)
            return
        }
        UserQuery.query(keys, needMedal) { result ->
            result?.forEach { (key, user) -> putUser(key, user) }
            callback?.onResult(result, false)
        }
    }
}
