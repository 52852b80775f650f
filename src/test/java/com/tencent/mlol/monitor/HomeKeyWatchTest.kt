/*
 * Starts LauncherActivity with the app's launch intent. It then sends ACTION_CLOSE_SYSTEM_DIALOGS
 * with reason homekey, the broadcast Android sends on a home press, and checks the logs. The
 * HomeKeyReceiver tag must record a HOME key press, and some log line must begin with onHomePress.
 */
package com.tencent.mlol.monitor

import android.content.Intent
import com.tencent.zone.main.LauncherActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/** While the launcher is up, its home-key watch hands a home press to the launch metric. */
@RunWith(RobolectricTestRunner::class)
class HomeKeyWatchTest {
    @Test
    fun homePressDuringLaunchReachesTheLaunchMetric() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(LauncherActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()

        app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        // Broadcasts reach receivers on the main looper, so it is idled before the logs are read.
        ShadowLooper.idleMainLooper()

        assertTrue(ShadowLog.getLogsForTag("HomeKeyReceiver").any { it.msg.contains("HOME key press") })
        assertTrue(ShadowLog.getLogs().any { it.msg.startsWith("onHomePress") })
    }
}
