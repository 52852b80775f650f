/*
 * Chainable top-bar setters that each return this; only the title and the OnTopControllerListener
 * are kept, while the visibility flags and the TopControllerListener overload are ignored.
 */
package com.tencent.video.player.wrapper_v1;

import com.tencent.video.player.wrapper_v1.listener.OnTopControllerListener;
import com.tencent.video.player.wrapper_v1.listener.TopControllerListener;

/** Stand-in for the video player wrapper's top bar (back, title, share, more). */
public class TopController {
    private String title;
    private OnTopControllerListener listener;

    public TopController setBackVisible(boolean visible) {
        return this;
    }

    public TopController setTitleVisible(boolean visible) {
        return this;
    }

    public TopController setMoreVisible(boolean visible) {
        return this;
    }

    public TopController setShareVisible(boolean visible) {
        return this;
    }

    public TopController setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    /** Whether the bar shows at all (off while the player is resized small). */
    public void setBarEnabled(boolean enabled) {
    }

    public TopController setListener(OnTopControllerListener listener) {
        this.listener = listener;
        return this;
    }

    public TopController setShowBack(boolean show) {
        return this;
    }

    public TopController setShowShare(boolean show) {
        return this;
    }

    public TopController setShowTitle(boolean show) {
        return this;
    }

    public TopController setShowDownload(boolean show) {
        return this;
    }

    public TopController setShowMore(boolean show) {
        return this;
    }

    public TopController setShowFeedback(boolean show) {
        return this;
    }

    public TopController setListener(TopControllerListener listener) {
        return this;
    }
}
