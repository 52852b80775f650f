package com.cpiz.android.bubbleview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the BubbleView library's text bubble (not served by any registry): a text view on a rounded dark
 * background, without the arrow.
 */
public class BubbleTextView extends TextView implements BubbleStyle {
    private final GradientDrawable background = new GradientDrawable();

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setColor(0xCC000000);
        setBackground(background);
    }

    public void setCornerRadius(float radius) {
        background.setCornerRadius(radius);
    }
}
