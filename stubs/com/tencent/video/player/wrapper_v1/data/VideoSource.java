package com.tencent.video.player.wrapper_v1.data;

/** Stand-in for the video player wrapper's source: a type (2 vid, 5 play URL) and the vid or URL. */
public class VideoSource {
    public final int type;
    public final String value;

    public VideoSource(int type, String value) {
        this.type = type;
        this.value = value;
    }
}
