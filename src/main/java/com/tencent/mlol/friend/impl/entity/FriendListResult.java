/*
 * Plain holder for one friend-list response: a paging cursor and counts, owner id and name, and
 * user lists for friends, fans, the blacklist, and added or removed users.
 */
package com.tencent.mlol.friend.impl.entity;

import java.util.List;

public class FriendListResult {
    public String cursor;
    public int count;
    public List<UserEntity> friendList;
    public String id;
    public String name;
    public int total;
    public String summary;
    public List<UserEntity> fansList;
    public List<UserEntity> blackList;
    public String scene;
    public String version;
    public List<UserEntity> addedUsers;
    public List<UserEntity> removedUsers;
}
