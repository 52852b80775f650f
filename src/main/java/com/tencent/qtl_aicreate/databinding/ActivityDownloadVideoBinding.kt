/*
 * Inflates the layout without a parent and looks up each view once by id, so callers use the
 * fields instead of findViewById. A missing id fails when the binding is constructed.
 */
package com.tencent.qtl_aicreate.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.tencent.icreate.widget.TitleBarView
import com.tencent.qtl_aicreate.R

/** View binding of activity_download_video. */
class ActivityDownloadVideoBinding private constructor(val root: View) {
    val clTitle: TitleBarView = root.findViewById(R.id.cl_title)
    val ivDetectCover: ImageView = root.findViewById(R.id.iv_detect_cover)
    val viewDetectProgress: View = root.findViewById(R.id.view_detect_progress)

    companion object {
        // With no parent, the root's layout_ attributes are not applied until the caller attaches
        // the root.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityDownloadVideoBinding =
            ActivityDownloadVideoBinding(inflater.inflate(R.layout.activity_download_video, null, false))
    }
}
