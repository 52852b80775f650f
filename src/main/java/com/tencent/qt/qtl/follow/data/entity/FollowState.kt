package com.tencent.qt.qtl.follow.data.entity

/** Whether the user follows another user. */
enum class FollowState {
    NotFollowed, Followed;

    companion object {
        @JvmStatic
        fun isFollowed(state: FollowState?): Boolean = state == Followed
    }
}
