package com.tencent.wegame.comment.defaultimpl.protocol

import com.tencent.qt.qtl.activity.community.publish.AtUserInfo
import com.tencent.mlol.comment.entity.TopicData

/**
 * 发布评论/发布回复请求参数
 */
data class AddReplyParam(
    val app_id: Int?,
    val client_type: Int?,
    val device_id: String?,
    val topic_id: String?,
    val parent_comment_id: String?,
    val parent_comment_uuid: String?,
    val content: String?,
    val pic_list: List<PicEntity>?,
    val topic_uuid: String?,
    val reply_comment_id: String?,
    val reply_comment_uuid: String?,
    val reply_comment_content: String?,
    val topic_data: TopicData?,
    //可选字段
    val bo: String? = null,
    val player_id: String? = null,
    val at_users: List<AtUserInfo>? = null //艾特用户列表
)
