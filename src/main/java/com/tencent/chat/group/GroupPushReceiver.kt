package com.tencent.chat.group

import com.blankj.utilcode.util.GsonUtils
import com.tencent.chat.protocol.Session
import com.tencent.chat.system.SystemSessionManager
import com.tencent.common.log.Logger2
import org.json.JSONException
import org.json.JSONObject

/**
 * Push 接收解析器
 *
 * 负责解析和处理群推送数据：
 * - onBroadcastGroupMsg(): 解析推送广播（支持 type=1 Session 更新、type=2 消息推送、type=3 系统消息）
 * - onReceivePushData(): 处理 Push 数据（分发到 EventSender）
 * - onReceiveGameTeamPush(): 处理 Push 消息数据（分发 RN 事件）
 * - onReceiveSystemData(): 处理系统消息数据
 * - chatRnEventSender / gameTeamEventSender: 懒加载的 Sender 实例
 * - resumeGroupMessages() / pauseGroupMessages(): 透传 GroupMessageManager
 */
class GroupPushReceiver(
    private val groupSessionManager: GroupSessionManager,
    private val systemSessionManager: SystemSessionManager,
    private val groupMessageManager: GroupMessageManager
) {

    companion object {
        private const val TAG = "GroupPushReceiver"
    }

    fun resumeGroupMessages() {
        groupMessageManager.resume()
    }

    fun pauseGroupMessages() {
        groupMessageManager.pause()
    }

    fun onBroadcastGroupMsg(expressMsg: ByteArray?) {
        if (expressMsg == null) {
            Logger2.error(TAG, "onBroadcastGroupMsg error, expressMsg is null")
            return
        }
        try {
            val msg = String(expressMsg, Charsets.UTF_8)
            val jsonMsg = JSONObject(msg)
            val type = jsonMsg.optInt("type")
            Logger2.info(TAG, "onBroadcastGroupMsg type = $type")
            if (type == 1) {
                // 群会话更新
                val data = jsonMsg.optString("data", "")
                onReceivePushData(data)
            } else if (type == 2) {
                // 向聊天 RN 和车队发送消息推送
                val data = jsonMsg.optString("data", "")
                onReceiveGameTeamPush(data)
            } else if (type == 3) {
                val data = jsonMsg.optString("data", "")
                onReceiveSystemData(data)
            } else {
                Logger2.error(TAG, "onBroadcastGroupMsg error, type = $type")
            }
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }

    private val chatRnEventSender: ChatRnEventSender by lazy {
        ChatRnEventSender()
    }

    private val gameTeamEventSender: CodeVMsgForwarder by lazy {
        CodeVMsgForwarder()
    }

    @Throws(JSONException::class)
    private fun onReceivePushData(data: String) {
        val pushJson = JSONObject(data)
        chatRnEventSender.onPushReceived(data)
        val msgJson = pushJson.optString("lastest_msg", "")

        gameTeamEventSender.forwardTeamMsg(data)

        handleGroupPushMsg(msgJson)

        // 处理各种推送消息
        val type = pushJson.optString("type", "")
        Logger2.debug(TAG, "onReceivePushData type = $type")
        when (type) {
            "unbind" -> {
                handleUnbind(pushJson)
                return
            }
            "log_out" -> {
                handleLogout(pushJson)
                return
            }
            else -> {
                Logger2.info(TAG, "onReceivePushData type = $type")
            }
        }
    }

    private fun onReceiveGameTeamPush(data: String) {
        chatRnEventSender.onPushReceived(data)
        gameTeamEventSender.forwardRoomMsg(data)
    }

    private fun handleGroupPushMsg(msgJson: String) {
        val session = GsonUtils.fromJson(msgJson, Session::class.java)
        if (session == null) {
            return
        }
        if (session.sessionId.isNullOrEmpty()) {
            Logger2.warn(TAG, "handleGroupPushMsg session id is null")
            return
        }
        if (session.sessionName.isNullOrEmpty()) {
            Logger2.warn(TAG, "handleGroupPushMsg session name is null")
            return
        }
        if (session.schemeUrl.isNullOrEmpty()) {
            Logger2.warn(TAG, "handleGroupPushMsg session header url is null")
            return
        }
        groupMessageManager.enqueueSession(session)
    }

    private fun handleUnbind(pushJson: JSONObject) {
        Logger2.info(TAG, "handleUnbind")
        val sessionId = pushJson.optString("session_id", "")
        val content = pushJson.optJSONObject("content")
        val uuid = content?.optString("uuid")

        if (sessionId.isNullOrEmpty() || uuid.isNullOrEmpty()) {
            Logger2.error(TAG, "handleUnbind not work cause session id: $sessionId, uuid: $uuid")
            return
        }

        groupSessionManager.removeSession(sessionId)
    }

    private fun handleLogout(pushJson: JSONObject) {
        val sessionId = pushJson.optString("session_id", "")
        val content = pushJson.optJSONObject("content")
        val uuid = content?.optString("uuid")
        val contentData = pushJson.optJSONObject("content")
        val logoutFrom = contentData?.optString("from")
        Logger2.info(TAG, "handleLogout $pushJson")

        if (sessionId.isNullOrEmpty() || uuid.isNullOrEmpty()) {
            Logger2.error(TAG, "handleLogout not work cause session id: $sessionId, uuid: $uuid")
            return
        }

        groupSessionManager.removeSession(sessionId)
    }

    private fun onReceiveSystemData(data: String) {
        val push = JSONObject(data)
        val systemData = push.optString("data", "")
        Logger2.debug(TAG, "onReceiveSystemData inner data = $systemData")
        val session = GsonUtils.fromJson(systemData, Session::class.java)
        if (session != null) {
            systemSessionManager.updateSession(session)
        }
    }
}
