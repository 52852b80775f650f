/*
 * A list row that shows one message in the one-line comment_text_item layout. setErrorMsg only
 * stores the text, and each bind copies it into the text view, so a new message shows only after
 * the row is bound again.
 */
package com.tencent.mlol.comment.lego.item

import android.content.Context
import android.widget.TextView
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.mlol.comment.impl.R

/**
 * Shows why the comment list is empty or failed.
 */
open class ErrorItem(context: Context?) : LegoItem(context) {
    private var errorMsg: String? = null

    fun setErrorMsg(msg: String?) {
        errorMsg = msg
    }

    override fun getLayoutId(): Int = R.layout.comment_text_item

    override fun onBindViewHolder(holder: LegoViewHolder, position: Int) {
        // A null message leaves the text view empty.
        holder.findViewById<TextView>(R.id.comment_text_item_text).text = errorMsg
    }
}
