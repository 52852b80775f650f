/*
 * Declares the chat module's UI service. It holds constants for the chat home and friend-search
 * schemes, the red-dot observer tags and a tab config key. It also builds the recent-chat view and
 * shows the welcome tip anchored to a view.
 */
package com.tencent.mlol.chat.api

import android.content.Context
import android.view.View
import com.tencent.wegamex.service.WegameService

/**
 * 聊天模块界面服务
 */
interface IChatUiService : WegameService {
    companion object {
        /**
         * 聊天页面
         */
        const val SCHEME_CHAT_PAGE = "valpage://chat_home_page"

        /**
         * 消息总红点提示对象
         */
        const val TOTAL_MSG_RED_DOT_OBSERVER_TAG = "MessageTotal"
        /**
         * Red-dot tag for unread chat messages, kept separate from the total-message tag above.
         */
        const val UNREAD_MSG_RED_DOT_OBSERVER_TAG = "chat_unread_msg"

        /**
         * 控制tab的config配置key
         */
        const val TAB_CONFIG_KEY_SOCIAL_CONTACT = "message_contact_tab"

        /**
         * 搜索好友页面
         */
        const val SCHEME_ACT_SEARCH_FRIEND = "valpage://friend_search"
    }

    /**
     * 构建最近联系人列表页面
     * @param context 上下文
     * @param onChatClick 会话点击事件
     * @return 会话列表控件
     */
    fun buildRecentChatView(context: Context, onChatClick: (ChatParam) -> Unit): View

    /**
     * 展示欢迎引导
     * @param anchorView 引导的锚点控件
     */
    fun tryToShowEntryWelcomeTip(anchorView: View)
}
