package com.tencent.mlol.comment.banner

/**
 * Numbers shown by a comment banner.
 */
data class CommentBannerData(
    val commentNum: Int = 0,
    val praiseNum: Int = 0,
    val zanStatus: Boolean = false,
    val favor: Boolean = false,
    val favorNum: Int = 0
)
