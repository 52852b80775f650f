package com.tencent.mlol.base.ui

import android.app.Activity
import android.os.Build
import android.view.WindowManager

/**
 * Window set-up of the full-screen video pages: the content may reach into the display cutout
 * and the screen stays on while the page is shown.
 */
object ActivityUiHelper {

    @JvmStatic
    fun setup(activity: Activity) {
        val window = activity.window ?: return
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes = window.attributes.apply {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
    }
}
