package com.tencent.mlol.comment.entry

/**
 * op_type / status of a like: none, liked, disliked.
 */
enum class ELikeStatus(val value: Int) {
    UN_OPERATOR(0),
    LIKE(1),
    UN_LIKE(2)
}
