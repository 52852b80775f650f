/*
 * Callback that receives the finished share-card bitmap once it is rendered.
 */
package com.tencent.sns.mval

import android.graphics.Bitmap

interface ShareBitmapCallback {

    fun onBitmapReady(bitmap: Bitmap)
}
