package com.tencent.mlol.chat.impl

import com.tencent.chat.ChatSessionManager
import com.tencent.entity.Message

/** A chat message on its way out: the message, the callback told its send state, the sender's scene, a photo flag. */
class ChatMessage(val message: Message) {
    var callback: ChatSessionManager.Callback? = null
    var scene: String? = null
    var isPhoto = false
        private set

    fun setIsPhoto(photo: Boolean) {
        isPhoto = photo
    }
}
