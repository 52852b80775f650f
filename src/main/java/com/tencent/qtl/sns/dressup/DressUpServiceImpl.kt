/*
 * Implements IDressUpService as a thin delegate: config queries and permission checks go to
 * DressUpRegistry, while chat bubble download, folder lookup, display and cleanup go to
 * ChatBubbleManager. It holds no state of its own, so every result comes from those two objects.
 */
package com.tencent.qtl.sns.dressup

import android.widget.FrameLayout
import android.widget.TextView
import com.tencent.mlol.sns.dressup.CleanChatBubbleCallback
import com.tencent.mlol.sns.dressup.IDressUpService
import com.tencent.mlol.sns.dressup.ShowChatBubbleCallback
import com.tencent.qtl.sns.dressup.chat.ChatBubbleManager

class DressUpServiceImpl : IDressUpService {
    override fun queryDressUpConfig(biz: String) {
        DressUpRegistry.queryConfig(biz)
    }

    override fun downloadDressUpResource(chatBubbleId: String) {
        ChatBubbleManager.download(chatBubbleId)
    }

    override fun getChatBubbleDirectory(chatBubbleId: String): String {
        return ChatBubbleManager.getDirectory(chatBubbleId)
    }

    /**
     * Every argument, including the callback, is passed to ChatBubbleManager.show unchanged.
     */
    override fun showChatBubble(
            container: FrameLayout,
            textView: TextView,
            width: Int,
            content: String,
            callback: ShowChatBubbleCallback
    ) {
        ChatBubbleManager.show(container, textView, width, content, callback)
    }

    override fun cleanChatBubble(container: FrameLayout, callback: CleanChatBubbleCallback) {
        ChatBubbleManager.clean(container, callback)
    }

    override fun queryPermission() {
        DressUpRegistry.requestPermission()
    }

    override fun hasSetMoodStatePermission(): Boolean {
        return DressUpRegistry.hasMoodStatePermission()
    }
}
