package com.tencent.wegame.comment.defaultimpl.protocol

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.mlol.comment.entity.CommentItem
import com.tencent.mlol.comment.entity.ReplyItem

/**
 * Replies of one comment around one reply (a reply session).
 */
@Protocol(path = "/go/comment/reply_session")
class GetReplySessionProtocol(private val req: GetReplySessionReq) : BaseProtocol<ReplySessionData>() {
    override fun getProtocolBody(): String = Gson().toJson(req)
}

/**
 * Replies of one comment, sorted by list_key.
 */
@Protocol(path = "/go/comment/reply_list")
class GetReplyListProtocol(private val param: GetReplyListParam) : BaseProtocol<ReplySessionData>() {
    override fun getProtocolBody(): String = Gson().toJson(param)
}

/**
 * A page of replies with the comment they answer; an empty next_start_time ends the list.
 */
class ReplySessionData(
    @SerializedName("reply_list") val replyList: List<ReplyItem>?,
    @SerializedName("comment_data") val commentItem: CommentItem?,
    @SerializedName("next_start_time") val nextStartTime: String?,
    @SerializedName("total_num") val totalNum: Int?
)
