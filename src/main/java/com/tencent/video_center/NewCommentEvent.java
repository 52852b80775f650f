package com.tencent.video_center;

/** A comment was published on a video page: its id. */
public class NewCommentEvent {
    public final String commentId;

    public NewCommentEvent(String commentId) {
        this.commentId = commentId;
    }
}
