package com.tencent.chat.seq

import com.tencent.chat.protocol.UpdateMessageSeqProtocol
import com.tencent.chat.protocol.UpdateMessageSeqReq
import com.tencent.entity.Conversation
import com.tencent.qt.base.protocol.gamecycle_commdef.SessionType

class MessageSeqUpdater {

    companion object {
        const val SEQ_TYPE_LOCAL = 0

        const val SEQ_TYPE_REMOTE = 1
    }

    fun updateSeq(sessionId: String?, sessionType: String, msgSeq: Long) {
        val req = UpdateMessageSeqReq().apply {
            this.sessionType = sessionType.toIntOrNull() ?: 1
            this.sessionId = sessionId
            this.msgSeq = msgSeq
            seqType = SEQ_TYPE_REMOTE
        }
        val protocol = UpdateMessageSeqProtocol(req)
        protocol.post(UpdateSeqCallback(sessionId, msgSeq))
    }

    fun updateSeqWithType(sessionId: String?, msgSeq: Long, sessionType: SessionType) {
        val req = UpdateMessageSeqReq().apply {
            this.sessionType = sessionType.value
            this.sessionId = sessionId
            this.msgSeq = msgSeq
            seqType = SEQ_TYPE_LOCAL
        }
        val protocol = UpdateMessageSeqProtocol(req)
        protocol.post(UpdateSeqWithTypeCallback(sessionId, msgSeq))
    }

    fun updateSeqFromConversation(sessionId: String?, conversation: Conversation?) {
        conversation ?: return
        val curMsgSeq = conversation.cur_msg_seq
        val sessionType = conversation.session_type
        updateSeq(sessionId, sessionType, curMsgSeq)
    }
}
