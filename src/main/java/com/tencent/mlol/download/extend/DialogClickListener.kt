/*
 * Confirm-dialog listener: on the positive button it routes to openScheme, adding the package name
 * to the bundle when there is one, and reports the jump. Any button dismisses the dialog.
 */
package com.tencent.mlol.download.extend

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.download.ZTReportHelper

class DialogClickListener(
    private val packageName: String?,
    private val context: Context,
    private val openScheme: String,
    private val info: ZTReportHelper.ZTReportInfo?
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // -1 is the positive (confirm) button
        if (which == -1) {
            val bundle = Bundle()
            // A null or empty name leaves the key out of the bundle. The direct path in
            // launchScheme builds its bundle the same way.
            if (!TextUtils.isEmpty(packageName)) {
                bundle.putString("schemePackageName", packageName)
            }

            ActivityRouteManager.getInstance().jump(context, openScheme, bundle)
            ZTReportHelper.reportJump(info, null, openScheme);
        }
        dialog.dismiss()
    }

}
