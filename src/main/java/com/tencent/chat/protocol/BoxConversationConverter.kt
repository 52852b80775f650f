/*
 * Builds the single stranger-box Conversation from a message-list response, or returns null when
 * the response has no box or its sessionState is "0". Box fields that are missing fall back to the
 * fixed id and name constants at the end of the file. The preview text and the time come from the
 * message with the highest chatMsgSeq.
 */
package com.tencent.chat.protocol

import com.blankj.utilcode.util.GsonUtils
import com.tencent.entity.Conversation
import java.util.Date

/**
 * 转换盒子
 */
fun GetMessageListResponse.genConversationFromBox(): Conversation? {
    // 消息盒子的转换
    val conversationBox = this.conversationBox ?: return null
    // sessionState 为 "0" 时跳过处理
    if (sessionState == "0") {
        return null
    }
    return Conversation().apply {
        session_id = conversationBox.sessionId ?: BOX_SESSION_ID
        session_name = conversationBox.sessionName ?: BOX_SESSION_NAME
        session_type = conversationBox.sessionType?.toString() ?: "1000"
        // A null message or null sequence counts as 0, so with sequences 5, null and 9 the message
        // with 9 wins; an empty or null list leaves last null and the preview reads "null: ".
        val last = messageList?.maxByOrNull { it?.chatMsgSeq ?: 0L }
        val last_text1 = last?.msgBody?.newMsgBody?.text?.str ?: ""
        last_text = "${last?.senderNick}: $last_text1"
        time = Date((last?.sendTime ?: 0L) * 1000)
        sessionState = "0"
        // 是否为通知
        isRedDot = conversationBox.isRedDot ?: 0
        state = Conversation.State.Normal
        // 消息盒子需要添加扩展信息
        conversationContext = GsonUtils.toJson(
            ConversationContext(
                conversationBox.sessionHeaderUrl ?: "",
                conversationBox.schemeUrl ?: ""
            )
        )
    }
}

/**
 * 消息盒子的session_id
 */
private const val BOX_SESSION_ID = "stranger_box"
private const val BOX_SESSION_NAME = "陌生人消息盒子"
