package com.tencent.qtl.sns.me.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.container.protocol.BaseProtocol
import com.tencent.friend.protocol.UGCUserStatProtocol
import com.tencent.profile.user.entity.IUserProfileService
import com.tencent.profile.user.entity.User
import com.tencent.profile.user.entity.UserQueryParam
import com.tencent.qtl.sns.proto.ExpressionShowProtocol
import com.tencent.qtl.sns.proto.HomeImpressionData
import com.tencent.wegamex.service.ServiceLocator

/**
 * The profile header's data of one user (uuid): the profile, from the user profile service, the
 * impressions (ExpressionShowProtocol) and the follow and fans counts (UGCUserStatProtocol; it
 * gives no like or new-fans count, which stay 0).
 */
class UserInfoViewModel : ViewModel() {

    class UserStats(@JvmField val followNum: Int, @JvmField val fansNum: Int, @JvmField val newFansNum: Int,
                    @JvmField val zanNum: Int, @JvmField val zanTip: String?)

    private var uuid = ""
    private val stats = MutableLiveData<UserStats>()
    private val impression = MutableLiveData<HomeImpressionData>()

    fun setUuid(uuid: String) {
        this.uuid = uuid
    }

    fun getUser(): LiveData<User> = ServiceLocator.getService(IUserProfileService::class.java).getUserLiveData(uuid)

    fun getStats(): LiveData<UserStats> = stats

    fun getImpression(): LiveData<HomeImpressionData> = impression

    fun load() {
        ServiceLocator.getService(IUserProfileService::class.java).queryUserInfo(UserQueryParam(uuid))
        loadImpression(0)
        UGCUserStatProtocol(uuid).postCounts { stats.postValue(UserStats(it.attention_num, it.fans_num, 0, 0, null)) }
    }

    /** Asks for the user's impressions again; the protocol sends the uuid only, not the type. */
    fun loadImpression(type: Int) {
        ExpressionShowProtocol(uuid).post(object : BaseProtocol.ProtocolCallback<HomeImpressionData> {
            override fun onSuccess(data: HomeImpressionData?, fromCache: Boolean) {
                impression.postValue(data)
            }

            override fun onFail(errCode: Int, errMsg: String?) {
            }
        })
    }
}
