package com.tencent.game.common;

import android.graphics.Bitmap;

/** A tab page that draws its own picture for the battle home's screenshot share. */
public interface Shareable {

    interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    /** Hands the page's picture to the callback. */
    void captureBitmap(BitmapCallback callback);
}
