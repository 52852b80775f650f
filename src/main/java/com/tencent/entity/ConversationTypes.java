package com.tencent.entity;

/**
 * Kinds of conversation: the boxes (session type 1000, ids "box_..." and the stranger box) and
 * system sessions are fixed in the list; the others are chats with friends. The message list takes
 * every conversation but the boxes, system notices among them.
 */
public class ConversationTypes {
    public static boolean isNoticeConversation(Conversation c) {
        return ConversationFlagUtil2.isSystem(c.flag);
    }

    public static boolean isFixedConversation(Conversation c) {
        String id = c.session_id == null ? "" : c.session_id;
        return "1000".equals(c.session_type) || id.startsWith("box_") || "stranger_box".equals(id)
                || isNoticeConversation(c);
    }

    public static boolean isFriendConversation(Conversation c) {
        return isNoticeConversation(c) || !isFixedConversation(c);
    }
}
