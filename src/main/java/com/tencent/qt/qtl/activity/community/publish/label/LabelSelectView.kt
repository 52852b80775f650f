package com.tencent.qt.qtl.activity.community.publish.label

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.kit.eventcenter.EventCenter

/**
 * The topic picker under the text being written: it offers the topic typed so far, and a tap
 * posts it as the picked label (topic "publish_select_label").
 */
class LabelSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val inputView = TextView(context)

    init {
        orientation = VERTICAL
        addView(inputView)
        inputView.setOnClickListener {
            EventCenter.getInstance().post("publish_select_label", LabelSelectBean(labelname = inputView.text.toString()))
        }
    }

    fun setInputText(inputText: String) {
        inputView.text = "#$inputText"
    }
}
