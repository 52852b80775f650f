package com.tencent.sns.mval.share

import android.graphics.Bitmap

/**
 * Receives the share image built by ShareCardRenderer.render or ShareCardRenderer2.render; the bitmap is never null.
 */
interface BitmapCallback {
    fun onBitmapReady(bitmap: Bitmap)
}
