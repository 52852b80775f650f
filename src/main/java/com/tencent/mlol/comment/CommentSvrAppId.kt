package com.tencent.mlol.comment

/**
 * App ids of the comment server.
 */
enum class CommentSvrAppId(val value: Int) {
    APP_ID_MOBILE_LOL(1)
}
