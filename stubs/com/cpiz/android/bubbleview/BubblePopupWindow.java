package com.cpiz.android.bubbleview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Stand-in for the BubbleView library's popup (not served by any registry): shows the bubble in a popup window
 * below or above its anchor, dismissed by a touch outside.
 */
public class BubblePopupWindow extends PopupWindow {
    public BubblePopupWindow(View contentView, BubbleStyle bubbleView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }

    public void showArrowTo(View anchor, BubbleStyle.ArrowDirection direction, int margin) {
        if (direction == BubbleStyle.ArrowDirection.Down) {
            showAsDropDown(anchor, 0, -anchor.getHeight() - margin);
        } else {
            showAsDropDown(anchor, 0, margin);
        }
    }
}
