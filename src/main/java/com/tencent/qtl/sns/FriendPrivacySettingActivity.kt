/*
 * launch starts the page with the other user's uuid, and onCreate reads it back and wires the
 * blacklist row. A tap on the row asks the sns data service to add that uuid and toasts the
 * outcome.
 */
package com.tencent.qtl.sns

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.tencent.container.page.activity.LolActivity
import com.tencent.mlol.sns.ISnsDataService
import com.tencent.wegamex.service.ServiceLocator
import com.tencent.wgx.utils.toast.ToastUtil

/**
 * The settings toward another user (the "more" menu of that user's page, extra "uuid"): putting
 * the user on the logged-in user's blacklist.
 */
class FriendPrivacySettingActivity : LolActivity() {

    companion object {
        @JvmStatic
        fun launch(context: Context, uuid: String?) {
            val intent = Intent(context, FriendPrivacySettingActivity::class.java)
            // This key must match the one onCreate reads.
            intent.putExtra("uuid", uuid)
            // Android needs the new-task flag when the context is not an Activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.sns8_friend_privacy_setting

    override fun initTitle() {
        super.initTitle()
        enableBackBarButton()
    }

    override fun onCreate() {
        super.onCreate()
        // A missing extra becomes "" and is sent to addToBlackList as is.
        val uuid = intent.getStringExtra("uuid").orEmpty()
        findViewById<android.view.View>(R.id.sns8_friend_blacklist).setOnClickListener {
            // Each tap sends its own request; the toast picks added or failed by the callback's
            // success flag.
            ServiceLocator.getService(ISnsDataService::class.java).addToBlackList(uuid) { success ->
                ToastUtil.show(if (success) R.string.sns8_blacklist_added else R.string.sns8_blacklist_failed)
            }
        }
    }
}
