package com.tencent.mlol.download.extend

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.wgx.utils.dialog.DialogUtil

/**
 * Opens an installed game by its scheme, as the launcher item does: with confirm text, a confirm
 * dialog first (its buttons also go to listener); the scheme is opened with the package name.
 */
object FastGameLauncher {

    fun openGame(context: Context, openScheme: String?, packageName: String?, confirmText: String?,
                 listener: DialogInterface.OnClickListener?) {
        val activity = ActivityUtils.getTopActivity()
        if (activity != null && !TextUtils.isEmpty(confirmText)) {
            DialogUtil.showConfirmDialog(activity, "", confirmText!!, "取消", "确认 ") { dialog, i ->
                if (i == DialogInterface.BUTTON_POSITIVE) {
                    jump(context, openScheme, packageName)
                }
                listener?.onClick(dialog, i)
                dialog.dismiss()
            }
        } else {
            jump(context, openScheme, packageName)
        }
    }

    private fun jump(context: Context, openScheme: String?, packageName: String?) {
        val bundle = Bundle()
        if (!TextUtils.isEmpty(packageName)) {
            bundle.putString("schemePackageName", packageName)
        }
        ActivityRouteManager.getInstance().jump(context, openScheme, bundle)
    }
}
