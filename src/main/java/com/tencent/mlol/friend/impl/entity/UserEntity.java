/*
 * Holds one user's relation to the current account and some user details. The blacklist, fan,
 * focus, game-friend and raw-friend flags are ints. It also keeps the scene, ids, online status
 * and group name. It is filled either from a JSON object or from a GameFriendRecord.
 */
package com.tencent.mlol.friend.impl.entity;

import com.tencent.mlol.friend.impl.gamefriend.cache.GameFriendRecord;

import java.io.Serializable;

import org.json.JSONObject;

public class UserEntity implements Serializable {
    public int is_black_user;
    public int is_fans;
    public int is_focus;
    public int is_game_friend;
    public int is_raw_friend;
    public String relation_content;
    public String scene;
    public String uuid;
    public String sub_uuid;
    public String online_status;
    public String online_status_color;
    public String session_id;
    public int ts;
    public int isPhoneAppUser;
    public String groupName;

    public UserEntity() {
    }

    /**
     * Missing keys become "" for strings and 0 for ints through optString and optInt. sub_uuid is
     * read from the "scene_uuid" key. isPhoneAppUser is not read here and stays 0.
     */
    public UserEntity(JSONObject json) {
        this.uuid = json.optString("uuid");
        this.sub_uuid = json.optString("scene_uuid");
        this.scene = json.optString("scene");
        this.groupName = json.optString("group_name");
        this.is_black_user = json.optInt("is_black_user");
        this.is_game_friend = json.optInt("is_game_friend");
        this.is_fans = json.optInt("is_fans");
        this.is_focus = json.optInt("is_focus");
        this.relation_content = json.optString("relation_content");
        this.is_raw_friend = json.optInt("is_raw_friend");
        this.ts = json.optInt("ts");
        this.online_status = json.optString("online_status");
        this.online_status_color = json.optString("online_status_color");
        this.session_id = json.optString("session_id");
    }

    /**
     * A null record yields an entity with only default values. Otherwise uuid and sub_uuid both
     * take the record's uuid, and is_game_friend is forced to 1.
     */
    public static UserEntity GameFriendToUserEntity(GameFriendRecord record) {
        UserEntity userEntity = new UserEntity();
        if (record != null) {
            userEntity.scene = record.getScene();
            userEntity.sub_uuid = record.getUuid();
            userEntity.groupName = record.getGroupName();
            userEntity.is_game_friend = 1;
            userEntity.uuid = record.getUuid();
        }
        return userEntity;
    }
}
