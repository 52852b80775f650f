package com.tencent.wegamex.components.win

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/** A tip shown in a small window next to an anchor view: below it, or above it when [below] is false. */
class TipsWindowController @JvmOverloads constructor(
    private val anchor: View,
    private val text: String,
    private val below: Boolean = true
) {
    private val window = PopupWindow(TextView(anchor.context).apply {
        text = this@TipsWindowController.text
        setPadding(24, 16, 24, 16)
        setBackgroundColor(0xCC000000.toInt())
        setTextColor(0xFFFFFFFF.toInt())
    }, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)

    fun show() {
        if (anchor.windowToken == null) return
        if (below) {
            window.showAsDropDown(anchor)
        } else {
            window.showAtLocation(anchor, Gravity.TOP or Gravity.START, 0, 0)
        }
    }

    fun dismiss() {
        window.dismiss()
    }
}
