/*
 * Draws white lines from one MapPoint to each of its player ChildPoints, using both sets of
 * coordinates as pixels in this view. setMapPoint and clearMapPoint swap or drop the point and
 * request a redraw; onDraw draws nothing while no point is set.
 */
package com.tencent.mlol.agame.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.tencent.mlol.agame.map.protocol.ChildPoint;
import com.tencent.mlol.agame.map.protocol.MapPoint;

public class ValMapLineLayout extends View {
    private Context context;
    private MapPoint mapPoint;
    private Paint paint;

    public ValMapLineLayout(Context context) {
        super(context);
        init(context);
    }

    public ValMapLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ValMapLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        paint = new Paint();
        paint.setColor(Color.WHITE);
        // Converts 2dp to pixels so the line looks equally thick on any screen density.
        paint.setStrokeWidth(SizeUtils.dp2px(2f));
        paint.setStyle(Paint.Style.STROKE);
    }



    /**
     * postInvalidate lets this be called off the UI thread; the next draw then finds no point and
     * leaves the view blank.
     */
    public void clearMapPoint() {
        this.mapPoint = null;
        postInvalidate();
    }

    public void setMapPoint(MapPoint mapPoint) {
        this.mapPoint = mapPoint;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mapPoint != null){

            int startX =mapPoint.getX();
            int startY = mapPoint.getY();


            if (CollectionUtils.isNotEmpty(mapPoint.getPlayers())) {
                for (int i = 0; i < mapPoint.getPlayers().size(); i++) {
                    // The cast expects every player entry to be a ChildPoint; null entries are
                    // skipped.
                    ChildPoint childPoint = (ChildPoint) mapPoint.getPlayers().get(i);
                    if (childPoint != null) {

                        int endX = childPoint.getX();
                        int endY = childPoint.getY();

                        // All lines share the MapPoint as their start, so they fan out from it.
                        // For example, a point at (50,50) with players at (10,90) and (120,20)
                        // gets two lines from (50,50).
                        canvas.drawLine(startX,startY,endX,endY,paint);

                    }
                }
            }
        }


    }
}
