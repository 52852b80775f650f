package com.tencent.mlol.chat.impl

import android.content.Context
import com.tencent.chat.R
import com.tencent.mlol.chat.api.IFriendUiService
import com.tencent.mlol.friend.api.FriendHeadCallback
import com.tencent.profile.user.entity.IUserProfileService
import com.tencent.profile.user.entity.UserQueryParam
import com.tencent.wegamex.service.ServiceLocator

/**
 * Friend heads for the chat views: the head url of the user from the user profile service, or
 * the default head while the user isn't known.
 */
class FriendUiServiceImpl : IFriendUiService {
    override fun fillFriendView(context: Context, uid: String, info: FriendHeadCallback) {
        val profiles = ServiceLocator.getService(IUserProfileService::class.java)
        val url = profiles?.getUserFromCache(uid)?.communityInfo?.headUrl
        if (url.isNullOrEmpty()) {
            profiles?.queryUserInfo(UserQueryParam(uid))
            info.onHeadResId(R.drawable.sns_default)
        } else {
            info.onHeadUrl(url, 0)
        }
    }
}
