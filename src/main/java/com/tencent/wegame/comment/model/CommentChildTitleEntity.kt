package com.tencent.wegame.comment.model

import com.tencent.mlol.comment.entity.CommentEntity

/**
 * Title row of the replies of a comment.
 */
class CommentChildTitleEntity : CommentEntity()
