package com.tencent.share.core;

import android.graphics.Bitmap;

/** An image to share: a bitmap in memory or a file path. */
public class ImageExtra {
    public Bitmap bitmap;
    public String path;

    public ImageExtra() {
    }

    public ImageExtra(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
