package com.tencent.qt.base.protocol.commentsvr

import com.squareup.wire.WireEnum

/**
 * Wire enum of the comment server's topic content types: the topic_type a topic hands the comment module
 * (the same numbers as TopicData's TOPIC_TYPE_NORMAL and TOPIC_TYPE_LINK).
 */
enum class TopicDataContentType(override val value: Int) : WireEnum {
    TopicDataContentType_Normal(0),
    TopicDataContentType_Link(2)
}
