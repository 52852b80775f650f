package com.tencent.face.panel

import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import com.blankj.utilcode.util.KeyboardUtils

/**
 * Switches an input between the soft keyboard and the face panel: the check shows the panel
 * (closing the keyboard) or, when the panel is up, hides it and opens the keyboard again.
 * Subclasses are told when the keyboard shows and hides.
 */
open class FacePanelHelper(private val checkedView: CheckedTextView, private val panelContainer: ViewGroup) {
    init {
        checkedView.setOnClickListener {
            if (panelContainer.visibility == View.VISIBLE) {
                hideFacePanel()
                KeyboardUtils.showSoftInput()
            } else {
                KeyboardUtils.hideSoftInput(checkedView)
                showFacePanel()
            }
        }
    }

    open fun onKeyboardShown(keyboardHeight: Int) {
        hideFacePanel()
    }

    open fun onKeyboardHidden() {
    }

    open fun showFacePanel() {
        panelContainer.visibility = View.VISIBLE
        checkedView.isChecked = true
    }

    /** Hides the panel; false when it was not shown. */
    open fun hideFacePanel(): Boolean {
        if (panelContainer.visibility != View.VISIBLE) {
            return false
        }
        panelContainer.visibility = View.GONE
        checkedView.isChecked = false
        return true
    }
}
