package com.tencent.zone.main.gametitle

import android.widget.ImageView
import com.tencent.kit.imageloader.ImageLoader3

/** The image under the lower edge of a game's title bar: the given url, or none. */
object GameTitleBgHelper {

    fun setBottomBg(frontBgUrl: String?, frontBgView: ImageView) {
        if (frontBgUrl.isNullOrEmpty()) {
            frontBgView.setImageDrawable(null)
        } else {
            ImageLoader3.load(frontBgView.context, frontBgUrl, frontBgView)
        }
    }
}
