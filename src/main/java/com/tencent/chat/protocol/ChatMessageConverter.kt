/*
 * Converts server ChatSessionMsgEntity records into local Message entities. toMessage is the entry
 * point: it drops unsupported types, then takes the system or normal path. Both paths build on
 * toBasicMessage and differ only in senderUuidType and extra. It then sets the session id and
 * expand fields, a sys-msg list picked by whether the sender is the current user, and an attach
 * entity. isSupportedMsgType repeats the type list for a plain Int, without the null case.
 */
package com.tencent.chat.protocol

import com.blankj.utilcode.util.GsonUtils
import com.tencent.entity.AttachEntity
import com.tencent.entity.Message
import com.tencent.entity.MessageExt
import java.util.Date

fun ChatSessionMsgEntity.isSupport(): Boolean {
    return when (this.msgType) {
        null, 0, 1, 200, 301, 310, 400 -> true
        else -> false
    }
}

/**
 * Type 310 counts as a system notice even when systemMsg is absent, and any non-null systemMsg
 * does too whatever the type.
 */
fun ChatSessionMsgEntity.isSystemNotify(): Boolean {
    return this.systemMsg != null || this.msgType == 310
}

fun ChatSessionMsgEntity.toMessage(sessionId: String, selfUuid: String): Message? {
    if (!isSupport()) return null
    val message = if (isSystemNotify()) {
        this.toSystemMessage()
    } else {
        this.toNormalMessage()
    }
    message.sessionId = sessionId
    message.expandContext = expandContext ?: ""
    message.expandType = expandType ?: ""
    // Messages the current user sent carry senderSysMsg; everyone else's carry receiverSysMsg, and
    // a null list is stored as empty.
    if (message.senderUuid == selfUuid) {
        MessageExt.setSysMsgList(message, senderSysMsg ?: emptyList())
    } else {
        MessageExt.setSysMsgList(message, receiverSysMsg ?: emptyList())
    }
    MessageExt.setAttachEntity(message, AttachEntity(copyMsg, bubbleId))
    return message
}

private fun ChatSessionMsgEntity.toSystemMessage(): Message {
    return this.toBasicMessage().also {
        it.senderUuidType = 2
        it.extra = GsonUtils.toJson(systemMsg ?: "")
    }
}

private fun ChatSessionMsgEntity.toNormalMessage(): Message {
    return this.toBasicMessage().also {
        it.senderUuidType = 0
    }
}

fun ChatSessionMsgEntity.toBasicMessage(): Message {
    return Message().also {
        it.type = this.msgType ?: 0
        // The Long sequence is narrowed with toInt, so values above Int range wrap.
        it.sequence = this.chatMsgSeq?.toInt() ?: 0
        it.senderUuid = this.senderId ?: ""
        it.nickName = this.senderNick ?: ""
        // sendTime is in seconds and is scaled to milliseconds; a missing value gives the epoch.
        it.time = Date((this.sendTime ?: 0L) * 1000)
        it.senderOpenid = this.openId ?: ""
        it.status = 0
        it.random = this.msgBody?.head?.random?.toInt() ?: 0
        it.text = this.msgBody?.newMsgBody?.text?.str ?: ""
        it.photoId = getPhotoId()
    }
}

private fun ChatSessionMsgEntity.getPhotoId(): String {
    val array = this.msgBody?.newMsgBody?.image
    if (array?.size ?: 0 > 0) {
        return array?.firstOrNull()?.url?.removeSuffix("/0") ?: ""
    }

    return ""
}

fun isSupportedMsgType(msgType: Int) = when (msgType) {
    0,
    1,
    200,
    301,
    310,
    400,
    -> true
    else -> false
}
