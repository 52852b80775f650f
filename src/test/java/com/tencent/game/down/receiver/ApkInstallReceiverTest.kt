/*
 * Downloads a file from the local backend until the task finishes, then saves app details that tie
 * the download link to a package name. Next it registers the install receiver, marks downloads as
 * ready, installs that package in the shadow package manager and broadcasts PACKAGE_ADDED for it.
 * The test passes once the download manager has no state left for the link.
 */
package com.tencent.game.down.receiver

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.download.DownloadInfoHelper
import com.tencent.download.DownloadManagerV2
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Once the downloaded game is installed, the registered receiver deletes its download task. */
@RunWith(RobolectricTestRunner::class)
class ApkInstallReceiverTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun installedGameLeavesTheDownloads() {
        val app = RuntimeEnvironment.getApplication()
        val url = "${AppConfig2.baseUrl}/apk/game.apk"
        // Any body will do; the download only has to finish.
        server.enqueue("apk")
        assertTrue(DownloadManagerV2.getInstance().startDownload(app, url, false, "test"))
        // The task has to be finished before the install, so that the receiver has a finished task
        // to delete.
        Screens.await { DownloadManagerV2.getInstance().getDownloadState(url).state == DownloadManagerV2.STATE_FINISHED }
        // This JSON is the only link between the package name in the broadcast and the download
        // link.
        DownloadInfoHelper.saveAppDetail(url, """{"packageName":"com.example.game","downloadUrl":"$url"}""")

        ApkInstallBroadCastReceiver.register(app)
        // Both of these calls happen before the broadcast is sent.
        ApkInstallBroadCastReceiver.setDownloadInited(true)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.game" })
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")))

        // A null state means the manager no longer holds any task for the link; the deletion may
        // happen off the main thread, so it is waited for.
        Screens.await { DownloadManagerV2.getInstance().getDownloadState(url) == null }
        assertNull(DownloadManagerV2.getInstance().getDownloadState(url))
    }
}
