package com.tencent.video.player.wrapper_v1.seekbar;

import android.widget.SeekBar;

/** Stand-in for the video player wrapper's seek bar styling by theme name (no themes here). */
public final class SeekBarStyler {
    private SeekBarStyler() {
    }

    public static void apply(SeekBar seekBar, String style, Boolean fullScreen) {
    }
}
