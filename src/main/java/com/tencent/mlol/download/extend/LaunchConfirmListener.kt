/*
 * Handles clicks on the confirmation dialog shown by MarketJumpManager.launchApp. Only the
 * positive button routes to openScheme, adding the package name to the bundle when it is
 * non-empty, and reports the launch. Any button dismisses the dialog, so cancelling just closes
 * it.
 */
package com.tencent.mlol.download.extend

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.download.ZTReportHelper

internal class LaunchConfirmListener(private val pkgName: String?, private val context: Context,
                                     private val openScheme: String,
                                     private val reportInfo: ZTReportHelper.ZTReportInfo?) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, i: Int) {
        if (i == DialogInterface.BUTTON_POSITIVE) {
            val bundle = Bundle()
            if (!TextUtils.isEmpty(pkgName)) {
                bundle.putString("schemePackageName", pkgName)
            }

            ActivityRouteManager.getInstance().jump(context, openScheme, bundle)
            ZTReportHelper.reportLaunch(reportInfo, null, openScheme)
        }
        dialog.dismiss()
    }
}
