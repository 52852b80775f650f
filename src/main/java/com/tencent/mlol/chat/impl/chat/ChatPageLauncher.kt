package com.tencent.mlol.chat.impl.chat

import android.content.Context
import android.content.DialogInterface
import com.blankj.utilcode.util.GsonUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.chat.R
import com.tencent.chat.protocol.ConversationContext
import com.tencent.entity.Conversation
import com.tencent.mlol.chat.api.ChatSchemes
import com.tencent.wgx.utils.dialog.DialogUtil

/**
 * Opens the chat page of a conversation, and asks before a conversation is deleted.
 */
object ChatPageLauncher {
    /** Boxes and system sessions carry their own scheme in the conversation context. */
    @JvmStatic
    fun openChat(context: Context, conversation: Conversation) {
        val scheme = try {
            GsonUtils.fromJson(conversation.conversationContext, ConversationContext::class.java)?.scheme
        } catch (e: Exception) {
            null
        }
        val url = if (scheme.isNullOrEmpty()) {
            ChatSchemes.Chat1v1Schemes.buildChatUrl(conversation.session_id ?: "")
        } else {
            scheme
        }
        ActivityRouteManager.getInstance().jump(context, url)
    }

    /** The listener runs only when the deletion is confirmed. */
    @JvmStatic
    fun showDeleteConfirm(context: Context, listener: DialogInterface.OnClickListener) {
        DialogUtil.showConfirmDialog(context, context.getString(R.string.friends_chat_delete_title),
            context.getString(R.string.friends_chat_delete_message),
            context.getString(R.string.friends_chat_delete_cancel), context.getString(R.string.friends_chat_delete_ok)
        ) { dialog, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) listener.onClick(dialog, which)
        }
    }
}
