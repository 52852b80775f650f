package com.tencent.qt.qtl.account.activity

import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.container.page.activity.LolActivity
import com.tencent.qt.qtl.account.AccountManager

/** The accounts that may be unbound. The code names no unbind path, so the page lists them only. */
class UnbindAccountActivity : LolActivity() {
    override fun onCreate() {
        super.onCreate()
        enableBackBarButton()
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(list)
        AccountManager.getAccountList()?.forEach {
            list.addView(TextView(this).apply { text = if (it.nickName.isNullOrEmpty()) it.uin else it.nickName; setPadding(48, 36, 48, 36) })
        }
    }
}
