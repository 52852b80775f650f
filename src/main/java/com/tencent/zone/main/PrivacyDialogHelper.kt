package com.tencent.zone.main

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.blankj.utilcode.util.Utils

/**
 * Asks for the privacy terms once: the answer "agree" is kept, and until then every launch asks.
 */
object PrivacyDialogHelper {
    private const val PREFS = "start_privacy"
    private const val KEY_AGREED = "agreed"
    private var dialog: AlertDialog? = null

    fun isNeedShowPrivacyDialog(): Boolean {
        return !prefs().getBoolean(KEY_AGREED, false)
    }

    fun showPrivacyDialog(activity: Activity, callback: PrivacyCallback) {
        release()
        dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.start_privacy_title)
            .setMessage(R.string.start_privacy_message)
            .setCancelable(false)
            .setPositiveButton(R.string.start_privacy_agree) { _, _ ->
                prefs().edit().putBoolean(KEY_AGREED, true).apply()
                callback.onResult(true)
            }
            .setNegativeButton(R.string.start_privacy_disagree) { _, _ -> callback.onResult(false) }
            .show()
    }

    fun release() {
        dialog?.dismiss()
        dialog = null
    }

    private fun prefs() = Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
