package com.tencent.mlol.comment.entity

/**
 * Where a topic opens: its jump_info, else its detail_url.
 */
object TopicDataUtils {
    @JvmStatic
    fun toUrl(topicData: TopicData): String? {
        return if (!topicData.jump_info.isNullOrEmpty()) topicData.jump_info else topicData.detail_url
    }
}
