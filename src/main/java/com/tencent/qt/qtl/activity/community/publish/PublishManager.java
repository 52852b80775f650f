package com.tencent.qt.qtl.activity.community.publish;

import com.tencent.mlol.community.api.PublishingEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The state of the post being published: the last PublishingEvent posted sticky on the event bus,
 * which a page shown later replays; release() drops it (the main page goes).
 */
public class PublishManager {
    public static final PublishManager INSTANCE = new PublishManager();

    private PublishManager() {
    }

    public PublishingEvent getPublishingEvent() {
        return EventBus.getDefault().getStickyEvent(PublishingEvent.class);
    }

    public void release() {
        EventBus.getDefault().removeStickyEvent(PublishingEvent.class);
    }
}
