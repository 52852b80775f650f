/*
 * Immutable holder for a request naming one comment by id and uuid within a topic, plus two
 * integer codes.
 */
package com.tencent.wegame.comment.defaultimpl.protocol

data class SetTopCommentParam(val app_id: Int?,
                              val client_type: Int?,
                              val device_id: String?,
                              val topic_id: String?,
                              val comment_id: String?,
                              val comment_uuid: String?,
                              val topic_uuid: String?,
                              val top_type: Int?,
                              val op_type: Int?
)
