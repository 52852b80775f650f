/*
 * Builds a comment entity from a topic feed item's outside comment, copying its id, uuid, text,
 * like count and like state, or returns null when the item has no outside comment.
 */
package com.tencent.qt.qtl.activity.ugc.data

import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.qt.qtl.activity.ugc.entity.TopicItemEntity

object TopicCommentConverter {

    fun toCommentEntity(topicItem: TopicItemEntity): CommentEntity? {
        val comment = topicItem.getOutsideComment()
        if (comment != null) {
            return CommentEntity().apply {
                appId = 19
                commentId = comment.comment_id
                commentUuid = comment.comment_uuid
                content = comment.content
                paraisedCount = comment.favour_num
                // A missing topic gives an empty topic id instead of null.
                topicId = topicItem.getTopicData()?.topic_id ?: ""
                isSelfParaised = comment.favour_stat == 1
            }
        }
        return null
    }

}
