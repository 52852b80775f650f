package com.tencent.mlol.base.ui

import android.app.Activity
import android.view.WindowManager

/** Window UI of a page that turns with its video: landscape fills the screen (no status bar), portrait shows it again. */
object OrientationUiHelper {

    @JvmStatic
    fun applyLandscape(activity: Activity) {
        activity.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    @JvmStatic
    fun applyPortrait(activity: Activity) {
        activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}
