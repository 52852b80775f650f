package com.tencent.entity;

import java.util.Date;

/**
 * A chat message of a session. senderUuidType is 0 for a user, 2 for a system notice (then extra
 * holds the notice JSON); status is 1 while sending, 0 once sent.
 */
public class Message {
    public String sessionId;
    public int sequence;
    public int random;
    public int type;
    public String senderUuid;
    public String senderOpenid;
    public int senderUuidType;
    public String nickName;
    public String text;
    public String photoId;
    public int status;
    public Date time;
    public String expandType;
    public String expandContext;
    public String extra;
    public java.util.List<String> sysMsgList;
    public AttachEntity attachEntity;
}
