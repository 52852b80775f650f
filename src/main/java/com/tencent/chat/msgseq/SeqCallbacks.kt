package com.tencent.chat.msgseq

import com.tencent.chat.protocol.UpdateMessageSeqRsp
import com.tencent.common.log.Logger2
import com.tencent.container.protocol.BaseProtocol

/** Logs the answer to a server-seq update (seq_type 1) of a session. */
open class TypeSeqCallback(
    private val sessionId: String?,
    private val curSeq: Long,
    private val update: String = "updateSeqWithType"
) : BaseProtocol.ProtocolCallback<UpdateMessageSeqRsp> {
    override fun onSuccess(data: UpdateMessageSeqRsp?, fromCache: Boolean) {
        Logger2.info("MsgSeqUpdater", "$update session:$sessionId seq:$curSeq -> ${data?.msgSeq}")
    }

    override fun onFail(errCode: Int, errMsg: String?) {
        Logger2.error("MsgSeqUpdater", "$update session:$sessionId seq:$curSeq fail $errCode $errMsg")
    }
}

/** Logs the answer to a local-seq update (seq_type 0) of a session. */
class SessionTypeSeqCallback(sessionId: String?, curSeq: Long) :
    TypeSeqCallback(sessionId, curSeq, "updateSeqWithSessionType")
