package com.tencent.mlol.comment.reply

import android.view.View
import com.tencent.mlol.comment.entity.CommentEntity

/**
 * Taps on the spans ReplyTextBuilder builds: the comment text, and a user name.
 */
interface CommentTextListener {
    fun onCommentClick(entity: CommentEntity)
    fun onUserClick(view: View, uuid: String)
}
