/*
 * Lists the fields of a reply-list request.
 */
package com.tencent.wegame.comment.defaultimpl.protocol

data class GetReplyListParam(val app_id: Int?,
                             val topic_id: String?,
                             val list_key: String?,
                             val comment_id: String?,
                             val start_time: String?,
                             val client_type: Int? = 9)
