/*
 * Share targets used as keys in ShareManager's handler map; channelName returns the string each
 * constant was built with.
 */
package com.tencent.share.core;

public enum WGXShareChannel {
    wxSession(""),       //微信
    wxTimeline(""),   //微信朋友圈
    wxMiniProgram(""),
    qqSession(""),
    qZone(""),
    weibo(""),
    xhs(""),
    zmSession(""),
    zmTimeline(""),
    valFriend(""),
    valChatRoom(""),
    zmChatRoom("");

    private String name;

    WGXShareChannel(String name) {
        this.name = name;
    }

    public String channelName() {
        return name;
    }
}
