package com.tencent.legacy.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * A page of three parts set by layout id: a floating view that scrolls away, a fixed view pinned
 * below it (a tab bar) and the content, which scrolls under them.
 */
public class SimpleCoordinatorLayout extends CoordinatorLayout {

    /** Told of every move of the app bar: its state and how far (px, 0 or more) it has scrolled up. */
    public abstract static class AppBarLayoutChangeListener {
        public enum State {
            EXPANDED, COLLAPSED, IDLE
        }

        public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int offset);
    }

    private final AppBarLayout appBarLayout;
    private final FrameLayout floatingContainer;
    private final FrameLayout fixedContainer;
    private final FrameLayout contentContainer;

    public SimpleCoordinatorLayout(Context context) {
        this(context, null);
    }

    public SimpleCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        appBarLayout = new AppBarLayout(context);
        floatingContainer = new FrameLayout(context);
        AppBarLayout.LayoutParams floatingParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        floatingParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        appBarLayout.addView(floatingContainer, floatingParams);
        fixedContainer = new FrameLayout(context);
        appBarLayout.addView(fixedContainer, new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(appBarLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer = new FrameLayout(context);
        LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        addView(contentContainer, contentParams);
    }

    public void setFloatingView(int layoutId) {
        inflateInto(layoutId, floatingContainer);
    }

    public void setFixedView(int layoutId) {
        inflateInto(layoutId, fixedContainer);
    }

    public void setContentView(int layoutId) {
        inflateInto(layoutId, contentContainer);
    }

    /** The floating view keeps this much of itself when scrolled away, so the fixed view stays below it (the status bar). */
    public void setFixedPaddingTop(int px) {
        floatingContainer.setMinimumHeight(px);
    }

    public void setAppBarLayoutChangeListener(final AppBarLayoutChangeListener listener) {
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (bar, verticalOffset) -> {
            int offset = -verticalOffset;
            AppBarLayoutChangeListener.State state = offset == 0 ? AppBarLayoutChangeListener.State.EXPANDED
                    : offset >= bar.getTotalScrollRange() ? AppBarLayoutChangeListener.State.COLLAPSED
                    : AppBarLayoutChangeListener.State.IDLE;
            listener.onStateChanged(bar, state, offset);
        });
    }

    private void inflateInto(int layoutId, FrameLayout container) {
        container.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, container, true);
    }
}
