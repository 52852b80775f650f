package com.tencent.info;

/**
 * Posted when a feed entity has been read, so every list showing it marks it read. sender is the
 * list that marked it first.
 */
public class FeedReadEvent {
    public final Object sender;
    public final Object entity;

    public FeedReadEvent(Object sender, Object entity) {
        this.sender = sender;
        this.entity = entity;
    }
}
