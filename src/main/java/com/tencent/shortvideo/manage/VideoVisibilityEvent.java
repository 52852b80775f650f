package com.tencent.shortvideo.manage;

/** Posted on EventCenter when the owner changed who sees a short video: its doc id and new review status (1 public, 2 only the owner). */
public class VideoVisibilityEvent {
    public final String docId;
    public final int reviewStatus;

    public VideoVisibilityEvent(String docId, int reviewStatus) {
        this.docId = docId;
        this.reviewStatus = reviewStatus;
    }
}
