package com.tencent.video_center.arcane;

/** The video of a page changed: the page (its activity's hash code) and the new video's comment ids. */
public class VideoChangedEvent {
    public final int activityHash;
    public final String uuid;
    public final String commentId;

    public VideoChangedEvent(int activityHash, String uuid, String commentId) {
        this.activityHash = activityHash;
        this.uuid = uuid;
        this.commentId = commentId;
    }
}
