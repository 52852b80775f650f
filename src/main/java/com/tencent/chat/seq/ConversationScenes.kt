package com.tencent.chat.seq

import com.tencent.entity.Conversation

/** The scene a new conversation starts in: both sides' scene is the one its key names. */
object ConversationScenes {
    @JvmStatic
    fun applyScene(conversation: Conversation, sceneKey: String?) {
        conversation.scene = sceneKey
        conversation.otherScene = sceneKey
    }
}
