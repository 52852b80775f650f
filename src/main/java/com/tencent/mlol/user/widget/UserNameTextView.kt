package com.tencent.mlol.user.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.tencent.profile.user.entity.IUserProfileService
import com.tencent.profile.user.entity.User
import com.tencent.profile.user.entity.UserQueryParam
import com.tencent.wegamex.service.ServiceLocator

/**
 * A user's nickname: given a uid (and scene), it shows the name of that user from the user
 * profile service, and follows it while the view is attached.
 */
class UserNameTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = android.R.attr.textViewStyle)
    : AppCompatTextView(context, attrs, defStyleAttr) {
    private var userData: LiveData<User>? = null
    private val observer = Observer<User> { user -> showUser(user) }

    fun setUidAndScene(uid: String?, scene: String?) {
        userData?.removeObserver(observer)
        userData = null
        if (uid.isNullOrEmpty()) return
        val service = ServiceLocator.getService(IUserProfileService::class.java) ?: return
        service.queryUserInfo(UserQueryParam(uid, scene))
        userData = service.getUserLiveData(uid)
        if (isAttachedToWindow) userData?.observeForever(observer)
        userData?.value?.let { showUser(it) }
    }

    private fun showUser(user: User?) {
        val name = user?.communityInfo?.name
        if (name != null) text = name
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        userData?.observeForever(observer)
    }

    override fun onDetachedFromWindow() {
        userData?.removeObserver(observer)
        super.onDetachedFromWindow()
    }
}
