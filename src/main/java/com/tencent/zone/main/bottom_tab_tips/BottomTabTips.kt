package com.tencent.zone.main.bottom_tab_tips

import android.view.ViewGroup

/**
 * The bottom tab tip as a step of the home page's start-up tasks: shown once; the dismiss
 * listeners hear when it is gone, at once when there is no tip to show.
 */
object BottomTabTips {

    interface DismissListener {
        fun onDismiss()
    }

    private val listeners = ArrayList<DismissListener>()

    fun addDismissListener(listener: DismissListener) {
        listeners.add(listener)
    }

    fun show(zoneType: ZoneType, rootView: ViewGroup?) {
        BottomTabTipsPopup.showTips(zoneType, rootView)
        dismiss()
    }

    private fun dismiss() {
        val copy = ArrayList(listeners)
        listeners.clear()
        copy.forEach { it.onDismiss() }
    }
}
