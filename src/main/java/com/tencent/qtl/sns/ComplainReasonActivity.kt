/*
 * launch packs the reported user's uuid, nick and avatar url into an intent under the companion's
 * keys, and onCreate reads them back to build a user-type ReportParams. The report service's
 * dialog then runs the choice of reason, and the page only waits for the dialog's outcome.
 */
package com.tencent.qtl.sns

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tencent.container.page.activity.LolActivity
import com.tencent.mlol.sns.IUGCReportService
import com.tencent.mlol.sns.ReportDialogListener
import com.tencent.mlol.sns.ReportParams
import com.tencent.wegamex.service.ServiceLocator

/**
 * The report page for a user: offers the report reasons and sends the chosen one as a user report,
 * with the user's nick and head as its extras; closes when done or cancelled.
 */
class ComplainReasonActivity : LolActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing nick or avatar becomes an empty string, so the extras map never holds null;
        // the uuid goes to ReportParams as read and may be null.
        val extras = mapOf("nick_name" to intent.getStringExtra(KEY_NICK).orEmpty(),
            "head_url" to intent.getStringExtra(KEY_AVATAR).orEmpty())
        val params = ReportParams(IUGCReportService.TYPE_USER, intent.getStringExtra(KEY_UUID), extras)
        // Both dialog outcomes finish the page; the chosen reason string is not used here.
        ServiceLocator.getService(IUGCReportService::class.java).showReportDialog(this, params, object : ReportDialogListener {
            override fun onSelectReason(reason: String) = finish()

            override fun onCancel() = finish()
        })
    }

    companion object {
        /**
         * launch writes and onCreate reads these keys, so a key changed on one side alone loses
         * that extra.
         */
        private const val KEY_UUID = "uuid"
        private const val KEY_NICK = "nick"
        private const val KEY_AVATAR = "avatarUrl"

        @JvmStatic
        fun launch(context: Context?, uuid: String?, nick: String?, avatarUrl: String?) {
            // A null context starts nothing.
            context ?: return
            val intent = Intent(context, ComplainReasonActivity::class.java)
                .putExtra(KEY_UUID, uuid).putExtra(KEY_NICK, nick).putExtra(KEY_AVATAR, avatarUrl)
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context such as the application.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
