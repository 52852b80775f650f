/*
 * Shows the app's name and version from AppUtils in one centered text view; launchForResult opens
 * it for a result.
 */
package com.tencent.qtl.setting

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.tencent.container.page.activity.LolActivity

/** About the app: its name and version. */
class AboutUsActivity : LolActivity() {
    override fun onCreate() {
        super.onCreate()
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            text = AppUtils.getAppName() + "\n" + AppUtils.getAppVersionName()
        })
    }

    companion object {
        @JvmStatic
        fun launchForResult(activity: Activity, requestCode: Int) {
            // The page sets no result, so the caller's onActivityResult gets RESULT_CANCELED with
            // this requestCode.
            activity.startActivityForResult(Intent(activity, AboutUsActivity::class.java), requestCode)
        }
    }
}
