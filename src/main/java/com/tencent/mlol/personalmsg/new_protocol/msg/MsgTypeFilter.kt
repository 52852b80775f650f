package com.tencent.mlol.personalmsg.new_protocol.msg

import com.tencent.mlol.personalmsg.new_protocol.msg.MsgNotifySvrMsgType.*

/**
 * Which message box types are notifications: the praise, comment, reply and @ interactions, and
 * the other notices (user tags, copied role name, favourites). Unknown types (null) are neither.
 */
object MsgTypeFilter {
    fun isNotifyType(type: MsgNotifySvrMsgType?): Boolean = when (type) {
        MSG_TYPE_LOL_APP_COMMENTSVR_PRAISE, MSG_TYPE_LOL_APP_COMMENTSVR_COMMENT_REPLY,
        MSG_TYPE_LOL_APP_MENG_YOU_TOPIC_PRAISE, MSG_TYPE_LOL_APP_MENG_YOU_TOPIC_COMMENT,
        MSG_TYPE_LOL_APP_MENG_YOU_TOPIC_COMMENT_PRAISE, MSG_TYPE_LOL_APP_MENG_YOU_TOPIC_COMMENT_REPLY,
        MSG_TYPE_LOL_APP_MENG_YOU_TOPIC_AT_USER -> true
        else -> false
    }

    fun isExtraNotifyType(type: MsgNotifySvrMsgType?): Boolean = when (type) {
        MSG_TYPE_LOL_APP_ADD_USER_TAGS, MSG_TYPE_LOL_APP_MENG_YOU_COPY_ROLE_NAME, MSG_TYPE_LOL_APP_FAVORITES -> true
        else -> false
    }
}
