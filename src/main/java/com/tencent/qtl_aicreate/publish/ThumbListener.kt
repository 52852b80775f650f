/*
 * Passes thumbnail generation on to AicChangeCoverActivity: each generated thumbnail's time is
 * handed to ThumbnailCoverUpdate on the main thread, launched in the activity's coroutine scope.
 */
package com.tencent.qtl_aicreate.publish

import android.graphics.Bitmap

import com.tencent.tavcut.thumbnail.IThumbnailGeneratedListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ThumbListener(private val activity: AicChangeCoverActivity) : IThumbnailGeneratedListener {
    override fun onThumbnailGenerated(sender: Any?, timeUs: Long, bitmap: Bitmap?) {
        activity.coroutineScope.launch(Dispatchers.Main) {
            ThumbnailCoverUpdate(activity, timeUs)
        }
    }
}
