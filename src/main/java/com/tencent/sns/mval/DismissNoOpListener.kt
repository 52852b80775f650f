/*
 * A dialog dismiss listener that does nothing when the dialog closes.
 */
package com.tencent.sns.mval

import android.content.DialogInterface

internal object DismissNoOpListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {}
}
