package com.tencent.wegame.comment.utils

/**
 * Text of a comment before it is unescaped and turned into spans: line breaks become <br>, so the
 * HTML converter keeps them.
 */
object CommentTextUtils {
    @JvmStatic
    fun normalize(text: String): String {
        return text.replace("\r\n", "\n").replace("\n", "<br>")
    }
}
