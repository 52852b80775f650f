package com.tencent.wegamex.components.ratio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** A frame layout whose height is its width times the height/width ratio (0: as laid out). */
public class RatioFrameLayout extends FrameLayout {
    private float heightWidthRatio;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeightWidthRatio(float heightWidthRatio) {
        this.heightWidthRatio = heightWidthRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightSpec(widthMeasureSpec, heightMeasureSpec, heightWidthRatio));
    }

    /** The height spec of a ratio layout: exactly the width times the ratio, or as given for no ratio (0). */
    static int heightSpec(int widthMeasureSpec, int heightMeasureSpec, float heightWidthRatio) {
        if (heightWidthRatio > 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (width * heightWidthRatio), View.MeasureSpec.EXACTLY);
        }
        return heightMeasureSpec;
    }
}
