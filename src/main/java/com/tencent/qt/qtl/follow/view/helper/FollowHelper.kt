package com.tencent.qt.qtl.follow.view.helper

import android.widget.TextView
import com.tencent.qt.qtl.follow.data.FollowRequest
import com.tencent.qt.qtl.follow.data.entity.FollowState
import com.tencent.qt.qtl.follow.helper.FollowProviderHelper

/**
 * Binds a follow button to a user: the button is selected while the user is followed, and a tap
 * follows or unfollows through FollowProviderHelper. The callback hears each state the button shows;
 * isToggled is true when a tap changed it.
 */
object FollowHelper {

    interface UpdateCallback {
        fun updateFollowView(followState: FollowState?, isToggled: Boolean)
    }

    @JvmStatic
    fun bindFollowButton(button: TextView, uuid: String?, from: Int, callback: UpdateCallback?) {
        button.isSelected = false
        callback?.updateFollowView(null, false)
        button.setOnClickListener {
            if (uuid.isNullOrEmpty()) return@setOnClickListener
            val wasFollowed = button.isSelected
            FollowProviderHelper.follow(uuid, !wasFollowed, object : FollowProviderHelper.FollowCallback {
                override fun call(request: FollowRequest, result: Any?) {
                    val state = result as? FollowState
                    button.isSelected = FollowState.isFollowed(state)
                    callback?.updateFollowView(state, button.isSelected != wasFollowed)
                }
            })
        }
    }
}
