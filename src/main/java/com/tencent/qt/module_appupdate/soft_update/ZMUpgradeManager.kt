package com.tencent.qt.module_appupdate.soft_update

import android.content.Context
import android.content.Intent
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.qt.module_appupdate.soft_update.impl.SoftUpdateConfirmActivity
import com.tencent.upgrade.core.UpgradeManager

/**
 * Checks for a newer release; when there is one, the confirm screen shows its description. A
 * SoftUpdate event tells the start that the check is over.
 */
object ZMUpgradeManager {
    @JvmStatic
    fun startUpgrade(context: Context) {
        UpgradeManager.getInstance().checkUpgrade { description ->
            if (description != null) {
                val intent = Intent(context, SoftUpdateConfirmActivity::class.java)
                    .putExtra(SoftUpdateConfirmActivity.VERSION_DESCRIPTION, description)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            EventCenter.getInstance().post(SoftUpdate())
        }
    }
}
