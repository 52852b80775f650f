package com.tencent.zm.rn.business.cases

import android.app.Activity
import android.app.ProgressDialog
import android.view.View
import com.facebook.react.bridge.ReadableMap
import java.lang.ref.WeakReference

/**
 * "ShowLoading": show = true shows a loading dialog over the page, false takes it away.
 */
class ShowLoadingCase : ActionCase() {
    private var dialogRef: WeakReference<ProgressDialog>? = null

    override fun eventNames(): Array<String> = arrayOf("ShowLoading")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        val param = curr?.getMap("rnParam")
        val show = param?.hasKey("show") != true || param.getBoolean("show")
        dialogRef?.get()?.dismiss()
        dialogRef = null
        val activity = view?.context as? Activity
        if (show && activity != null && !activity.isFinishing) {
            dialogRef = WeakReference(ProgressDialog.show(activity, null, null, true, true))
        }
        return true
    }
}
