package com.tencent.wegamex.components.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

/** The task page's achievement ring: the full circle in the back colour, the part done (percent) over it from the top. */
public class DailyTaskCircleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int backColor;
    private int frontColor;
    private float progress;

    public DailyTaskCircleView(Context context) {
        this(context, null);
    }

    public DailyTaskCircleView(Context context, AttributeSet attrs) {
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

    /** Percent done, held to 0..100. */
    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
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
