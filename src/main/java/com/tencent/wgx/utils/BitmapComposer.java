package com.tencent.wgx.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a share image: a snapshot of a laid-out view or a given bitmap, more bitmaps drawn
 * below it, and a watermark drawable in a corner. The canvas grows to hold everything.
 */
public class BitmapComposer {
    private final List<Object[]> parts = new ArrayList<>();
    private Drawable mark;
    private int markCorner;

    /** A view not laid out yet (inflated for the picture alone) is laid out at its layout params' size first. */
    public BitmapComposer fromView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (view.getWidth() == 0 && params != null && params.width > 0 && params.height > 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(params.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, params.width, params.height);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return fromBitmap(bitmap);
    }

    public BitmapComposer fromBitmap(Bitmap bitmap) {
        return append(bitmap, 0, 0, 0, 0, 0);
    }

    /** Draws the bitmap at top offset y, with margins left, top, right and bottom around it. */
    public BitmapComposer append(Bitmap bitmap, int left, int top, int right, int bottom, int y) {
        if (bitmap != null) {
            parts.add(new Object[]{bitmap, new int[]{left, top, right, bottom, y}});
        }
        return this;
    }

    /** corner: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right. */
    public BitmapComposer watermark(Drawable drawable, int corner) {
        this.mark = drawable;
        this.markCorner = corner;
        return this;
    }

    public Bitmap build() {
        int width = 1;
        int height = 1;
        for (Object[] part : parts) {
            Bitmap b = (Bitmap) part[0];
            int[] m = (int[]) part[1];
            width = Math.max(width, m[0] + b.getWidth() + m[2]);
            height = Math.max(height, m[4] + m[1] + b.getHeight() + m[3]);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        for (Object[] part : parts) {
            int[] m = (int[]) part[1];
            canvas.drawBitmap((Bitmap) part[0], m[0], m[4] + m[1], null);
        }
        if (mark != null) {
            int w = mark.getIntrinsicWidth() > 0 ? mark.getIntrinsicWidth() : width / 4;
            int h = mark.getIntrinsicHeight() > 0 ? mark.getIntrinsicHeight() : w;
            int x = (markCorner == 1 || markCorner == 3) ? width - w : 0;
            int y = (markCorner == 2 || markCorner == 3) ? height - h : 0;
            mark.setBounds(x, y, x + w, y + h);
            mark.draw(canvas);
        }
        return result;
    }
}
