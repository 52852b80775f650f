package com.tencent.mlol.danmu.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows danmaku moving from right to left over the video, one row after another. Items appended
 * from the timeline take the next row; an added item (one the user just sent) takes the first.
 */
public class DanmakuView extends FrameLayout {
    private static final int ROWS = 4;
    private static final long DURATION_MS = 8000;

    private final List<View> shown = new ArrayList<>();
    private int nextRow;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void appendItem(DanmakuItem item) {
        show(item, nextRow);
        nextRow = (nextRow + 1) % ROWS;
    }

    public void addItem(DanmakuItem item) {
        show(item, 0);
    }

    public void clear() {
        for (View view : shown) {
            view.animate().cancel();
        }
        shown.clear();
        removeAllViews();
    }

    private void show(DanmakuItem item, int row) {
        View view = item.view;
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        view.setTranslationX(item.startX);
        view.setTranslationY(row * view.getMeasuredHeight());
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        shown.add(view);
        view.animate().translationX(-view.getMeasuredWidth()).setDuration(DURATION_MS)
                .setInterpolator(null).withEndAction(() -> {
                    shown.remove(view);
                    removeView(view);
                }).start();
    }
}
