package com.tencent.zone.main.bottom_tab_tips

import android.view.ViewGroup

/**
 * The tip shown after the game assistant's dialog closed, pointing at the game's tab: shown as
 * the bottom tab tip; the dismiss listeners hear when it is gone.
 */
object TipsDialogManager {

    interface DismissListener {
        fun onDismiss()
    }

    private val listeners = ArrayList<DismissListener>()

    fun addDismissListener(listener: DismissListener) {
        listeners.add(listener)
    }

    fun show(zoneType: ZoneType, rootView: ViewGroup?, gameId: String?) {
        BottomTabTipsPopup.showTips(zoneType, rootView)
        val copy = ArrayList(listeners)
        listeners.clear()
        copy.forEach { it.onDismiss() }
    }
}
