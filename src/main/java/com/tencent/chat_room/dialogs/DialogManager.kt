package com.tencent.chat_room.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.webkit.WebView
import com.tencent.chat_room.proto.Entrance
import com.tencent.chat_room.task.TaskDetailData
import com.tencent.chat_room.task.TaskDetailView

/**
 * The chat room's pop-ups: a view shown in a dialog over the room, one per tag at a time. The
 * last one shown is the current one; turning the screen closes them all.
 */
object DialogManager {
    private val dialogs = LinkedHashMap<String, Dialog>()

    @JvmStatic
    @JvmOverloads
    fun showDialog(activity: Activity, view: View, tag: String, type: Int = 0) {
        if (dialogs[tag]?.isShowing == true || activity.isFinishing) {
            return
        }
        val dialog = Dialog(activity)
        dialog.setContentView(view)
        dialog.setOnDismissListener { dialogs.remove(tag) }
        dialogs[tag] = dialog
        dialog.show()
    }

    /** Shows a task's detail, one per task. */
    @JvmStatic
    fun show(context: Context, entrance: Entrance?) {
        val activity = context as? Activity ?: return
        entrance ?: return
        showDialog(activity, TaskDetailView(activity).apply { taskDetailData = TaskDetailData(entrance) }, entrance.missionId.toString())
    }

    /** Shows a web page (as a task's rules) over the room. */
    @JvmStatic
    fun show(context: Context, url: String) {
        val activity = context as? Activity ?: return
        showDialog(activity, WebView(activity).apply { loadUrl(url) }, url)
    }

    @JvmStatic
    fun dismiss(tag: String) {
        dialogs[tag]?.dismiss()
    }

    @JvmStatic
    fun closeCurrent() {
        dialogs.values.lastOrNull()?.dismiss()
    }

    @JvmStatic
    fun dismissAll() {
        dialogs.values.toList().forEach { it.dismiss() }
        dialogs.clear()
    }
}
