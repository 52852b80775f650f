/*
 * Posts app_id and topic_id as a JSON body to /go/comment/count and parses the answer as a
 * CommentCountResult.
 */
package com.tencent.mlol.comment.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

/**
 * Number of comments of one topic.
 */
@Protocol(path = "/go/comment/count")
class CommentCountProtocol(private val appId: Int, private val topicId: String) : BaseProtocol<CommentCountResult>() {
    override fun getProtocolBody(): String {
        return JsonObject().apply {
            addProperty("app_id", appId)
            addProperty("topic_id", topicId)
        }.toString()
    }
}

/**
 * The count arrives inside the list num_list, which is null when the field is missing. Each entry
 * holds one comment_num.
 */
class CommentCountResult(@SerializedName("num_list") val numList: List<CommentNum>?) {
    class CommentNum(@SerializedName("comment_num") val commentNum: Int)
}
