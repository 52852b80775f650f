package com.tencent.wegame.comment

/**
 * Which comments a comment page lists: all, newest, the author's, or the replies of one comment
 * by heat or by time. comment_type in a page URI names one by its value.
 */
enum class CommentType(val value: Int) {
    ALL(0),
    COMMENT_NEWEST(1),
    AUTHOR_COMMENT_TIME(2),
    CHILD_COMMENT_HOT(3),
    CHILD_COMMENT_TIME(4),
    REPLY_SESSION(5);

    companion object {
        @JvmStatic
        fun getCommentType(type: String?): CommentType {
            return values().firstOrNull { it.value.toString() == type || it.name == type } ?: ALL
        }
    }
}
