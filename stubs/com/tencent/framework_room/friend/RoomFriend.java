package com.tencent.framework_room.friend;

/**
 * Stand-in for the live room framework's friend entry (the framework is not in the project): a friend's uuid, the
 * scene the friendship belongs to and the group the friend is listed under.
 */
public class RoomFriend {
    public String uuid;
    public String scene;
    public String groupName;

    public RoomFriend(String uuid, String scene) {
        this.uuid = uuid;
        this.scene = scene;
    }
}
