/*
 * Immutable holder for one comment request's parameters; each of its nine fields is nullable and
 * has no default, so callers must pass every value.
 */
package com.tencent.wegame.comment.defaultimpl.protocol

import com.tencent.mlol.comment.entity.TopicData

/**
 * Every field is a read-only val, so the generated copy() is the way to change some fields while
 * keeping the rest.
 */
data class LikeCommentParam(val app_id: Int?,
                            val client_type: Int?,
                            val device_id: String?,
                            val topic_id: String?,
                            val comment_id: String?,
                            val comment_uuid: String?,
                            val emoje_id: String?,
                            val last_emoje_id: String?,
                            val topic_data: TopicData?)
