package com.tencent.wegame.comment.proto

import com.tencent.wegame.comment.model.CommentPageEntity

/**
 * Answer of one comment page query.
 */
interface CommentQueryCallback {
    fun onSucc(result: CommentPageEntity<*>)
    fun onFail(failReason: String)
}
