package com.tencent.imageeffect;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the image-effect library's effect chain (not served by any registry), with the one
 * effect the app uses: stretching only the middle span of a bitmap on each axis, like a nine-patch,
 * so the parts outside the spans keep their size.
 */
public class ImageEffectChain {
    private final Resources resources;
    private Bitmap bitmap;
    private Fraction stretchX = new Fraction(0f, 1f);
    private Fraction stretchY = new Fraction(0f, 1f);

    public ImageEffectChain(Resources resources) {
        this.resources = resources;
    }

    public ImageEffectChain setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public ImageEffectChain stretchX(Fraction fraction) {
        stretchX = fraction;
        return this;
    }

    public ImageEffectChain stretchY(Fraction fraction) {
        stretchY = fraction;
        return this;
    }

    public Drawable build() {
        return bitmap == null ? new BitmapDrawable(resources, (Bitmap) null) : new StretchDrawable();
    }

    private class StretchDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int[] sx = {0, (int) (w * stretchX.start), (int) (w * stretchX.end), w};
            int[] sy = {0, (int) (h * stretchY.start), (int) (h * stretchY.end), h};
            int[] dx = {b.left, b.left + sx[1], b.right - (w - sx[2]), b.right};
            int[] dy = {b.top, b.top + sy[1], b.bottom - (h - sy[2]), b.bottom};
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    canvas.drawBitmap(bitmap, new Rect(sx[i], sy[j], sx[i + 1], sy[j + 1]),
                            new Rect(dx[i], dy[j], dx[i + 1], dy[j + 1]), paint);
                }
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return bitmap.getWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return bitmap.getHeight();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
