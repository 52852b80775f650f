/*
 * Builds a list dialog of actions for one conversation and performs the chosen one. Each row's
 * position in the dialog equals its index in optList, so a click maps back to its OptItem.
 * performOption then dispatches on the code: 0 toggles the mark, 1 deletes, 2 opens the chat. A
 * tracking event is reported after any click.
 */
package com.tencent.mlol.chat.impl.conversation.items

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.widget.AdapterView
import com.tencent.chat.ChatSessionManager
import com.tencent.container.app.AppConfig2
import com.tencent.entity.Conversation
import com.tencent.entity.ConversationFlagUtil2
import com.tencent.entity.ConversationTypes
import com.tencent.mlol.chat.impl.chat.ChatPageLauncher
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wgx.utils.dialog.DialogUtil

object ConversationActionDialog {

    /**
     * code picks the branch in performOption, and name is both the row label and the tracked
     * tabName.
     */
    data class OptItem(
        val code:Int,
        val name:String,
    )

    fun showActionDialog(context: Context, bean: Conversation, isSearchMode: Boolean): Dialog {
        // 标题
        val title = bean.session_name ?: ""

        // 内容
        val optList = arrayListOf<OptItem>()
        /**
         * Mark and delete appear only outside search mode and for non-fixed conversations. Chat is
         * always added last, so the dialog has three rows or one.
         */
        if (!isSearchMode && !ConversationTypes.isFixedConversation(bean)) {
            // 标记/取消标记
            optList.add(OptItem(0, if (ConversationFlagUtil2.isMarked(bean.flag)) "" else ""))
            // 删除
            optList.add(OptItem(1, ""))
        }
        // 聊天按钮
        optList.add(OptItem(2, ""))
        /**
         * The labels keep optList order, so a click position indexes optList directly.
         */
        val optArr = optList.map { it.name }.toTypedArray()

        // 点击
        val optClick = AdapterView.OnItemClickListener { _, _, position, _ ->
            performOption(context, optList.getOrNull(position), bean)
        }

        // 显示
        return DialogUtil.showListDialog(context, title, optArr, optClick)
    }

    private fun performOption(context: Context, option: OptItem?, conversation: Conversation) {
        // A null option from an out-of-range position matches no branch, but the event is still
        // traced with an empty tabName.
        when (option?.code) {
            0 -> {
                ChatSessionManager.getInstance().toggleMark(conversation)
            }

            1 -> {
                // With direct delete configured, the conversation is removed at once. Otherwise
                // deletion runs only inside the confirm listener.
                if (AppConfig2.isDirectDelete()) {
                    ChatSessionManager.getInstance().deleteConversation(conversation)
                } else {
                    ChatPageLauncher.showDeleteConfirm(context, DialogInterface.OnClickListener { _, _ ->
                        ChatSessionManager.getInstance().deleteConversation(conversation)
                    })
                }
            }

            2 -> ChatPageLauncher.openChat(context, conversation)
        }
        // 埋点
        MtaHelper.build("60475")
            .prop("tabName", option?.name ?: "")
            .traceEvent()
    }

}
