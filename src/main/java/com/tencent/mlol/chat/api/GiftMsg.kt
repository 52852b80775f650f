package com.tencent.mlol.chat.api

/**
 * A gift sent in a chat, read from the RN page's JSON; its title is the message text.
 */
data class GiftMsg(
    val title: String? = null
)
