/*
 * Loads a page of replies as a suspend call. It either loads a session that starts from one reply
 * or a list sorted by a list key. Both calls build their protocol and pass it to load, which turns
 * the protocol's callback into a resumed coroutine. The caller gets a ProtocolResult that holds
 * the page on success, or a code and message on failure.
 */
package com.tencent.mlol.comment.list

import com.tencent.container.protocol.BaseProtocol
import com.tencent.mlol.comment.CommentParam
import com.tencent.mlol.comment.ProtocolResult
import com.tencent.wegame.comment.defaultimpl.protocol.GetReplyListParam
import com.tencent.wegame.comment.defaultimpl.protocol.GetReplyListProtocol
import com.tencent.wegame.comment.defaultimpl.protocol.GetReplySessionProtocol
import com.tencent.wegame.comment.defaultimpl.protocol.GetReplySessionReq
import com.tencent.wegame.comment.defaultimpl.protocol.ReplySessionData
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Loads replies of the comment named by a CommentParam (mainCommentId); the reply session starts
 * at the reply toCommentId.
 */
class ReplyRepository {
    suspend fun getReplies(param: CommentParam, startTime: String): ProtocolResult<ReplySessionData> {
        // startTime is the paging point of the request. Both mainCommentId and toCommentId come
        // from param.
        val req = GetReplySessionReq(param.appId, 9, param.topicId, param.mainCommentId, param.toCommentId, startTime)
        return load(GetReplySessionProtocol(req))
    }

    suspend fun getSortedReplies(param: CommentParam, listKey: String, startTime: String): ProtocolResult<ReplySessionData> {
        return load(GetReplyListProtocol(GetReplyListParam(param.appId, param.topicId, listKey, param.mainCommentId, startTime)))
    }

    /**
     * The coroutine stays suspended until the protocol calls back, with no timeout of its own.
     * Exactly one resume happens per callback.
     */
    private suspend fun load(protocol: BaseProtocol<ReplySessionData>): ProtocolResult<ReplySessionData> =
        suspendCoroutine { cont ->
            protocol.post(object : BaseProtocol.ProtocolCallback<ReplySessionData> {
                override fun onSuccess(page: ReplySessionData?, fromCache: Boolean) {
                    cont.resume(ProtocolResult<ReplySessionData>().apply { data = page })
                }

                override fun onFail(errCode: Int, errMsg: String?) {
                    cont.resume(ProtocolResult<ReplySessionData>().apply {
                        // An error code of 0 is turned into -1, so a failed result never carries 0
                        // as its code.
                        result = if (errCode == 0) -1 else errCode
                        msg = errMsg
                    })
                }
            })
        }
}
