package com.tencent.share;

/** Posted on the EventBus when a share is handed to an outside app. */
public class ShareEvent {
    public final String name;

    public ShareEvent(String name) {
        this.name = name;
    }
}
