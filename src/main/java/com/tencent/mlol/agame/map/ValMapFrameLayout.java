/*
 * A FrameLayout that prepares a white stroke paint 5 pixels wide and four fixed points at
 * construction. Its onDraw only defers to FrameLayout's own drawing.
 */
package com.tencent.mlol.agame.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.common.log.Logger2;

import java.util.ArrayList;

public class ValMapFrameLayout extends FrameLayout {
    private Context context;
    ArrayList<PointF> points = new ArrayList<>();
    private Paint paint;

    public ValMapFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public ValMapFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ValMapFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, so every instance gets the same paint and points however
     * it is created or inflated.
     */
    private void init(Context context) {
        this.context = context;

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);

        points.add(new PointF(10, 10));
        points.add(new PointF(200, 200));
        points.add(new PointF(300, 100));
        points.add(new PointF(400, 200));

        // This runs during construction, before any layout pass, so getTop() here reads the
        // default of 0.
        Logger2.info("ValMapFrameLayout","getTop="+getTop()+"   getTop="+getTop());
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
