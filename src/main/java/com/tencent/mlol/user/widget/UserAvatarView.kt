package com.tencent.mlol.user.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.profile.user.entity.User

/**
 * A user's head image: given a uid (and scene), it shows the head of that user from the user
 * profile service, and follows it while the view is attached.
 */
class UserAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr) {
    private var placeHolder = 0
    private val follower = UserFollower(this, ::showUser)

    fun setPlaceHolder(resId: Int) {
        placeHolder = resId
        setImageResource(resId)
    }

    fun setUidAndScene(uid: String?, scene: String?) {
        if (placeHolder != 0) setImageResource(placeHolder)
        follower.follow(uid, scene)
    }

    private fun showUser(user: User?) {
        val url = user?.communityInfo?.headUrl
        if (!url.isNullOrEmpty()) ImageLoader3.load(context, url, this, placeHolder)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        follower.attach()
    }

    override fun onDetachedFromWindow() {
        follower.detach()
        super.onDetachedFromWindow()
    }
}
