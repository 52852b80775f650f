package com.tencent.zone.main.bottom_tab_tips

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * Shows the tip text of a home page's bottom tabs in a popup above the tab bar, unless the tab it
 * points at is the one showing.
 */
object BottomTabTipsPopup {

    private val popups = HashMap<ZoneType, PopupWindow>()

    /** Whether a tip showed. */
    fun showTips(zoneType: ZoneType, anchor: View?): Boolean {
        val info = BottomTabTipsManager.getTips(zoneType)
        if (anchor == null || anchor.windowToken == null || info == null || info.text.isNullOrEmpty()
            || info.tab == BottomTabTipsManager.getCurrentTab(zoneType)
        ) {
            return false
        }
        hideTips(zoneType)
        val text = TextView(anchor.context)
        text.text = info.text
        val popup = PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.showAtLocation(anchor, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, anchor.height)
        popups[zoneType] = popup
        return true
    }

    fun hideTips(zoneType: ZoneType) {
        popups.remove(zoneType)?.dismiss()
    }
}
