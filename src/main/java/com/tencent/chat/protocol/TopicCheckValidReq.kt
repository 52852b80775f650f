package com.tencent.chat.protocol

import com.google.gson.annotations.SerializedName

/** Body of /go/moments/topic/check_valid: the topics to check. */
data class TopicCheckValidReq(
    @SerializedName("topic_ids")
    val topicIds: List<String>
)
