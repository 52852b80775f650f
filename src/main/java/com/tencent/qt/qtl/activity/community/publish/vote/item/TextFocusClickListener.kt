package com.tencent.qt.qtl.activity.community.publish.vote.item

import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.KeyboardUtils

/**
 * A tap on an option row puts the cursor at the end of the row's text field and opens the keyboard.
 */
class TextFocusClickListener(private val editText: EditText) : View.OnClickListener {
    override fun onClick(v: View?) {
        editText.requestFocus()
        editText.setSelection(editText.text.length)
        KeyboardUtils.showSoftInput(editText)
    }
}
