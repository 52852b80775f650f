package com.tencent.wegame.comment.proto

import com.tencent.profile.user.entity.User

/**
 * Callback of CommentProtocol.loadUserInfo: the users found, by uuid.
 */
object UserInfoLoader {
    interface Callback {
        fun callback(uuidUserMap: HashMap<String, User>)
    }
}
