/*
 * Makes the CheckedTextView children of a layout act as a group with at most one checked: a click
 * flips the clicked view and clears every other CheckedTextView child.
 */
package com.tencent.qt.qtl.activity.community.publish.toolbar

import android.view.View
import android.widget.CheckedTextView
import android.widget.LinearLayout

internal class ExclusiveCheckClickListener(private val checkedView: CheckedTextView, private val layout: LinearLayout?) : View.OnClickListener {
    override fun onClick(view: View) {
        checkedView.isChecked = !checkedView.isChecked
        // Uncheck every other CheckedTextView in the layout
        val size = if (layout != null) layout.childCount else 0
        for (i in 0..size - 1) {
            val child = if (layout != null) layout.getChildAt(i) else null
            if (child is CheckedTextView) {
                val ctv = child as CheckedTextView
                // Identity comparison keeps the clicked view's new state while its siblings are
                // cleared.
                if (ctv !== checkedView) {
                    ctv.isChecked = false
                }
            }
        }
    }
}
