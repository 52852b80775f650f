package com.tencent.mlol.sns.dressup

/** Passed to IDressUpService.cleanChatBubble; no caller reads a member of it yet. */
interface CleanChatBubbleCallback
