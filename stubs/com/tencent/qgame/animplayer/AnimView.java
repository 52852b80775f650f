package com.tencent.qgame.animplayer;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.util.ScaleType;

/**
 * Stand-in for the VAP animation player view (plays an mp4 with an alpha channel through a native
 * decoder). The decoder can't run here: a play request is kept and nothing is drawn.
 */
public class AnimView extends FrameLayout {
    private ScaleType scaleType = ScaleType.FIT_XY;
    private String assetsPath;

    public AnimView(Context context) {
        super(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleType(ScaleType type) {
        scaleType = type;
    }

    /** Plays the animation file at assetsPath in the app's assets. */
    public void startPlay(AssetManager assetManager, String assetsPath) {
        this.assetsPath = assetsPath;
    }
}
