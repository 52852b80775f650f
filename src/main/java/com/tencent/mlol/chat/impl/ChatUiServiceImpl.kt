package com.tencent.mlol.chat.impl

import android.content.Context
import android.view.View
import com.tencent.mlol.chat.api.ChatParam
import com.tencent.mlol.chat.api.IChatUiService
import com.tencent.mlol.chat.impl.entry.RecentChatView

/**
 * The chat UI service: the recent chat picker that share sheets embed.
 */
class ChatUiServiceImpl : IChatUiService {
    override fun buildRecentChatView(context: Context, onChatClick: (ChatParam) -> Unit): View =
        RecentChatView(context).apply { listener = onChatClick }

    /** This build has no welcome guide for the chat entry. */
    override fun tryToShowEntryWelcomeTip(anchorView: View) {
    }
}
