package com.tencent.entity

/**
 * Sets the extras of a message that the server sends along: the system hints shown under it and
 * its AttachEntity.
 */
object MessageExt {
    @JvmStatic
    fun setSysMsgList(message: Message, sysMsgList: List<String>) {
        message.sysMsgList = sysMsgList
    }

    @JvmStatic
    fun setAttachEntity(message: Message, attachEntity: AttachEntity) {
        message.attachEntity = attachEntity
    }
}
