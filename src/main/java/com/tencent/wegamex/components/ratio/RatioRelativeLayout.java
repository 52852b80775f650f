/*
 * Sizes a relative layout's height from its width. onMeasure swaps in the spec from
 * RatioFrameLayout.heightSpec: exactly width × ratio when the ratio is positive, the given spec
 * otherwise. For example, width 400 with ratio 0.5 gives height 200.
 */
package com.tencent.wegamex.components.ratio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A relative layout whose height is its width times the height/width ratio (0: as laid out). */
public class RatioRelativeLayout extends RelativeLayout {
    private float heightWidthRatio;

    public RatioRelativeLayout(Context context) {
        super(context);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeightWidthRatio(float heightWidthRatio) {
        this.heightWidthRatio = heightWidthRatio;
        // requestLayout makes the new ratio take effect on the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, RatioFrameLayout.heightSpec(widthMeasureSpec, heightMeasureSpec, heightWidthRatio));
    }
}
