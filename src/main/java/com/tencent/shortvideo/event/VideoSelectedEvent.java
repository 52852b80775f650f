package com.tencent.shortvideo.event;

/** The video now selected on the short-video page: its id, and whether it plays immersive. */
public class VideoSelectedEvent {

    private final String videoId;
    private final boolean immersive;

    public VideoSelectedEvent(String videoId, boolean immersive) {
        this.videoId = videoId;
        this.immersive = immersive;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isImmersive() {
        return immersive;
    }
}
