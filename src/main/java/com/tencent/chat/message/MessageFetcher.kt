/*
 * Keeps a per-session cache of messages that fills in the background. fetchMessages posts a
 * request and, on success, replaces that session's list. getMessages only reads the cache, so it
 * gives an empty list until a fetch has succeeded.
 */
package com.tencent.chat.message

import com.tencent.chat.protocol.GetMessageListRequest
import com.tencent.chat.protocol.GetMessageListResponse
import com.tencent.chat.protocol.MessageListProtocol
import com.tencent.chat.protocol.toMessage
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppContext
import com.tencent.container.protocol.BaseProtocol
import com.tencent.entity.Message

/**
 * Asks the server for the messages of a session and keeps the last answer per session, the
 * messages it supports converted to Message.
 */
class MessageFetcher {
    /**
     * getMessages and the success callback both lock this fetcher's monitor.
     */
    private val messages = HashMap<String, List<Message>>()

    @Synchronized
    fun getMessages(sessionId: String): List<Message> = messages[sessionId] ?: emptyList()

    fun fetchMessages(sessionId: String) {
        // An empty id sends no request.
        if (sessionId.isEmpty()) return
        MessageListProtocol(GetMessageListRequest(sessionId))
            .post(object : BaseProtocol.ProtocolCallback<GetMessageListResponse> {
                override fun onSuccess(rsp: GetMessageListResponse?, isFromCache: Boolean) {
                    val selfUuid = AppContext.getUuid() ?: ""
                    // Null entries, and those toMessage turns into null, are dropped. A null
                    // response or list stores an empty list, which clears the earlier answer.
                    val list = rsp?.messageList?.mapNotNull { it?.toMessage(sessionId, selfUuid) } ?: emptyList()
                    synchronized(this@MessageFetcher) { messages[sessionId] = list }
                }

                // A failure only logs, and the cached list stays as it was.
                override fun onFail(errCode: Int, errMsg: String?) {
                    Logger2.error(TAG, "fetchMessages $sessionId: $errCode, $errMsg")
                }
            })
    }

    companion object {
        private const val TAG = "MessageFetcher"
    }
}
