/*
 * Declares the user-profile service. It reads users from cache, runs single and batch queries, and
 * exposes results as a Flow or as LiveData per uid. The deprecation note on requestUserLiveData
 * says to batch through queryUserInfo and then read each user through getUserLiveData.
 */
package com.tencent.profile.user.entity

import androidx.lifecycle.LiveData
import com.tencent.wegamex.service.WegameService
import kotlinx.coroutines.flow.Flow
import kotlin.Pair

interface IUserProfileService : WegameService {
    fun getUserFromCache(uid: String): User?

    /**
     * 批量查询用户信息
     */
    fun queryUserInfo(paramList: List<UserQueryParam>)

    fun getUserInfoQueryFlow(paramList: List<UserQueryParam>): Flow<Map<Pair<String, String>, User>>

    fun getUserLiveData(uid: String): LiveData<User>

    fun queryMainUserInfo(uid: String): LiveData<User>

    /**
     * 查询单个用户信息
     */
    fun queryUserInfo(param: UserQueryParam)

    /**
     * Takes a Set, so duplicate uids collapse before the query.
     */
    fun queryBasicUserInfo(uidList: Set<String>)

    /**
     * 从后台查询liveData
     */
    @Deprecated(
        message = "这个方法会造成每个用户信息都发起请求，最好是通过批量调用#queryUserInfo，再通过#getUserLiveData获取liveData")
    fun requestUserLiveData(uid: String): LiveData<User>


    /** Asks the server again for the user, whose mood state has changed. */
    fun updateMoodState(uid: String)

    @Deprecated(message = "跟后台对了，scene 不能当 key")
    fun getUserLiveData(uid: String, scene: String?): LiveData<User>
}
