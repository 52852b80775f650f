package com.tencent.mlol.chat.impl.conversation

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Head of the conversation list: a row of function entries (from the message page's views_layout
 * config), each with its text, icon (light and dark), scheme and the red dot key it shows.
 */
class ConversationHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    data class HeaderData(
        val text: String,
        val resId: Int,
        val schemeUrl: String,
        val redDotKey: String,
        val redDotTimes: Int,
        val iconUrl: String,
        val iconUrlDark: String
    )
}
