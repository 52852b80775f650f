package com.tencent.game.common.summary;

/** Posted on the EventCenter when the user's own LOL role's name and icon are loaded. */
public class LOLEventBean {
    private String name;
    private String iconUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
