package com.tencent.mlol.comment.protocol

import com.google.gson.annotations.SerializedName

/** Answer of CommentAggregateRequest. */
class CommentAggregateRsp(@SerializedName("results") val results: Results?)

/** The counts and states of one object; a field the server leaves out is null. Like state as in ELikeStatus, favourite state 1 = saved. */
class Results(
    @SerializedName("comment_num") val commentNum: Int?,
    @SerializedName("like_num") val likeNum: Int?,
    @SerializedName("like_state") val likeState: Int?,
    @SerializedName("fav_num") val favNum: Int?,
    @SerializedName("fav_state") val favState: Int?
)
