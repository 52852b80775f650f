package com.tencent.qt.qtl.activity.community.publish.channels;

/**
 * A channel a post can also go to (an item of the publish config's "channels"): its id, the name shown and the link
 * of the page that binds its account.
 */
public class ChannelType {
    private String id;
    private String name;
    private String intent;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntent() {
        return intent;
    }
}
