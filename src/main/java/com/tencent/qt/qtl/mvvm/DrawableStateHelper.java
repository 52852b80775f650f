package com.tencent.qt.qtl.mvvm;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * Mirrors a pull-to-refresh state onto a stand-in loading view whose drawable animates: shown
 * and running while a refresh is pulled or under way, stopped when it is over.
 */
public final class DrawableStateHelper {

    private DrawableStateHelper() {
    }

    public static void applyRefreshState(View view, Drawable drawable, RefreshState state) {
        if (view == null || state == null) {
            return;
        }
        boolean active = state.isHeader && !state.isFinishing && state != RefreshState.None;
        view.setVisibility(active || state == RefreshState.RefreshFinish ? View.VISIBLE : View.INVISIBLE);
        if (drawable instanceof Animatable) {
            Animatable animatable = (Animatable) drawable;
            if (state == RefreshState.Refreshing || state == RefreshState.RefreshReleased) {
                animatable.start();
            } else if (!active) {
                animatable.stop();
            }
        }
    }
}
