package com.tencent.mlol.chat.impl.chat

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.tencent.chat.ChatSessionManager
import com.tencent.chat.R
import com.tencent.chat.msgseq.MsgSeqUpdater
import com.tencent.chat.protocol.ChatSystemMsg
import com.tencent.chat.protocol.GetMessageListRequest
import com.tencent.chat.protocol.GetMessageListResponse
import com.tencent.chat.protocol.MessageListProtocol
import com.tencent.chat.protocol.toMessage
import com.tencent.chat.seq.SessionIdHelper
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppContext
import com.tencent.container.page.activity.LolActivity
import com.tencent.container.protocol.BaseProtocol
import com.tencent.entity.Message
import com.tencent.mlol.chat.api.ChatParam
import com.tencent.mlol.chat.api.IChatDataService
import com.tencent.mlol.chat.api.ShareMsg
import com.tencent.qt.base.protocol.gamecycle_commdef.MsgType
import com.tencent.wegamex.service.ServiceLocator

/**
 * The chat page of a session (valpage://message_chat?sessionId=.. or ?uuid=.., valpage://chat.1v1?session_id=..):
 * the session's messages from the server (a share card by its title, a system notice by its title and message), and an
 * input whose text is sent to the session. Opening it reads the session.
 */
class ChatActivity : LolActivity() {
    private lateinit var messages: LinearLayout

    override fun getLayoutId(): Int = R.layout.friends7_chat_activity

    override fun onCreate() {
        super.onCreate()
        val uuid = getParam("uuid", getParam("dstMainUuid", ""))
        // A chat opened by uuid alone (valpage://message_chat?from=1&uuid=..) is the 1v1 session with that user.
        val sessionId = getParam("sessionId", getParam("session_id", ""))
            .ifEmpty { if (uuid.isEmpty()) "" else SessionIdHelper.sessionId(this, uuid) }
        messages = findViewById(R.id.friends7_chat_messages)
        val input = findViewById<EditText>(R.id.friends7_chat_input)
        findViewById<TextView>(R.id.friends7_chat_send).setOnClickListener {
            val text = input.text.toString()
            if (text.isEmpty()) return@setOnClickListener
            val chatParam = ChatParam(sessionId, "", uuid,
                getParam("is_game_friend_chat", "0").toIntOrNull() ?: 0, getParam("myScene", getParam("scene", "")), "")
            ServiceLocator.getService(IChatDataService::class.java)?.sendText(chatParam, text)
            addMessage(text)
            input.setText("")
        }
        if (sessionId.isEmpty()) return
        // Opened, the session is read: its read position goes to the backend and its unread leaves the count and its row.
        ChatSessionManager.getInstance().run { conversationManager.getConversation(sessionId)?.let {
            MsgSeqUpdater().updateSeqFromConversation(sessionId, it)
            it.unReadNum = 0
            unreadCounter.refresh()
            conversationManager.notifyListeners()
        } }
        MessageListProtocol(GetMessageListRequest(sessionId))
            .post(object : BaseProtocol.ProtocolCallback<GetMessageListResponse> {
                override fun onSuccess(rsp: GetMessageListResponse?, isFromCache: Boolean) {
                    val selfUuid = AppContext.getUuid() ?: ""
                    rsp?.messageList?.mapNotNull { it?.toMessage(sessionId, selfUuid) }?.forEach { addMessage(it.rowText()) }
                }

                override fun onFail(errCode: Int, errMsg: String?) {
                    Logger2.error("ChatActivity", "message list $sessionId: $errCode, $errMsg")
                }
            })
    }

    /** A row's text: a system notice's title and message, a share card's title, else the message's text. */
    private fun Message.rowText(): String? = when {
        senderUuidType == 2 -> runCatching { GsonUtils.fromJson(extra, ChatSystemMsg::class.java) }.getOrNull()
            ?.let { listOfNotNull(it.title, it.message).joinToString("\n") } ?: text
        type == MsgType.MSG_TYPE_LOL_APP_SHARE_2_FRIENDS.value ->
            runCatching { GsonUtils.fromJson(text, ShareMsg::class.java)?.title }.getOrNull() ?: text
        else -> text
    }

    private fun addMessage(text: String?) {
        messages.addView(TextView(this).apply { this.text = text })
    }
}
