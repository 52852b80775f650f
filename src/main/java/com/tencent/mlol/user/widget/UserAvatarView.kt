package com.tencent.mlol.user.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.profile.user.entity.IUserProfileService
import com.tencent.profile.user.entity.User
import com.tencent.profile.user.entity.UserQueryParam
import com.tencent.wegamex.service.ServiceLocator

/**
 * A user's head image: given a uid (and scene), it shows the head of that user from the user
 * profile service, and follows it while the view is attached.
 */
class UserAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr) {
    private var placeHolder = 0
    private var userData: LiveData<User>? = null
    private val observer = Observer<User> { user -> showUser(user) }

    fun setPlaceHolder(resId: Int) {
        placeHolder = resId
        setImageResource(resId)
    }

    fun setUidAndScene(uid: String?, scene: String?) {
        userData?.removeObserver(observer)
        userData = null
        if (placeHolder != 0) setImageResource(placeHolder)
        if (uid.isNullOrEmpty()) return
        val service = ServiceLocator.getService(IUserProfileService::class.java) ?: return
        service.queryUserInfo(UserQueryParam(uid, scene))
        userData = service.getUserLiveData(uid)
        if (isAttachedToWindow) userData?.observeForever(observer)
        userData?.value?.let { showUser(it) }
    }

    private fun showUser(user: User?) {
        val url = user?.communityInfo?.headUrl
        if (!url.isNullOrEmpty()) ImageLoader3.load(context, url, this, placeHolder)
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
