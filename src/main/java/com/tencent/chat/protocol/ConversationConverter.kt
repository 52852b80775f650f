/*
 * Converts protocol session data into Conversation entities. ConversionBox.toConversation builds
 * one aggregated box conversation from a list of sessions, taking its preview text and time from
 * the most recently active session and summing unread counts. Session.toConversation creates a new
 * Conversation and fills it through updateConversation, which can also refresh an existing
 * instance in place. Send times are treated as seconds and multiplied by 1000 for Date.
 */
package com.tencent.chat.protocol

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.app.AppContext
import com.tencent.entity.Conversation
import com.tencent.entity.ConversationFlagUtil
import com.tencent.kit.dsl.isOne
import java.util.Date

/**
 * 转换盒子
 */
fun ConversionBox.toConversation(sessions: List<Session?>?): Conversation? {
    // A box without a session id yields no conversation at all.
    if (this.sessionId.isNullOrEmpty()) {
        return null
    }

    val conversation = Conversation()
    // The box_ prefix keeps box ids apart from the raw session ids that updateConversation writes.
    conversation.session_id = "box_${this.sessionId}"
    conversation.session_type = this.sessionType?.toString() ?: "1000"
    conversation.session_name = this.sessionName
    conversation.gameId = this.gameId ?: ""
    conversation.state = Conversation.State.Normal
    conversation.conversationContext =
        GsonUtils.toJson(ConversationContext(this.sessionHeaderUrl ?: "", this.schemeUrl ?: ""))

    // Null entries are dropped and a missing time counts as 0; a null or empty list leaves
    // lastSession null, giving an empty preview and time 0.
    val lastSession = sessions?.filterNotNull()?.maxByOrNull { it.lastSendMsgTime ?: 0 }

    conversation.last_text = buildString {
        // 会话名称
        append(lastSession?.sessionName ?: "")
        // 包含会话名称就添加 ':'
        append(if (lastSession?.sessionName.isNullOrEmpty()) "" else ":")
        // 最后消息的红色内容
        append(if (lastSession?.lastMsgRedContent.isNullOrEmpty()) "" else "<span style=\"color:red;\">${lastSession?.lastMsgRedContent}</span>")
        // 最后的内容
        append(lastSession?.lastMsgContent ?: "")
    }

    // Seconds to milliseconds, e.g. 5 becomes 5000.
    conversation.time = Date((lastSession?.lastSendMsgTime ?: 0) * 1000L)
    // 是否为通知
    conversation.isRedDot = (this.isRedDot ?: 1)

    // 如果要通知
    if (conversation.isRedDot == 1) {
        // With the box red dot on, every session's unread count is summed; otherwise only sessions
        // whose isRedDot is exactly 0 count, so a null isRedDot is excluded.
        conversation.unReadNum = sessions?.filterNotNull()?.sumOf { it.unReadUnm ?: 0 } ?: 0
    } else { // 不需要通知
        conversation.unReadNum =
            sessions?.filterNotNull()?.filter { it.isRedDot == 0 }?.sumOf { it.unReadUnm ?: 0 } ?: 0
    }

    return conversation
}

/**
 * 转换会话
 */
fun Session.toConversation(): Conversation {
    return Conversation().also {
        updateConversation(it)
    }
}

/**
 * The flag is passed through the add helpers rather than reset, so flags already on a reused
 * conversation go into each call.
 */
fun Session.updateConversation(conversation: Conversation) {
    conversation.session_id = sessionId ?: ""
    conversation.session_name = sessionName ?: ""
    conversation.session_type = sessionType?.toString() ?: "1"
    conversation.time = Date((lastSendMsgTime ?: 0) * 1000L)
    conversation.state = Conversation.State.Normal
    conversation.isRedDot = isRedDot ?: 0
    conversation.gameId = gameId ?: ""
    conversation.conversationContext =
        GsonUtils.toJson(ConversationContext(sessionHeaderUrl ?: "", schemeUrl ?: ""))
    conversation.conversationContext =
        GsonUtils.toJson(ConversationContext(sessionHeaderUrl ?: "", schemeUrl ?: ""))

    /* last_text */

    val isLoginUser = toUuids?.contains(AppContext.getUuid()) ?: false
    // Mentioned when the logged-in uuid is in toUuids; a null list means not mentioned.
    if (isLoginUser) {
        conversation.flag = ConversationFlagUtil.addMentionedFlag(conversation.flag)
        conversation.last_text = lastMsgContent
    } else {
        // The red span is written even when the red content is empty.
        conversation.last_text = "<span style=\"color:red;\">${lastMsgRedContent ?: ""}</span> ${lastMsgContent ?: ""} "
    }

    /* 系统消息 */
    if (isSystemUser.isOne()) {
        conversation.flag = ConversationFlagUtil.addSystemFlag(conversation.flag)
        // The fallback name applies only to system sessions without a name.
        if (sessionName.isNullOrEmpty()) {
            conversation.session_name = "系统消息"
        }
    }

    // Every conversation built here gets the session flag.
    conversation.flag = ConversationFlagUtil.addSessionFlag(conversation.flag)
}
