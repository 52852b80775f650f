package com.tencent.mlol.chat.api

import android.net.Uri

object ChatSchemes {

    /**
     * Values are inserted without URL encoding, and a null argument becomes the literal text
     * "null". The 1v1 builders target either message_chat or chat.1v1, and the query keys differ
     * by caller, such as uuid, session_id and flags like is_game_friend_chat.
     */
    object Chat1v1Schemes {
        /**
         * 对话页面
         */
        @JvmStatic
        fun buildChatUrl(sessionId: String): String = "valpage://message_chat?sessionId=$sessionId"

        /**
         * 通过uuid打开对话页面
         */
        @JvmStatic
        fun buildUuidChatUrl(uuid: String?): String = "valpage://message_chat?from=1&uuid=$uuid"

        /**
         * 1v1聊天跳转
         *
         * @param isFriend 是否是好友
         * @param scene 好友场景
         */
        @JvmStatic
        fun buildFriendChatUrl(uuid: String?, isFriend: Int, scene: String?, otherScene: String?): String =
                "valpage://chat.1v1?uuid=$uuid&is_friend=$isFriend&scene=$scene&otherScene=$otherScene"

        /**
         * 游戏好友聊天跳转
         */
        @JvmStatic
        fun buildGameFriendChatUrl(sessionId: String?, dstMainUuid: String?, myScene: String?, fiendScene: String?):
                String = "valpage://chat.1v1?session_id=$sessionId&dstMainUuid=$dstMainUuid&myScene=$myScene&fiendScene" +
                "=$fiendScene&is_game_friend_chat=1"


        /**
         * 系统用户聊天跳转
         */
        fun buildSystemUserChatUrl(sessionId: String?): String = "valpage://chat.1v1?session_id=$sessionId&from=2&is_system_user=1"
    }

    /**
     * The scroll offset and message id are written as decimal integers in the query.
     */
    object MultipleChatSchemes {

        /**
         * 多人聊天界面
         * @param sessionId 会话id
         * @param title 标题
         * @param scroll_offset 页面滚动偏移
         * @param msg_id 消息id
         */
        @JvmStatic
        fun buildMultipleChatUrl(sessionId: String, title: String, scroll_offset: Int, msg_id: Int): String = "valpage://chat_1v1_multiple?sessionId=$sessionId&title=$title&scroll_offset=$scroll_offset&msg_id=$msg_id"
    }

    /**
     * The destination uuid goes under the query key "dstUUid", with this mixed casing.
     */
    object ChatInfoSchemes {
        /**
         * 聊天个人信息界面
         */
        @JvmStatic
        fun buildChatInfoUrl(sessionId: String?, dstUuid: String?, scene: String?, gameZone: String?): String =
                "valpage://chat_info_1v1?sessionId=$sessionId&dstUUid=$dstUuid&scene=$scene&game_zone=$gameZone"
    }

    /**
     * Only title is passed through Uri.encode, so it may hold spaces or non-ASCII text. The
     * disable_option and is_sub_page flags are fixed at 1.
     */
    object MessageListSchemes {
        /**
         * 消息列表页跳转链接
         */
        fun buildMessageListUrl(optionStates: String?, title: String?, gameId: String? = ""): String =
                "valpage://message_list?disable_option=1&option_states=$optionStates&game_id=$gameId&title=${Uri.encode(title)}&is_sub_page=1"
    }
}
