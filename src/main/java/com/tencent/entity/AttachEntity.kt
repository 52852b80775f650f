package com.tencent.entity

/** What a message carries besides its content: the text to copy and the sender's chat bubble. */
data class AttachEntity(
    val copyMsg: String?,
    val bubbleId: String?
)
