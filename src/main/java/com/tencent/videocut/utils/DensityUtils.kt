package com.tencent.videocut.utils

import android.content.res.Resources

/** dp to pixels on the screen's density. */
object DensityUtils {
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
