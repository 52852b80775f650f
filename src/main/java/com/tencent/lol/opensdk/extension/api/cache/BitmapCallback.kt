package com.tencent.lol.opensdk.extension.api.cache

import android.graphics.Bitmap

/** Gets the bitmap ShareBitmapUtil loaded; null when it could not be loaded. */
interface BitmapCallback {
    fun onBitmapReady(bitmap: Bitmap?)
}
