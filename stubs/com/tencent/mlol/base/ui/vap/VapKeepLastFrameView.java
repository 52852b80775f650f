package com.tencent.mlol.base.ui.vap;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for the app's VAP (video alpha animation) player view, which plays an mp4 animation
 * through a native decoder and then keeps its last frame. The player can't run here: playing shows
 * the last frame at once.
 */
public class VapKeepLastFrameView extends AppCompatImageView {
    private int lastFrameRes;

    public VapKeepLastFrameView(Context context) {
        super(context);
    }

    public VapKeepLastFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLastFrameImageResource(int resId) {
        lastFrameRes = resId;
    }

    /** Plays the animation of an asset file. */
    public void playAsset(String assetPath) {
        showLastFrame();
    }

    /** Plays the animation of a file path. */
    public void play(String path) {
        showLastFrame();
    }

    private void showLastFrame() {
        if (lastFrameRes != 0) {
            setImageResource(lastFrameRes);
        }
    }
}
