package com.tencent.qt.module_information.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its items one after another, each rolling in from below. The user of the next item
 * shown is queried a step ahead, so its name and avatar are ready when it rolls in.
 */
public class MarqueeView extends ViewFlipper {

    public interface MarqueeItem {
        void queryUser();

        View generateView(ViewGroup parent, View convertView);

        String getCommentId();
    }

    private final List<MarqueeItem> items = new ArrayList<>();

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<MarqueeItem> newItems) {
        stopFlipping();
        removeAllViews();
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        for (MarqueeItem item : items) {
            View view = item.generateView(this, null);
            if (view != null) {
                addView(view);
            }
        }
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    @Override
    public void showNext() {
        super.showNext();
        int next = getDisplayedChild() + 1;
        if (next < items.size()) {
            items.get(next).queryUser();
        }
    }
}
