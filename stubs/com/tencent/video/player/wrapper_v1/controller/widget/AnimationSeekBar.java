package com.tencent.video.player.wrapper_v1.controller.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/** Stand-in for the video player wrapper's seek bar (its drag animation is left out). */
public class AnimationSeekBar extends AppCompatSeekBar {
    private boolean touch = true;

    public AnimationSeekBar(Context context) {
        super(context);
    }

    public AnimationSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the user may drag the bar. */
    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    public void setAutoAdjustCoordinate(boolean adjust) {
    }

    public void startDragAnimation() {
    }

    public void stopDragAnimation() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touch && super.onTouchEvent(event);
    }
}
