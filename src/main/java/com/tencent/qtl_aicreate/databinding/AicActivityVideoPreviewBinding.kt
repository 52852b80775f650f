/*
 * Inflates the layout without a parent and resolves the title bar and the preview image by id
 * once; a missing id fails at construction.
 */
package com.tencent.qtl_aicreate.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.tencent.icreate.widget.TitleBarView
import com.tencent.qtl_aicreate.R

/** View binding of aic_activity_video_preview. */
class AicActivityVideoPreviewBinding private constructor(val root: View) {
    val clTitle: TitleBarView = root.findViewById(R.id.cl_title)
    val ivPreviewImage: ImageView = root.findViewById(R.id.iv_preview_image)

    companion object {
        // The caller attaches the returned root itself.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AicActivityVideoPreviewBinding =
            AicActivityVideoPreviewBinding(inflater.inflate(R.layout.aic_activity_video_preview, null, false))
    }
}
