package com.tencent.mlol.user.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.profile.user.entity.User

/**
 * A user's nickname: given a uid (and scene), it shows the name of that user from the user
 * profile service, and follows it while the view is attached.
 */
class UserNameTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = android.R.attr.textViewStyle)
    : AppCompatTextView(context, attrs, defStyleAttr) {
    private val follower = UserFollower(this, ::showUser)

    fun setUidAndScene(uid: String?, scene: String?) {
        follower.follow(uid, scene)
    }

    private fun showUser(user: User?) {
        val name = user?.communityInfo?.name
        if (name != null) text = name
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
