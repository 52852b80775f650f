package com.tencent.mlol.personalmsg.new_protocol.msg

import com.tencent.mlol.personalmsg.new_protocol.msg.MsgNotifySvrMsgType.*

/**
 * Reads a message box type: comments (comment replies, post comments and their replies) and praises (of comments,
 * posts and post comments); the source line of a notice (the code names no source texts: empty, the row then shows
 * the server's from_msg only).
 */
object MsgTypeHelper {
    fun isComment(type: MsgNotifySvrMsgType?): Boolean = when (type) {
        MSG_TYPE_LOL_APP_COMMENTSVR_COMMENT_REPLY, MSG_TYPE_LOL_APP_MENG_YOU_TOPIC_COMMENT,
        MSG_TYPE_LOL_APP_MENG_YOU_TOPIC_COMMENT_REPLY -> true
        else -> false
    }

    fun isPraise(type: MsgNotifySvrMsgType?): Boolean = when (type) {
        MSG_TYPE_LOL_APP_COMMENTSVR_PRAISE, MSG_TYPE_LOL_APP_MENG_YOU_TOPIC_PRAISE,
        MSG_TYPE_LOL_APP_MENG_YOU_TOPIC_COMMENT_PRAISE -> true
        else -> false
    }

    fun getSourceText(sourceType: Int): String = ""
}
