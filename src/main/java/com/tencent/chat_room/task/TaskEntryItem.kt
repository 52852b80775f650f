/*
 * Binds one task entrance into a row of the room's task list: its icon, text and status, with a
 * tap opening the task's detail through DialogManager; dismiss closes that detail by its mission
 * id.
 */
package com.tencent.chat_room.task

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.tencent.chat_room.R
import com.tencent.chat_room.dialogs.DialogManager
import com.tencent.chat_room.proto.Entrance
import com.tencent.kit.dsl.setVisibleOrGone
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.lego.adapter.core.LegoViewHolder

/** A task entrance of the room: its icon, text and state; a tap shows the task's detail. */
class TaskEntryItem(context: Context?, bean: Entrance?) : BaseBeanItem<Entrance>(context, bean) {

    override fun getLayoutId(): Int = R.layout.chat_room_task_entry_lego

    override fun onBindViewHolder(holder: LegoViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // With no bean, nothing is bound and no tap handler is set.
        val entrance = bean ?: return
        val icon = holder.findViewById<ImageView>(R.id.chat_room_task_entry_lego_icon)
        ImageLoader3.load(context, entrance.icon, icon)
        holder.findViewById<TextView>(R.id.chat_room_task_entry_lego_title).text = entrance.text
        holder.findViewById<TextView>(R.id.chat_room_task_entry_lego_status).apply {
            text = entrance.statusText
            // The status line takes no room when there is no status text, whether it is null or
            // "".
            setVisibleOrGone(!entrance.statusText.isNullOrEmpty())
        }
        holder.itemView.setOnClickListener { DialogManager.show(it.context, entrance) }
    }

    /** Closes this task's detail if it is showing. */
    fun dismiss() {
        // The dialog key is the mission id as text: for example, mission 42 closes the dialog kept
        // under "42".
        DialogManager.dismiss(bean?.missionId.toString())
    }
}
