/*
 * Shows a comment's topic title in a text view, converted from HTML after a fixed prefix, and
 * makes a tap on it open the topic.
 */
package com.tencent.mlol.comment.lego

import android.view.View
import android.widget.TextView
import com.tencent.richtext.HtmlTextConverter
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.impl.R

class CommentTopicLegoItem(private val legoItem: LegoItem) {
  fun bindTopic(viewHolder: LegoViewHolder, entity: CommentEntity?) {
    val topicView = viewHolder.findView<View>(R.id.comment_item_topic) as TextView
    // The list-level context flag show_topic must be exactly true; a null or false value hides the
    // view.
    val isTopicNeedShow = legoItem.getContextData("show_topic") as Boolean?
    if (isTopicNeedShow != true) {
      topicView.visibility = View.GONE
      return
    }

    topicView.visibility = View.VISIBLE
    val topicTitle = entity?.topicData?.title
    // An empty or missing title hides the view, even when the flag asks for it.
    if (topicTitle.isNullOrEmpty()) {
      topicView.visibility = View.GONE
    } else {
      topicView.visibility = View.VISIBLE
      topicView.text = HtmlTextConverter("原文：" + topicTitle).convert()
      topicView.setOnClickListener(CommentTopicClickListener(entity))
    }
  }
}
