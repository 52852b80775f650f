package com.tencent.wegame.comment.defaultimpl.protocol

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.mlol.comment.entity.CommentItem

/**
 * One page of the comments of a topic, in the order of list_key.
 */
@Protocol(path = "/go/comment/list")
class GetCommentListProtocol(private val param: GetCommentListParam) : BaseProtocol<GetCommentListData>() {
    override fun getProtocolBody(): String = Gson().toJson(param)
}

/**
 * A page of comments; an empty next_start_time ends the list.
 */
class GetCommentListData(
    @SerializedName("comment_list") val commentList: List<CommentItem>?,
    @SerializedName("next_start_time") val nextStartTime: String?,
    @SerializedName("total_num") val totalNum: Int?
)

/**
 * One comment (or reply, comment_flag 0) by id.
 */
@Protocol(path = "/go/comment/detail")
class GetCommentDetailProtocol(private val param: GetCommentDetailParam) : BaseProtocol<CommentItem>() {
    override fun getProtocolBody(): String = Gson().toJson(param)
}
