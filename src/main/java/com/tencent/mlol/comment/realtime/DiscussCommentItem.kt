package com.tencent.mlol.comment.realtime

import android.content.Context
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.lego.item.CommentMainItem

/**
 * A comment row of the discuss* list.
 */
class DiscussCommentItem(context: Context, entity: CommentEntity) : CommentMainItem(context, entity)
