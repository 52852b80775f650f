package com.tencent.qt.qtl.activity.community.publish.bean

import com.tencent.qt.qtl.activity.community.publish.AtUserInfo
import com.tencent.wegame.comment.defaultimpl.protocol.PicEntity
import java.io.Serializable

/**
 * 话题转发信息
 */
data class RefInfo(
    /** 用户主动输入的转发内容*/
    var content: String?,

    /** 原文的文本内容*/
    var source_text: String?,

    val highlight_text: String?,

    /**
     * 转发引用消息中，用户点击转发引用消息时根据intent跳转对应的页面
     */
    val intent: String?,

    /** 原文的pic_list字段*/
    val pic_list: List<PicEntity>?,

    /**
     * @的用户
     */
    val at_users: List<AtUserInfo>?
) : Serializable
