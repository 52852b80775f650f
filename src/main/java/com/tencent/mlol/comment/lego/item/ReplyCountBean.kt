/*
 * Comment entity carrying only a reply count, zero by default.
 */
package com.tencent.mlol.comment.lego.item

import com.tencent.mlol.comment.entity.CommentEntity

class ReplyCountBean @JvmOverloads constructor(val replyCount: Int = 0) : CommentEntity()
