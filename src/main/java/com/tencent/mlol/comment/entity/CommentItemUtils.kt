package com.tencent.mlol.comment.entity

/**
 * Whether a comment shows its rating: it has one and the score is above 0.
 */
object CommentItemUtils {
    @JvmStatic
    fun isRateVisible(item: CommentItem): Boolean = (item.rateInfo?.myRate ?: 0.0) > 0
}
