/*
 * Maps each comment type to a fixed title string. The two child-comment types share one title, and
 * any other type, null included, falls to the last branch.
 */
package com.tencent.wegame.comment.utils

import android.content.Context
import com.tencent.wegame.comment.CommentType

/**
 * Page title of each comment type.
 */
object CommentTitles {
    @JvmStatic
    fun getTitle(context: Context?, type: CommentType?, short: Boolean): String {
        return when (type) {
            CommentType.AUTHOR_COMMENT_TIME -> "作者评论"
            CommentType.CHILD_COMMENT_HOT, CommentType.CHILD_COMMENT_TIME -> "评论详情"
            CommentType.COMMENT_NEWEST -> "最新评论"
            else -> "全部评论"
        }
    }
}
