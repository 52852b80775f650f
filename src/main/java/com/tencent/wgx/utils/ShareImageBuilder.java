/*
 * Collects pieces as drawables, each with a placement mode, and draws them onto one ARGB_8888
 * bitmap in build. Views become bitmaps through snapshot, which needs a view already laid out with
 * a non-zero size; an unlaid view or null input adds nothing. build sizes the canvas from the
 * stacked pieces alone, then draws every piece in the order added, so a corner piece added early
 * can be covered by stacked pieces drawn after it.
 */
package com.tencent.wgx.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a share picture from laid-out views and bitmaps. A piece's mode tells where it goes:
 * {@link #MODE_BELOW} stacks it under the pieces before it; 0-3 lay it over a corner of the
 * picture (0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right), as BitmapComposer numbers them.
 */
public class ShareImageBuilder {
    public static final int MODE_BELOW = 4;

    private final List<Object[]> pieces = new ArrayList<>();

    /** Rows top..bottom of the view, stacked below. */
    public ShareImageBuilder addViewSection(View view, int top, int bottom) {
        Bitmap full = snapshot(view);
        if (full != null) {
            // from is clamped into the bitmap's rows and to is at least from+1, so the cut always
            // has one row or more; a 100-row view with top 120 and bottom 150 gives row 99 alone.
            int from = Math.max(0, Math.min(top, full.getHeight() - 1));
            int to = Math.max(from + 1, Math.min(bottom, full.getHeight()));
            add(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(full, 0, from, full.getWidth(), to - from)), MODE_BELOW);
        }
        return this;
    }

    public ShareImageBuilder addView(View view) {
        return addViewWithMode(view, MODE_BELOW);
    }

    public ShareImageBuilder addViewWithMode(View view, int mode) {
        Bitmap bitmap = snapshot(view);
        return bitmap == null ? this : addBitmap(bitmap, mode);
    }

    public ShareImageBuilder addBitmap(Bitmap bitmap, int mode) {
        return bitmap == null ? this : add(new BitmapDrawable(null, bitmap), mode);
    }

    public ShareImageBuilder addDrawable(Drawable drawable, int mode) {
        return drawable == null ? this : add(drawable, mode);
    }

    private ShareImageBuilder add(Drawable drawable, int mode) {
        pieces.add(new Object[]{drawable, mode});
        return this;
    }

    private static Bitmap snapshot(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The picture, as wide as its widest stacked piece; null with nothing stacked. */
    public Bitmap build() {
        int width = 0;
        int height = 0;
        for (Object[] piece : pieces) {
            Drawable d = (Drawable) piece[0];
            if ((int) piece[1] == MODE_BELOW) {
                width = Math.max(width, d.getIntrinsicWidth());
                // Only stacked pieces set the size; corner pieces are placed within it afterwards.
                height += Math.max(0, d.getIntrinsicHeight());
            }
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int y = 0;
        for (Object[] piece : pieces) {
            Drawable d = (Drawable) piece[0];
            int mode = (int) piece[1];
            int w = Math.max(1, d.getIntrinsicWidth());
            int h = Math.max(1, d.getIntrinsicHeight());
            if (mode == MODE_BELOW) {
                d.setBounds(new Rect(0, y, w, y + h));
                y += h;
            } else {
                // Modes 1 and 3 align the right edge, 2 and 3 the bottom; a 40x20 piece in mode 3
                // on a 300x500 picture gets bounds 260,480 to 300,500. Any other mode, such as 0,
                // sits at the top-left.
                int x = (mode == 1 || mode == 3) ? width - w : 0;
                int top = (mode == 2 || mode == 3) ? height - h : 0;
                d.setBounds(new Rect(x, top, x + w, top + h));
            }
            d.draw(canvas);
        }
        return result;
    }
}
