/*
 * Copies the rnParam text to the clipboard when the key is there. A missing key or rnParam copies
 * nothing, and the event still counts as handled.
 */
package com.tencent.zm.rn.business.cases

import com.blankj.utilcode.util.ClipboardUtils
import android.view.View
import com.facebook.react.bridge.ReadableMap

/**
 * "CopyText": puts the text into the clipboard.
 */
class CopyTextCase : ActionCase() {
    override fun eventNames(): Array<String> = arrayOf("CopyText")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        val param = curr?.getMap("rnParam")
        param?.takeIf { it.hasKey("text") }?.getString("text")?.let { ClipboardUtils.copyText(it) }
        return true
    }
}
