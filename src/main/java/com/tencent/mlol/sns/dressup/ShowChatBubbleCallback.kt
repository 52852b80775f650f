package com.tencent.mlol.sns.dressup

/** Passed to IDressUpService.showChatBubble; no caller reads a member of it yet. */
interface ShowChatBubbleCallback
