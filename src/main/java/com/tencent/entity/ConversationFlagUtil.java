package com.tencent.entity;

/**
 * Builds the flag bits of a conversation; ConversationFlagUtil2 reads them.
 */
public class ConversationFlagUtil {
    static final int FLAG_PINNED = 1;
    static final int FLAG_MUTED = 1 << 1;
    static final int FLAG_MENTIONED = 1 << 2;
    static final int FLAG_SYSTEM = 1 << 3;
    static final int FLAG_SESSION = 1 << 4;
    static final int FLAG_HIDDEN = 1 << 5;

    public static int withPinned(int flag) {
        return flag | FLAG_PINNED;
    }

    public static int withMuted(int flag) {
        return flag | FLAG_MUTED;
    }

    public static int addMentionedFlag(int flag) {
        return flag | FLAG_MENTIONED;
    }

    public static int addSystemFlag(int flag) {
        return flag | FLAG_SYSTEM;
    }

    /** Marks a conversation that came from the server's session list. */
    public static int addSessionFlag(int flag) {
        return flag | FLAG_SESSION;
    }
}
