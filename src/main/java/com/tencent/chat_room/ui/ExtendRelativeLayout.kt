/*
 * Forwards visibility changes of this layout itself to at most one listener, which
 * setOnVisibleChangeListener replaces or clears with null.
 */
package com.tencent.chat_room.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

/** A RelativeLayout that tells its listener when its own visibility changes. */
class ExtendRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    interface OnVisibleChangeListener {
        fun onVisibleChanged(visibility: Int)
    }

    private var listener: OnVisibleChangeListener? = null

    fun setOnVisibleChangeListener(listener: OnVisibleChangeListener?) {
        this.listener = listener
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Android calls this for changes of any ancestor too, so only calls naming this view reach
        // the listener.
        if (changedView === this) {
            listener?.onVisibleChanged(visibility)
        }
    }
}
