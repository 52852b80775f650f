package com.tencent.picture.lib.interfaces

import android.content.Context
import com.tencent.picture.lib.entity.LocalMedia

/** Lets the opening page show the preview itself instead of the picker's preview fragment. */
interface OnPreviewInterceptListener {
    fun onPreview(
        context: Context?, position: Int, totalNum: Int, page: Int, currentBucketId: Long,
        currentAlbumName: String, isShowCamera: Boolean, data: ArrayList<LocalMedia>, isBottomPreview: Boolean
    )
}
