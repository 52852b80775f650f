/*
 * Shows one progress entry as a list row built from an Entrance bean: it loads the icon when there
 * is one, sets the title, and shows either a status text or a progress bar. Tapping the row passes
 * the bean to DialogManager.show. The view fields are looked up again on every bind, so bindStatus
 * can only run after onBindViewHolder has assigned them.
 */
package com.tencent.chat_room.task

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.tencent.chat_room.R
import com.tencent.chat_room.dialogs.DialogManager
import com.tencent.chat_room.proto.Entrance
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.lego.adapter.bean.BaseBeanItem

/**
 * 进度入口
 */
class ProgressEntryItem(
    context: Context?,
    bean: Entrance?
) : BaseBeanItem<Entrance>(
    context, bean
) {

    /**
     * These lateinit views are set only in onBindViewHolder, so reading them before the first bind
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var iconView: ImageView
    private lateinit var titleView: TextView
    private lateinit var statusTextView: TextView
    private lateinit var progressView: ProgressBar

    override fun getLayoutId(): Int = R.layout.chat_room_progress_entry_lego

    override fun onBindViewHolder(holder: LegoViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // With a null bean the row keeps its inflated state and gets no click listener.
        val itemBean = bean ?: return

        iconView = holder.findViewById(R.id.chat_room_progress_entry_lego_icon)
        titleView = holder.findViewById(R.id.chat_room_progress_entry_lego_title)
        statusTextView = holder.findViewById(R.id.chat_room_progress_entry_lego_status)
        progressView = holder.findViewById(R.id.chat_room_progress_entry_lego_progress)

        // A null or empty icon skips the load, so the image view is left untouched.
        if (!itemBean.icon.isNullOrEmpty()) {
            ImageLoader3.load(context, itemBean.icon, iconView)
        }
        titleView.text = itemBean.text
        bindStatus(itemBean)

        holder.itemView.setOnClickListener {
            DialogManager.show(it.context, bean)
        }
    }

    private fun bindStatus(entrance: Entrance) {
        var status = entrance.statusText ?: ""
        // Both views are hidden first, so a reused row never keeps stale status or progress; a
        // non-empty status text takes priority over progress.
        progressView.visibility = View.GONE
        statusTextView.visibility = View.GONE

        if (status.isNotEmpty()) {
            statusTextView.text = status
            statusTextView.visibility = View.VISIBLE
        } else {
            // The bar shows only when both target and current are set, so current 3 and target 10
            // fill it three tenths; with either one missing neither view is shown.
            if (entrance.target != null && entrance.current != null) {
                progressView.visibility = View.VISIBLE
                val currentProgress = entrance.current ?: 0
                val maxProgress = entrance.target ?: 1
                progressView.max = maxProgress
                progressView.progress = currentProgress
            }

        }
    }
}
