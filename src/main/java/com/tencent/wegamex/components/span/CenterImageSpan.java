/*
 * Replaces a run of text with a bitmap. getSize reserves width plus marginRight pixels on the
 * line, and draw scales the bitmap into a width × height rect centred on the middle of the font's
 * ascent and descent.
 */
package com.tencent.wegamex.components.span;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

/** A bitmap drawn at width x height, centred on the text line, followed by marginRight pixels. */
public class CenterImageSpan extends ReplacementSpan {
    private final Bitmap bitmap;
    private final int width;
    private final int height;
    private final int marginRight;

    public CenterImageSpan(Bitmap bitmap, int width, int height, int marginRight) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        this.marginRight = marginRight;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return width + marginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Ascent is negative. For example, with baseline y = 100, ascent −30 and descent 10, the
        // centre is 100 + (−20)/2 = 90.
        int centerY = y + (fm.descent + fm.ascent) / 2;
        int left = (int) x;
        int imageTop = centerY - height / 2;
        canvas.drawBitmap(bitmap, null, new Rect(left, imageTop, left + width, imageTop + height), paint);
    }
}
