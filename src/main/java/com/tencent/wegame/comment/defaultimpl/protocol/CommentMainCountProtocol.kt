/*
 * Asks the server for a topic's comment count under each requested list key; each reply entry
 * carries its own key and count, both nullable.
 */
package com.tencent.wegame.comment.defaultimpl.protocol

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

/**
 * Number of comments of a topic under each list key (filter tab).
 */
@Protocol(path = "/go/comment/main_count")
class CommentMainCountProtocol(private val req: CommentMainCountReq) : BaseProtocol<CommentMainCountRsp>() {
    override fun getProtocolBody(): String = Gson().toJson(req)
}

/**
 * listKeys may be null or hold null keys; by default Gson leaves null fields out of the JSON body.
 */
class CommentMainCountReq(
    @SerializedName("topic_id") val topicId: String,
    @SerializedName("list_keys") val listKeys: List<String?>?
)

class CommentMainCountRsp(@SerializedName("num_list") val numList: List<Num?>?) {
    class Num(
        @SerializedName("list_key") val listKey: String?,
        @SerializedName("comment_num") val commentNum: Long?
    )
}
