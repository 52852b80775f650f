/*
 * Declares the dress-up calls. Only getChatBubbleDirectory and hasSetMoodStatePermission return a
 * value; the others either return nothing or take a callback.
 */
package com.tencent.mlol.sns.dressup

import android.widget.FrameLayout
import android.widget.TextView
import com.tencent.wegamex.service.WegameService

/**
 * Dress-up: configs, chat bubbles and the mood-state permission of the logged-in user.
 */
interface IDressUpService : WegameService {
    fun queryDressUpConfig(biz: String)

    fun downloadDressUpResource(chatBubbleId: String)

    fun getChatBubbleDirectory(chatBubbleId: String): String

    fun showChatBubble(container: FrameLayout, textView: TextView, width: Int, content: String,
                       callback: ShowChatBubbleCallback)

    fun cleanChatBubble(container: FrameLayout, callback: CleanChatBubbleCallback)

    fun queryPermission()

    /**
     * This answers at once; nothing in the interface tells when queryPermission has finished.
     */
    fun hasSetMoodStatePermission(): Boolean
}
