/*
 * Implements IUserProfileService by delegating to UserProfileManager. Queries store their answer
 * through putUser, which posts it to the uuid's LiveData, so the LiveData getters show the result
 * of any later query for that uuid. The flow variant instead hands the single answer straight to
 * its collector.
 */
package com.tencent.profile.user

import androidx.lifecycle.LiveData
import com.tencent.profile.user.entity.IUserProfileService
import com.tencent.profile.user.entity.User
import com.tencent.profile.user.entity.UserQueryParam
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** IUserProfileService over UserProfileManager: LiveData per uuid, filled by batch queries. */
class UserProfileService : IUserProfileService {

    override fun getUserFromCache(uid: String): User? = UserProfileManager.getCachedUser(uid, "")

    override fun queryUserInfo(paramList: List<UserQueryParam>) {
        // needMedal is one flag per batch: if any param asks for medals, every user in the batch
        // is queried with them.
        UserProfileManager.queryUsers(paramList.map { Pair(it.uid, it.scene) }, paramList.any { it.needMedal }, null)
    }

    override fun getUserInfoQueryFlow(paramList: List<UserQueryParam>): Flow<Map<Pair<String, String>, User>> = callbackFlow {
        UserProfileManager.queryUsers(paramList.map { Pair(it.uid, it.scene) }, paramList.any { it.needMedal }) { result, _ ->
            trySend(result ?: emptyMap())
            // The flow emits one map, empty when the query failed, and then completes. awaitClose
            // keeps the producer open until this close.
            close()
        }
        awaitClose()
    }

    override fun getUserLiveData(uid: String): LiveData<User> = UserProfileManager.getLiveData(uid)

    override fun queryMainUserInfo(uid: String): LiveData<User> = requestUserLiveData(uid)

    override fun queryUserInfo(param: UserQueryParam) = queryUserInfo(listOf(param))

    override fun queryBasicUserInfo(uidList: Set<String>) = queryUserInfo(uidList.map { UserQueryParam(it) })

    @Deprecated("")
    override fun requestUserLiveData(uid: String): LiveData<User> {
        // The LiveData is created before the query starts, so that putUser finds it and posts the
        // answer.
        val data = UserProfileManager.getLiveData(uid)
        queryUserInfo(UserQueryParam(uid))
        return data
    }

    override fun updateMoodState(uid: String) = queryUserInfo(UserQueryParam(uid))

    @Deprecated("")
    override fun getUserLiveData(uid: String, scene: String?): LiveData<User> = getUserLiveData(uid)
}
