package com.tencent.wgx.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;

/** Bitmap helpers for images loaded from the network. */
public class BitmapUtils2 {

    /**
     * Display size {width, height} in px of an image made at the given scale (2 for @2x art,
     * 3 for @3x) on this screen.
     */
    public static int[] getScaledSize(Bitmap bitmap, int scale) {
        float factor = Resources.getSystem().getDisplayMetrics().density / scale;
        return new int[]{Math.round(bitmap.getWidth() * factor), Math.round(bitmap.getHeight() * factor)};
    }

    /** A mutable ARGB_8888 bitmap with the same pixels, for pixel work such as blurring. */
    public static Bitmap convert(Bitmap bitmap) {
        if (bitmap == null || (bitmap.isMutable() && bitmap.getConfig() == Bitmap.Config.ARGB_8888)) {
            return bitmap;
        }
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
