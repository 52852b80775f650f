package com.tencent.chat_room.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.View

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
