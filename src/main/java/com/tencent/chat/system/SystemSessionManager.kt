package com.tencent.chat.system

import com.tencent.chat.MsgUnreadCounter
import com.tencent.chat.message.MessageFetcher
import com.tencent.chat.conversation.ConversationManager
import com.tencent.chat.protocol.Session
import com.tencent.chat.protocol.SystemSessionListProtocol
import com.tencent.chat.protocol.SystemSessionListRsp
import com.tencent.chat.protocol.toConversation
import com.tencent.chat.protocol.updateConversation
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppContext
import com.tencent.container.protocol.BaseProtocol
import com.tencent.entity.Conversation
import com.tencent.entity.ConversationFlagUtil
import com.tencent.entity.ConversationFlagUtil2
import com.tencent.kit.cache.store.CacheManager
import com.tencent.mlol.chat.api.ChatSchemes

/**
 * 系统会话管理器
 *
 * 负责管理系统会话：
 * - querySystemSessionList(): 拉取系统会话列表
 * - updateSession(session): 更新单个系统会话
 * - onGetSessionList(): 处理会话列表响应
 */
class SystemSessionManager(
    private val conversationManager: ConversationManager,
    private val msgUnreadCounter: MsgUnreadCounter,
    private val messageFetcher: MessageFetcher
) {

    companion object {
        private const val TAG = "SystemSessionManager"
    }

    fun querySystemSessionList() {
        val baton = CacheManager.getInstance().get("get_system_session_list_baton", "1") as String
        val protocol = SystemSessionListProtocol(baton)
        protocol.post(object : BaseProtocol.ProtocolCallback<SystemSessionListRsp> {
            override fun onSuccess(rsp: SystemSessionListRsp?, isFromCache: Boolean) {
                if (rsp == null) {
                    Logger2.error(TAG, "queryNewMessageSession error please check protocol gson log")
                    return
                }
                onGetSessionList(rsp)
                CacheManager.getInstance().put("get_system_session_list_baton", rsp.cacheBaton ?: "", 2)
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                Logger2.error(TAG, "onGetSessionListError: $errCode, $errMsg")
            }
        })
    }

    /**
     * 拉取系统会话处理
     * @param rsp Protocol 返回的结果
     */
    private fun onGetSessionList(rsp: SystemSessionListRsp) {
        Logger2.debug(TAG, "onGetSessionListSuccess")

        val sessions = rsp.sessionList?.mapNotNull { session ->
            val sessionId = session?.sessionId.orEmpty()
            val localConv = conversationManager.getConversation(sessionId)
            session?.schemeUrl = ChatSchemes.Chat1v1Schemes.buildSystemUserChatUrl(session?.sessionId ?: "")
            session?.gameId = "system"
            session?.let {
                it.toConversation().apply {
                    sessionState = it.sessionState ?: "0"
                    if (localConv != null && ConversationFlagUtil2.isPinned(localConv.flag)) {
                        flag = ConversationFlagUtil.withPinned(flag)
                    }
                    if (localConv != null && ConversationFlagUtil2.isMuted(localConv.flag)) {
                        flag = ConversationFlagUtil.withMuted(flag)
                    }
                    if (it.lastSenderUuid != AppContext.getUuid()) {
                        unReadNum += it.unReadUnm ?: 0
                    }
                }
            }
        }

        sessions?.forEach { conversation ->
            conversationManager.saveConversation(conversation)
            val sid = conversation.session_id ?: ""
            messageFetcher.fetchMessages(sid)
        }

        val box = rsp.conversionBox?.let {
            it.toConversation(rsp.sessionList)
        }
        val boxType = box?.session_type ?: "0"
        conversationManager.updateBox(box, boxType)

        conversationManager.notifyListeners()
        msgUnreadCounter.refresh()
    }

    /**
     * 处理单个新系统会话
     * @param session Protocol 返回的session
     */
    fun updateSession(session: Session) {
        if (session.sessionId.isNullOrEmpty()) return
        val conversation = conversationManager.getConversation(session.sessionId ?: "") ?: Conversation()
        session.schemeUrl = ChatSchemes.Chat1v1Schemes.buildSystemUserChatUrl(session.sessionId ?: "")
        session.gameId = "system"
        session.updateConversation(conversation)

        if (session.lastSenderUuid != AppContext.getUuid()) {
            conversation.unReadNum += session.unReadUnm ?: 0
        }
        conversationManager.saveConversation(conversation)

        conversationManager.updateBox(null, conversation.sessionState)

        conversationManager.notifyListeners()

        val sessionId = conversation.session_id ?: ""
        messageFetcher.fetchMessages(sessionId)

        msgUnreadCounter.refresh()
    }
}
