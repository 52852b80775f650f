package com.tencent.mlol.comment.protocol

import com.google.gson.annotations.SerializedName

/**
 * Like state of the current user on an object (see ELikeStatus) and its like count.
 */
class UserLikeCheckRsp(
    @SerializedName("status") val status: Int,
    @SerializedName("like_num") val likeNum: Int
)
