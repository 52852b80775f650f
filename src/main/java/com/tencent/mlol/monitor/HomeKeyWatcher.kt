/*
 * Adds a caller's receiver to an activity for the system broadcast that closes system dialogs, and
 * removes it again, logging exceptions instead of throwing.
 */
package com.tencent.mlol.monitor

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import com.tencent.common.log.Logger2

class HomeKeyWatcher {
    fun register(activity: Activity, watcher: BroadcastReceiver) {
        try {
            activity.registerReceiver(watcher, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        } catch (e: Exception) {
            Logger2.error("HomeKeyWatcher", e)
        }
    }

    fun unregister(activity: Activity, watcher: BroadcastReceiver) {
        try {
            // Removing a receiver that is not registered throws; that is caught and logged here.
            activity.unregisterReceiver(watcher)
        } catch (e: Exception) {
            Logger2.error("HomeKeyWatcher", e)
        }
    }

    companion object
}
