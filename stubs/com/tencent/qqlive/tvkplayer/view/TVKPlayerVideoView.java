package com.tencent.qqlive.tvkplayer.view;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the native video player's (TVK) video view: a plain frame, no surface. */
public class TVKPlayerVideoView extends FrameLayout {
    public TVKPlayerVideoView(Context context) {
        super(context);
    }
}
