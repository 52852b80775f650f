package com.tencent.qtl.sns.dressup.chat

/** The pieces of a chat bubble: its background and the outline images around it. */
enum class ChatBubblePosition {
    BG, TOP_LEFT, TOP_CENTER, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT
}
