package com.tencent.wegame.comment.model

import com.tencent.wegame.comment.CommentType

/**
 * Title row above a group of comments: the group's type and its count.
 */
class CommentTitleEntity(val appId: Int, val type: CommentType, val count: Int)
