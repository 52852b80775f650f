package com.tencent.mlol.sns

/**
 * Where a user's profile is opened from; UserRoute passes it as the "loc" parameter of the user
 * page, which reads it back by name.
 */
enum class UserArgLoc {
    comment,
    friendFollowList,
    liveRoom;

    fun locValue(): String = name
}
