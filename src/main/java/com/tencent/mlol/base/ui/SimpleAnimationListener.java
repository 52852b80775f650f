package com.tencent.mlol.base.ui;

import android.view.animation.Animation;

/** An animation listener doing nothing, for overriding only the calls needed. */
public abstract class SimpleAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
