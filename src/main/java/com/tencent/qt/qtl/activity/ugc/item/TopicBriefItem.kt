/*
 * Shows a topic's brief: its title, its heat and discussion counts, and a collapsible body with
 * emotes parsed in. Whether the body starts expanded comes from liveLabelData.isOpen. A tap
 * expands the body, stores isOpen = true on the bean so later binds keep it open, and publishes
 * the "expandText_key" event. Nothing is bound when the bean has no liveLabelData.
 */
package com.tencent.qt.qtl.activity.ugc.item

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.tencent.community.R
import com.tencent.emote.component.EmoteManager
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.mlol.base.ui.CollapsibleTextView
import com.tencent.qt.qtl.activity.ugc.entity.TopicBriefEntity

class TopicBriefItem(context: Context, b: TopicBriefEntity) : BaseBeanItem<TopicBriefEntity>(context, b) {

    override fun getLayoutId() = R.layout.topic_brief_feeds_layout

    override fun onBindViewHolder(holder: LegoViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val liveLabelData = bean?.liveLabelData

        if(liveLabelData != null) {
            val titleTv = holder.getView(R.id.tv_topic_brief_title) as TextView

            val contentView = holder.getView(R.id.tv_topic_brief_content) as CollapsibleTextView?

            val bottomDes = holder.getView(R.id.tv_topic_brief_bottom) as TextView

            titleTv.setText(liveLabelData.title)

            bottomDes.setText("${liveLabelData.heat}热度    ${liveLabelData.discuss}讨论")

            val content = liveLabelData.content
            // When content is empty, setFullString is skipped, so the view keeps whatever text it
            // held before.
            if(!TextUtils.isEmpty(content)) {
                val sequence = EmoteManager.getInstance().parse(content)
                contentView!!.setFullString(sequence)
            }

            contentView?.setExpanded(liveLabelData.isOpen)

            contentView!!.setOnClickListener(ExpandTextClickListener(contentView, holder))
        }
    }

    inner class ExpandTextClickListener(private val element: CollapsibleTextView?, private val viewHolder: LegoViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            element?.setExpanded(true)

            val liveLabelData = bean.liveLabelData
            if(liveLabelData != null) {
                // The flag is saved on the bean so the next bind passes true to setExpanded.
                liveLabelData.isOpen = true
            }

            publishEvent("expandText_key", null)
        }

    }
}
