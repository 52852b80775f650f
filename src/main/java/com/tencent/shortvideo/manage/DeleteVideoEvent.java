package com.tencent.shortvideo.manage;

/** Posted on EventCenter when a short video leaves the feed (deleted, reported or not wanted): its doc id. */
public class DeleteVideoEvent {
    public final String docId;

    public DeleteVideoEvent(String docId) {
        this.docId = docId;
    }
}
