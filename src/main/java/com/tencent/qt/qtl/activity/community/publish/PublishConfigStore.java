package com.tencent.qt.qtl.activity.community.publish;

import com.blankj.utilcode.util.SPUtils;

/** Keeps the publish settings that the server hands out with the open-SDK app list. */
public class PublishConfigStore {
    public static final PublishConfigStore instance = new PublishConfigStore();

    private final SPUtils prefs = SPUtils.getInstance("publish_config");

    /** The games a post can be tagged with, as the server's JSON array. */
    public void saveGames(String gamesJson) {
        prefs.put("games", gamesJson);
    }

    /** The channels a post can go to, as the server's JSON array. */
    public void saveChannels(String channelsJson) {
        prefs.put("channels", channelsJson);
    }

    /** How many pictures one post may carry. */
    public void saveAlbumSize(int albumSize) {
        prefs.put("album_size", albumSize);
    }
}
