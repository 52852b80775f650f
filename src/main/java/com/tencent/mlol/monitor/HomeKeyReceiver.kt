/*
 * Listens for the system-dialog-close broadcast and calls the supplied listener when its reason
 * extra marks a Home key or recent-apps press. It ignores a null context or intent, any other
 * action, and a missing reason.
 */
package com.tencent.mlol.monitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tencent.common.log.Logger2

class HomeKeyReceiver(private val listener: () -> Unit) : BroadcastReceiver() {

  private companion object {
    private const val SYSTEM_DIALOG_REASON_KEY = "reason"
    private const val SYSTEM_DIALOG_REASON_RECENT_APP = "recentapps"
    private const val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"
  }

  override fun onReceive(context: Context?, intent: Intent?) {
    context ?: return
    intent ?: return
    when (intent.action) {
      Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> {
        val reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY) ?: return
        // Both reasons trigger the same listener, so the callback cannot tell a Home press from
        // opening recent apps.
        if (reason == SYSTEM_DIALOG_REASON_HOME_KEY ||
          reason == SYSTEM_DIALOG_REASON_RECENT_APP
        ) {
          Logger2.info("HomeKeyReceiver", "onReceive HOME key press.")
          listener.invoke()
        }
      }
    }
  }
}
