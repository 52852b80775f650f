package com.tencent.entity;

import java.util.Date;

/**
 * A chat session as the message list shows it: a 1v1 or group session, the stranger box or a
 * system session. flag holds the bits of ConversationFlagUtil.
 */
public class Conversation {
    public enum State {
        Normal,
        Deleted
    }

    public long conId;
    public String session_id;
    public String session_type;
    public String session_name;
    public String owner_uuid;
    public String scene;
    public String otherScene;
    public String gameId;
    /** The state filter of the message tabs ("0" for the main list). */
    public String sessionState;
    public State state = State.Normal;
    /** JSON of ConversationContext: head image and scheme of boxes and system sessions. */
    public String conversationContext;
    public String last_text;
    public Date time;
    public long cur_msg_seq;
    public int unReadNum;
    public int isRedDot;
    public int flag;
    public boolean isAppUser;
    /** Sort weight of the new list style, smaller first. */
    public int order_weight;
}
