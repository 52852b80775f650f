package com.tencent.mlol.user.widget

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.tencent.profile.user.entity.IUserProfileService
import com.tencent.profile.user.entity.User
import com.tencent.profile.user.entity.UserQueryParam
import com.tencent.wegamex.service.ServiceLocator

/**
 * For a user view: asks the user profile service for a user by uid (and scene) and shows the user, following
 * changes while the view is attached (the view calls attach/detach).
 */
internal class UserFollower(private val view: View, private val show: (User?) -> Unit) {
    private var userData: LiveData<User>? = null
    private val observer = Observer<User> { user -> show(user) }

    /** Leaves the user followed so far; an empty uid follows none. */
    fun follow(uid: String?, scene: String?) {
        userData?.removeObserver(observer)
        userData = null
        if (uid.isNullOrEmpty()) return
        val service = ServiceLocator.getService(IUserProfileService::class.java) ?: return
        service.queryUserInfo(UserQueryParam(uid, scene))
        userData = service.getUserLiveData(uid)
        if (view.isAttachedToWindow) userData?.observeForever(observer)
        userData?.value?.let { show(it) }
    }

    fun attach() {
        userData?.observeForever(observer)
    }

    fun detach() {
        userData?.removeObserver(observer)
    }
}
