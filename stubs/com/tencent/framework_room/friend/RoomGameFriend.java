package com.tencent.framework_room.friend;

/**
 * Stand-in for the live room framework's game friend entry (the framework is not in the project): the friend's uuid,
 * game region, game cell (group) and whether the friend is online in the game.
 */
public class RoomGameFriend {
    public String uuid;
    public String region;
    public String gameCell;
    public boolean online;
}
