package com.tencent.chat.protocol

import com.tencent.mlol.chat.api.GiftMsg

/** The expand context of a message, as JSON in its expand_context: a gift message's gift. */
data class ExpandContext(
    val giftMsg: GiftMsg? = null
)
