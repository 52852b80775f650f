package com.tencent.mlol.floatingview.impl.topview

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Shows a view over the top of the current screen for a while, one at a time.
 */
class TopViewManager private constructor() {

    private var shown: View? = null

    /** Shows the view at the top of the activity's window; it goes away after durationMs. */
    fun show(activity: Activity, view: View, durationMs: Long) {
        hide(shown)
        val decor = activity.window.decorView as? ViewGroup ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        decor.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        shown = view
        view.postDelayed({ hide(view) }, durationMs)
    }

    fun hide(view: View?) {
        view ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        if (shown === view) {
            shown = null
        }
    }

    companion object {
        private val instance = TopViewManager()

        @JvmStatic
        fun getInstance(): TopViewManager = instance
    }
}
