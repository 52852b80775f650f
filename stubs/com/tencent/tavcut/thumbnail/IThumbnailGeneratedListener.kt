package com.tencent.tavcut.thumbnail

import android.graphics.Bitmap

/** Stand-in for the TavCut engine's thumbnail callback: a frame of the video at timeUs was generated. */
interface IThumbnailGeneratedListener {
    fun onThumbnailGenerated(sender: Any?, timeUs: Long, bitmap: Bitmap?)
}
