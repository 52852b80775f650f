package com.tencent.qt.qtl.game_role

import android.content.Context
import com.tencent.wegamex.components.dialog.QTProgressDialog

/** One loading dialog at a time for the account and role pages. */
object LoadingDialogs {
    private var dialog: QTProgressDialog? = null

    @JvmStatic
    fun show(context: Context, message: String) {
        dismiss()
        dialog = QTProgressDialog.show(context, message, false, null)
    }

    @JvmStatic
    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
