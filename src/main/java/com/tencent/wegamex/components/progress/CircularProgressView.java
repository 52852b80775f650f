package com.tencent.wegamex.components.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

/**
 * A ring showing a progress of 0 to 100: the full circle in the back colour with the done part drawn over it from the
 * top in the front colour (unless set, a faint and a plain white).
 */
public class CircularProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int backColor = 0x33ffffff;
    private int frontColor = 0xffffffff;
    private float progress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(SizeUtils.dp2px(4));
    }

    public void setCircleColor(int backColor, int frontColor) {
        this.backColor = backColor;
        this.frontColor = frontColor;
        invalidate();
    }

    /** Values outside 0..100 are held to the nearer end. */
    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(backColor);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(frontColor);
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, paint);
    }
}
