/*
 * Draws a horizontal row of white round dots, one per page. setPointCount rebuilds the whole row
 * and selects the first dot, while setCurrent only changes the alpha of the dots already there.
 */
package com.tencent.wegamex.components.indicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;

/** A row of dots, one per page; the current page's dot is opaque. */
public class PointIndicator extends LinearLayout {

    public PointIndicator(Context context) {
        this(context, null);
    }

    public PointIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setPointCount(int count) {
        removeAllViews();
        // Each dot is 6dp square, and the same 6dp is the gap before every dot but the first. For
        // example, 3 dots span 5 × 6dp = 30dp.
        int size = SizeUtils.dp2px(6);
        for (int i = 0; i < count; i++) {
            View point = new View(getContext());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xffffffff);
            point.setBackground(dot);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = i == 0 ? 0 : size;
            addView(point, params);
        }
        setCurrent(0);
    }

    /**
     * An index outside 0..childCount-1 leaves every dot at 0.4 alpha.
     */
    public void setCurrent(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == index ? 1f : 0.4f);
        }
    }
}
