/*
 * Carries one tab as Gson fills it from the server's JSON, with each public field bound to its
 * snake_case key; the getters return the fields unchanged, and the icon is the only field with a
 * setter.
 */
package com.tencent.mlol.friend.impl.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A game tab of the friend lists: its game, zone (scene), name and icon, and whether it opens
 * first.
 */
public class FriendTabInfo {
    @SerializedName("game_id")
    public String gameId;
    @SerializedName("game_name")
    public String gameName;
    @SerializedName("game_icon")
    public String gameIcon;
    @SerializedName("scene")
    public String scene;
    /**
     * Gson leaves this false when is_default is absent from the JSON, so a tab is not first unless
     * the server marks it; isDefault() reads it.
     */
    @SerializedName("is_default")
    public boolean isDefault;
    @SerializedName("empty_txt")
    public String emptyTxt;

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public String getScene() {
        return scene;
    }

    public String getEmptyTxt() {
        return emptyTxt;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
