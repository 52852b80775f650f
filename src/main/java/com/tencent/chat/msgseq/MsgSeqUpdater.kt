/*
 * Reports a session's current message sequence by posting an UpdateMessageSeqReq through
 * UpdateMessageSeqProtocol. The entry points differ in how the session type is given, in the
 * seqType set (1 or 0) and in the callback class, which receives the session ID and sequence.
 */
package com.tencent.chat.msgseq

import com.tencent.chat.protocol.UpdateMessageSeqReq
import com.tencent.chat.protocol.UpdateMessageSeqProtocol
import com.tencent.entity.Conversation
import com.tencent.qt.base.protocol.gamecycle_commdef.SessionType

/**
 * 负责会话序号更新操作的管理类
 */
class MsgSeqUpdater {

    /**
     * 从会话对象中更新消息序号
     * @param sessionId 会话ID
     * @param conversation 会话对象
     */
    fun updateSeqFromConversation(sessionId: String?, conversation: Conversation?) {
        conversation?.let {
            // A null conversation sends nothing; otherwise its string session_type and cur_msg_seq
            // are forwarded.
            updateSeqWithType(sessionId, it.session_type, it.cur_msg_seq)
        }
    }

    /**
     * 更新消息序号：指定会话ID、类型和序号
     * @param sessionId 会话ID
     * @param sessionType 会话类型
     * @param curSeq 当前序号
     */
    fun updateSeqWithType(sessionId: String?, sessionType: String, curSeq: Long) {
        val req = UpdateMessageSeqReq().apply {
            // A non-numeric type falls back to 1: "3" becomes 3, while "abc" or "" become 1.
            this.sessionType = sessionType.toIntOrNull() ?: 1
            this.sessionId = sessionId
            this.msgSeq = curSeq
            this.seqType = 1
        }
        UpdateMessageSeqProtocol(req).post(TypeSeqCallback(sessionId, curSeq))
    }

    /**
     * 更新消息序号：指定会话ID、会话类型和序号
     * @param sessionId 会话ID
     * @param curSeq 当前序号
     * @param sessionType 会话类型
     */
    fun updateSeqWithSessionType(sessionId: String?, curSeq: Long, sessionType: SessionType) {
        val req = UpdateMessageSeqReq().apply {
            // Here the type comes straight from the enum's numeric value, so no fallback is
            // needed.
            this.sessionType = sessionType.value
            this.sessionId = sessionId
            this.msgSeq = curSeq
            this.seqType = 0
        }
        UpdateMessageSeqProtocol(req).post(SessionTypeSeqCallback(sessionId, curSeq))
    }
}
