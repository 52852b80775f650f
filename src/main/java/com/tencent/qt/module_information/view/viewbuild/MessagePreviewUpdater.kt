/*
 * A Runnable posted to a card's item view. When it runs, it finds the message preview TextView in
 * the held ViewHolder and sets the prepared text if the view exists.
 */
package com.tencent.qt.module_information.view.viewbuild

import com.tencent.lego.adapter.core.LegoViewHolder

import android.widget.TextView
import com.tencent.qt.module_information.R

internal class MessagePreviewUpdater(
    private val text: CharSequence,
    private val holder: LegoViewHolder,
) : Runnable {
    override fun run() {
        val textView = holder.findView(R.id.campus_msg_preview_text) as TextView?
        if (textView != null) {
            textView.text = text
        }
    }
}
