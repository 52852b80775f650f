package com.tencent.mlol.friend.impl.entity

import com.google.gson.annotations.SerializedName

/** The friends whose online reminder is set, each by uuid and scene. */
class SubscribeFriendListResponse(
    @SerializedName("friend_list")
    val friendList: List<UserEntity>? = null
)
