/*
 * Names the comment to delete, by id and uuid within its topic, plus the calling app, client type
 * and device.
 */
package com.tencent.wegame.comment.defaultimpl.protocol

data class DeleteCommentParam(
        val app_id:Int?,
        val client_type:Int?,
        val device_id: String?,
        val topic_id: String?,//topic id
        val comment_id: String?,//评论id
        val comment_uuid: String?//评论uuid
)
