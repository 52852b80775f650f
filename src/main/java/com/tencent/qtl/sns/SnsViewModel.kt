package com.tencent.qtl.sns

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.friend.protocol.UGCUserStatProtocol
import com.tencent.profile.user.entity.IUserProfileService
import com.tencent.profile.user.entity.User
import com.tencent.profile.user.entity.UserQueryParam
import com.tencent.wegamex.service.ServiceLocator

/**
 * The data of one user's page (uuid): the profile, from the user profile service, and the follow
 * and fans counts (UGCUserStatProtocol, as the relationship pages ask them).
 */
class SnsViewModel : ViewModel() {

    class FollowCount(val attentionCount: Int, val fansCount: Int)

    private var uuid = ""
    private val followCount = MutableLiveData<FollowCount>()

    fun setUuid(uuid: String) {
        this.uuid = uuid
    }

    fun getUserLiveData(): LiveData<User> =
        ServiceLocator.getService(IUserProfileService::class.java).getUserLiveData(uuid)

    fun getFollowCount(): LiveData<FollowCount> = followCount

    /** Asks the server for the user and the user's counts again; the answers reach getUserLiveData and getFollowCount. */
    fun refresh() {
        ServiceLocator.getService(IUserProfileService::class.java).queryUserInfo(UserQueryParam(uuid))
        UGCUserStatProtocol(uuid).postCounts { followCount.postValue(FollowCount(it.attention_num, it.fans_num)) }
    }
}
