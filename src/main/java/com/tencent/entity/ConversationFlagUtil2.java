package com.tencent.entity;

/**
 * Reads the flag bits that ConversationFlagUtil sets. A marked conversation is a pinned one: the
 * action dialog's mark puts it at the top.
 */
public class ConversationFlagUtil2 {
    public static boolean isPinned(int flag) {
        return (flag & ConversationFlagUtil.FLAG_PINNED) != 0;
    }

    public static boolean isMarked(int flag) {
        return isPinned(flag);
    }

    public static boolean isMuted(int flag) {
        return (flag & ConversationFlagUtil.FLAG_MUTED) != 0;
    }

    public static boolean isMentioned(int flag) {
        return (flag & ConversationFlagUtil.FLAG_MENTIONED) != 0;
    }

    public static boolean isHidden(int flag) {
        return (flag & ConversationFlagUtil.FLAG_HIDDEN) != 0;
    }

    public static boolean isSystem(int flag) {
        return (flag & ConversationFlagUtil.FLAG_SYSTEM) != 0;
    }

    public static boolean isSession(int flag) {
        return (flag & ConversationFlagUtil.FLAG_SESSION) != 0;
    }

    public static int withoutPinned(int flag) {
        return flag & ~ConversationFlagUtil.FLAG_PINNED;
    }

    public static boolean isValidState(Conversation.State state) {
        return state == Conversation.State.Normal;
    }
}
