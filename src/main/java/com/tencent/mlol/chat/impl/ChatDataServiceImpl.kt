/*
 * Serves recent chats, flags and last texts read from the chat session manager's conversations,
 * and sends text, share, image and gift messages through SendChatMsgProtocol. After a successful
 * send, the conversation takes the server's modified text (or the local text), the current time
 * and a listener notification. Conversation changes reach the registered listeners through one
 * shared ConversationListener. While forced sessions are registered, that listener filters changes
 * by comparing each forced session's last text and flag with the snapshot last dispatched.
 * forcedSessions and dispatched are only touched under the forcedSessions lock.
 */
package com.tencent.mlol.chat.impl

import com.blankj.utilcode.util.GsonUtils
import com.tencent.chat.ChatSessionManager
import com.tencent.chat.conversation.ConversationManager
import com.tencent.chat.protocol.ExpandContext
import com.tencent.chat.protocol.SendChatMsgProtocol
import com.tencent.chat.protocol.SendChatMsgRequest
import com.tencent.chat.protocol.SendChatMsgResponse
import com.tencent.common.log.Logger2
import com.tencent.container.protocol.BaseProtocol
import com.tencent.entity.Conversation
import com.tencent.entity.ConversationFlagUtil2
import com.tencent.entity.ConversationTypes
import com.tencent.mlol.chat.api.ChatParam
import com.tencent.mlol.chat.api.GiftMsg
import com.tencent.mlol.chat.api.IChatDataService
import com.tencent.mlol.chat.api.ShareMsg
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

/**
 * The chat data service: recent chats from the chat sessions, and messages sent to the backend;
 * a sent message becomes the last text of its conversation.
 */
class ChatDataServiceImpl : IChatDataService {
    /**
     * A getter, so each use reads the manager's current conversation manager.
     */
    private val sessions get() = ChatSessionManager.getInstance().conversationManager

    /**
     * Fixed conversations are left out and the rest are ordered newest first; a conversation with
     * no time sorts as 0, after all dated ones.
     */
    override fun getRecentChat(): List<ChatParam> =
        sessions.allConversations.filter { !ConversationTypes.isFixedConversation(it) }
            .sortedByDescending { it.time?.time ?: 0L }
            .map {
                // The fourth argument is 1 when the conversation has a scene and 0 when it has
                // none or an empty one.
                ChatParam(it.session_id ?: "", "", it.owner_uuid, if (it.scene.isNullOrEmpty()) 0 else 1,
                    it.scene, it.session_name)
            }

    override fun getConversationStickyState(sessionId: String): Boolean =
        sessions.getConversation(sessionId)?.let { ConversationFlagUtil2.isMarked(it.flag) } ?: false

    override fun sendText(chatParam: ChatParam, text: String) {
        send(chatParam, text, request(chatParam, text = text)) {}
    }

    /**
     * The local last text of a share is its title, not the message text sent to the server.
     */
    override fun sendShareMessage(chatParam: ChatParam, msg: ShareMsg, qrcode: String?) {
        // The share card as the message factory builds it: its kind and the expand type and context of expand_msg_info.
        val message = ChatMessageFactory.createShareMessage(msg, Conversation().also { it.session_id = chatParam.sessionId },
            object : ChatSessionManager.Callback {}).message
        send(chatParam, msg.title, request(chatParam, text = message.text, expandType = message.expandType,
            expandContext = message.expandContext, msgType = message.type)) {}
    }

    /**
     * An image has no text, so its conversation's local last text becomes an empty string unless
     * the server returns a modified text.
     */
    override fun sendImg(chatParam: ChatParam, photoId: String) {
        send(chatParam, "", request(chatParam, photoId = photoId)) {}
    }

    override fun sendGift(chatParam: ChatParam, giftMsg: GiftMsg?, callback: (suc: Boolean) -> Unit) {
        // 打赏礼物: expand type 1, the gift as JSON in the expand context.
        send(chatParam, giftMsg?.title, request(chatParam, text = giftMsg?.title, expandType = "1",
            expandContext = GsonUtils.toJson(ExpandContext(giftMsg = giftMsg))), callback)
    }

    override fun getConversationLastText(sessionId: String): String? = sessions.getConversation(sessionId)?.last_text

    override fun isConversationAtMe(sessionId: String): Boolean =
        sessions.getConversation(sessionId)?.let { ConversationFlagUtil2.isMentioned(it.flag) } ?: false

    /**
     * Copy-on-write lets the dispatch loop iterate while listeners are added or removed.
     */
    private val changedListeners = CopyOnWriteArrayList<IChatDataService.OnConversationChangedListener>()

    /** Forced session id to how many callers added it. */
    private val forcedSessions = HashMap<String, Int>()

    /** The last text and flag of each forced session when listeners last heard of it. */
    private val dispatched = HashMap<String, Pair<String?, Int>>()

    /**
     * A session with no conversation snapshots as (null, 0), so its later creation counts as a
     * change.
     */
    private fun snapshot(sessionId: String) = sessions.getConversation(sessionId).let { it?.last_text to (it?.flag ?: 0) }

    /**
     * With forced sessions, listeners hear of a change only when one of those sessions changed;
     * without any, of every change.
     */
    private val conversationListener = object : ConversationManager.ConversationListener {
        override fun onConversationsChanged() {
            val changed = synchronized(forcedSessions) {
                // Each forced session whose snapshot differs is re-snapshotted in the same pass,
                // so one change is dispatched once; with no forced sessions, every change passes.
                forcedSessions.isEmpty() || forcedSessions.keys.filter { dispatched[it] != snapshot(it) }
                    .onEach { dispatched[it] = snapshot(it) }.isNotEmpty()
            }
            if (changed) changedListeners.forEach { it.onConversationChanged() }
        }
    }

    override fun addConversationChangedListener(listener: IChatDataService.OnConversationChangedListener) {
        if (!changedListeners.contains(listener)) changedListeners.add(listener)
        // The shared listener is registered again on each add; the manager's own handling of
        // repeats decides whether it is attached more than once.
        sessions.addListener(conversationListener)
    }

    override fun removeConversationChangedListener(listener: IChatDataService.OnConversationChangedListener) {
        changedListeners.remove(listener)
        // The shared listener is detached once the last listener is gone.
        if (changedListeners.isEmpty()) sessions.removeListener(conversationListener)
    }

    override fun addForceDispatchSession(sessionId: String) {
        synchronized(forcedSessions) {
            // Counts repeated adds, so the session stays forced until each add has a matching
            // remove.
            forcedSessions[sessionId] = (forcedSessions[sessionId] ?: 0) + 1
            // The baseline snapshot keeps the current state of the session from being reported as
            // a change.
            dispatched[sessionId] = snapshot(sessionId)
        }
    }

    override fun removeForceDispatchSession(sessionId: String) {
        synchronized(forcedSessions) {
            // A session that was never added is ignored.
            val count = (forcedSessions[sessionId] ?: return) - 1
            if (count > 0) {
                forcedSessions[sessionId] = count
            } else {
                forcedSessions.remove(sessionId)
                dispatched.remove(sessionId)
            }
        }
    }

    private fun request(chatParam: ChatParam, text: String? = null, photoId: String? = null,
                        expandType: String? = null, expandContext: String? = null, msgType: Int = 0) =
        SendChatMsgRequest(chatParam.sessionId, abs(System.currentTimeMillis().toInt() / 1000), text, photoId,
            expandType, expandContext, chatParam.scene, chatParam.isGameFriend, msgType)

    /**
     * The callback reports true even when the session has no local conversation to update.
     */
    private fun send(chatParam: ChatParam, lastText: String?, req: SendChatMsgRequest, callback: (Boolean) -> Unit) {
        SendChatMsgProtocol(req).post(object : BaseProtocol.ProtocolCallback<SendChatMsgResponse> {
            override fun onSuccess(rsp: SendChatMsgResponse?, isFromCache: Boolean) {
                sessions.getConversation(chatParam.sessionId)?.let {
                    // The server's modified text wins over the local text; setting the time moves
                    // the conversation to the top of getRecentChat.
                    it.last_text = rsp?.modifiedText ?: lastText
                    it.time = Date()
                    sessions.notifyListeners()
                }
                callback(true)
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                // On failure the conversation is left unchanged.
                Logger2.error(TAG, "send to ${chatParam.sessionId}: $errCode, $errMsg")
                callback(false)
            }
        })
    }

    companion object {
        private const val TAG = "ChatDataService"
    }
}
