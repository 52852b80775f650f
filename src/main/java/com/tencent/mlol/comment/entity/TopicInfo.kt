package com.tencent.mlol.comment.entity

import java.io.Serializable

/**
 * Topic of a rating area (topic_info of a chat room answer).
 */
class TopicInfo : Serializable
