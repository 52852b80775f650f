/*
 * Request parameters for fetching one comment's detail within a topic; every field is nullable,
 * including the special-comment flag.
 */
package com.tencent.wegame.comment.defaultimpl.protocol

data class GetCommentDetailParam (
        val app_id: Int?,
        val client_type: Int?,
        val device_id: String?,
        val topic_id: String?,//topic id
        /**
         * 评论id
         */
        val comment_id: String?,

        /**
         * 特殊评论标志
         */
        val comment_flag: Int?
)
