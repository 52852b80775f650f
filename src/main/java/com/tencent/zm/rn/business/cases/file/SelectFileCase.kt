package com.tencent.zm.rn.business.cases.file

import android.app.Activity
import android.content.Intent
import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.tencent.qt.qtl.rn.event.RnEventListener

/**
 * "SelectFile": opens the system's file picker over the page for the given type (any file when
 * not given).
 */
class SelectFileCase : RnEventListener {
    override fun eventNames(): Array<String> = arrayOf("SelectFile")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        val activity = view?.context as? Activity ?: return false
        val param = curr?.getMap("rnParam")
        val intent = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
            .setType(param?.takeIf { it.hasKey("type") }?.getString("type") ?: "*/*")
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_SELECT_FILE)
        return true
    }

    override fun onHandleEventCallback(view: View?, action: String?, curr: ReadableMap?, callback: net.mischneider.d?): Boolean =
        onHandleEvent(view, action, curr)

    companion object {
        const val REQUEST_SELECT_FILE = 10001
    }
}
