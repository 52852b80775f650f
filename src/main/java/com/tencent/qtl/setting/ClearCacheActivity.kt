/*
 * Shows a cache total and a clear row for the settings page. launch puts the two sizes the caller
 * measured into the intent, and onCreate shows their sum. A tap on the clear row deletes
 * everything inside the external cache and external files folders, then shows the zero size.
 */
package com.tencent.qtl.setting

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.FileUtils
import com.tencent.container.page.activity.LolActivity

/**
 * Clearing the app's cache: shows the sizes the settings page measured (files, cache); a tap on
 * the clear row empties the external cache and files folders.
 */
class ClearCacheActivity : LolActivity() {
    override fun onCreate() {
        super.onCreate()
        // A missing extra reads as 0, so a launch without sizes shows the zero size.
        val filesSize = intent.getLongExtra(KEY_FILES_SIZE, 0)
        val cacheSize = intent.getLongExtra(KEY_CACHE_SIZE, 0)
        // Example: filesSize 1024 and cacheSize 2048 give one label from getSizeString(3072).
        val size = TextView(this).apply { text = SettingActivity.getSizeString(filesSize + cacheSize); setPadding(48, 36, 48, 36) }
        val clear = TextView(this).apply { setText(R.string.start8_setting_clear_cache); setPadding(48, 36, 48, 36) }
        clear.setOnClickListener {
            FileUtils.deleteAllInDir(externalCacheDir)
            FileUtils.deleteAllInDir(getExternalFilesDir(null))
            size.text = SettingActivity.getSizeString(0)
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(size)
            addView(clear)
        })
    }

    companion object {
        private const val KEY_FILES_SIZE = "filesSize"
        private const val KEY_CACHE_SIZE = "cacheSize"

        @JvmStatic
        fun launch(context: Context, filesSize: Long, cacheSize: Long) {
            context.startActivity(Intent(context, ClearCacheActivity::class.java)
                .putExtra(KEY_FILES_SIZE, filesSize).putExtra(KEY_CACHE_SIZE, cacheSize))
        }
    }
}
