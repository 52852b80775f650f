package com.tencent.qt.qtl.activity.community.entrance;

import android.app.Activity;
import android.content.Intent;

import com.tencent.qt.qtl.activity.community.publish.PublishIntentBuilder;

/**
 * Opens the publish page for a new post from a list: the post is written from (from), for the
 * list (listKey) and channel it was started in.
 */
public class PostPublishLauncher {
    private final Activity activity;
    private final String from;
    private final String listKey;
    private final String channelId;
    private final String zmSource;

    public PostPublishLauncher(Activity activity, String from, String listKey, String channelId, String zmSource) {
        this.activity = activity;
        this.from = from;
        this.listKey = listKey;
        this.channelId = channelId;
        this.zmSource = zmSource;
    }

    public void launch() {
        Intent intent = new PublishIntentBuilder()
                .setFrom(from)
                .setListKey(listKey)
                .setChannelId(channelId)
                .setZmSource(zmSource)
                .buildIntent();
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
    }
}
