package com.tencent.face.presenter

import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.EditText
import com.blankj.utilcode.util.KeyboardUtils

/**
 * The face keyboard of a chat input: its switch puts the face panel in the soft keyboard's place
 * and back. Closing the system faces hides the switch and the panel.
 */
class FaceKeyboardPresenter(private val switch: CheckedTextView, private val panel: ViewGroup) {
    private var editText: EditText? = null

    init {
        switch.setOnClickListener { if (isPanelShowing()) hidePanel() else showPanel() }
    }

    fun bindEditText(editText: EditText) {
        this.editText = editText
    }

    fun isPanelShowing(): Boolean = panel.visibility == View.VISIBLE

    private fun showPanel() {
        editText?.let { KeyboardUtils.hideSoftInput(it) }
        panel.visibility = View.VISIBLE
        switch.isChecked = true
    }

    fun hidePanel() {
        panel.visibility = View.GONE
        switch.isChecked = false
    }

    fun openSystemFace() {
        switch.visibility = View.VISIBLE
    }

    fun closeSystemFace() {
        hidePanel()
        switch.visibility = View.GONE
    }
}
