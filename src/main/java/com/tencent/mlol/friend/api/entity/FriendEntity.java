package com.tencent.mlol.friend.api.entity;

/**
 * A friend as the friend data service hands it out: the user id and zone the user info is looked
 * up by, the game uuid and area, and for chats the session, openId and name.
 */
public class FriendEntity {
    public String userId;
    public String zoneId;
    public String uuid;
    public String areaId;
    public String name;
    public String session_id;
    public String openId;
}
