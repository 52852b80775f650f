package com.tencent.qt.qtl.activity.ugc.data;

import android.text.TextUtils;

/**
 * The video of a post: its vid (or a plain play url), cover and cover size, and orientation
 * (1 and 2 are the portrait forms).
 */
public class TopicVideoInfo {
    public String vid;
    public String playUrl;
    public String coverUrl;
    public int coverWidth;
    public int coverHeight;
    public int screenOrientation;

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getCoverWith() {
        return coverWidth;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    /** The vid when there is one, else the play url. */
    public String getVidOrVideoUrl() {
        return !TextUtils.isEmpty(vid) ? vid : playUrl;
    }
}
