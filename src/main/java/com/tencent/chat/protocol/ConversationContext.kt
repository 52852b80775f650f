/*
 * Pairs a head URL with a scheme; neither value may be null.
 */
package com.tencent.chat.protocol

data class ConversationContext(
    val headUrl: String,
    val scheme: String
)
