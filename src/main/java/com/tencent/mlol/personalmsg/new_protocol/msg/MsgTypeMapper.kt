package com.tencent.mlol.personalmsg.new_protocol.msg

/**
 * The server's msg_type number as a notify message type; null for a number the box doesn't know.
 */
object MsgTypeMapper {
    fun map(msgType: Int): MsgNotifySvrMsgType? = MsgNotifySvrMsgType.values().firstOrNull { it.value == msgType }
}
