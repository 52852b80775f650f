/*
 * Draws the title row of a comment list and turns taps on its author switch and close button into
 * events. Callers set the title, count, filter and flags through the setters, and the row draws
 * them at bind. refreshView redraws with the last bound holder, so setters called after the first
 * bind only show after refreshView.
 */
package com.tencent.mlol.comment.lego.item

import android.content.Context
import android.view.View
import android.widget.TextView
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.mlol.comment.entity.CommentListFilter
import com.tencent.mlol.comment.impl.R

/**
 * Title row of the comment list: "title(count)", filter tabs, the author-only switch and a close
 * button. The switch publishes legoEventFilterKeyChanged with author* (or the default key again);
 * close posts comment_popwin_close.
 */
class TitleFullItem(context: Context) : BaseFilterItem(context) {
    /**
     * The last holder this row was bound to. It is null until the first bind, and until then
     * refreshView does nothing.
     */
    private var holder: LegoViewHolder? = null
    private var topicId: String? = null
    private var title: String = ""
    private var count = 0
    private var showClose = false
    private var closeEnabled = false
    private var showAuthor = false
    /**
     * The switch state is kept in the item rather than the view, so a rebind restores the switch's
     * selected state.
     */
    private var authorOnly = false

    override fun getLayoutId(): Int = R.layout.comment_title_full_item

    fun setShowClose(show: Boolean) {
        showClose = show
    }

    fun setCloseEnabled(enabled: Boolean) {
        closeEnabled = enabled
    }

    fun setShowAuthor(show: Boolean) {
        showAuthor = show
    }

    fun setTitle(topicId: String?, title: String, count: Int) {
        this.topicId = topicId
        this.title = title
        this.count = count
    }

    fun setFilter(filter: CommentListFilter) {
        setCommentListFilter(filter)
    }

    fun refreshView() {
        holder?.let { onBindViewHolder(it, 0) }
    }

    override fun onBindViewHolder(holder: LegoViewHolder, position: Int) {
        this.holder = holder
        holder.findViewById<TextView>(R.id.comment_title_full_text).text =
            if (count > 0) "$title($count)" else title
        bindTabs(holder.findViewById(R.id.comment_title_full_filter))
        val author = holder.findViewById<TextView>(R.id.comment_title_full_author)
        author.visibility = if (showAuthor) View.VISIBLE else View.GONE
        author.isSelected = authorOnly
        author.setOnClickListener {
            authorOnly = !authorOnly
            it.isSelected = authorOnly
            // Turning the switch on sends the key author*, and turning it off sends an empty key.
            publishEvent("legoEventFilterKeyChanged", if (authorOnly) "author*" else "")
        }
        val close = holder.findViewById<View>(R.id.comment_title_full_close)
        close.visibility = if (showClose) View.VISIBLE else View.GONE
        // The close button can be visible but disabled, and then a tap does not post the close
        // event.
        close.isEnabled = closeEnabled
        close.setOnClickListener { EventCenter.getInstance().publish("comment_popwin_close") }
    }
}
