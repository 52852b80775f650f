package com.tencent.game.down

import android.net.Uri
import android.os.Looper
import android.widget.ProgressBar
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.download.DownloadInfoHelper
import com.tencent.download.DownloadManagerV2
import androidx.recyclerview.widget.RecyclerView
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.mlol.download.extend.AppLauncherInfo
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * The game tab of the download center lists the game whose download was started and isn't installed, once the
 * app publishes its package update (as the install receiver does after clearing installed tasks); a download the server
 * refused shows as failed, once.
 */
@RunWith(RobolectricTestRunner::class)
class GameDownloadCenterTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun listsTheGameBeingDownloaded() {
        val app = RuntimeEnvironment.getApplication()
        val url = AppConfig2.baseUrl + "/apk/g1.apk"
        DownloadInfoHelper.saveAppDetail(url, AppLauncherInfo().apply {
            name = "Game One"; packageName = "com.example.g1"; downloadUrl = url
        })
        server.enqueueError(404)
        assertTrue(DownloadManagerV2.getInstance().startDownload(app, url, false, "test"))
        server.takeRequest("/apk/g1.apk")

        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://game_download_center").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        EventCenter.getInstance().publish("event_app_package_info_update")
        val list = activity.findViewById<RecyclerView>(R.id.lego_list_recycler)
        Screens.awaitText(list, "Game One")
        // the row tells its state once
        assertEquals(Screens.texts(list).toString(), 1, Screens.texts(list).count { it == "下载失败，请重新尝试" })
        // The download manager outlives the test's app: the task goes, as a user's removal takes it.
        DownloadManagerV2.getInstance().removeTask(url)
    }

    /** A download cut off by the end of the app's process is listed by the next one paused at the part it had reached. */
    @Test
    fun nextProcessListsTheDownloadWhereItStopped() {
        val app = RuntimeEnvironment.getApplication()
        val process = DownloadManagerV2::class.java.getDeclaredField("instance").apply { isAccessible = true }
        val earlier = process.get(null)
        val apk = MockWebServer().apply {
            enqueue(MockResponse().setBody(Buffer().write(ByteArray(1_000_000))).throttleBody(10_000, 200, TimeUnit.MILLISECONDS))
            start()
        }
        val url = apk.url("/g2.apk").toString()
        DownloadInfoHelper.saveAppDetail(url, AppLauncherInfo().apply { name = "Game Two"; packageName = "com.example.g2"; downloadUrl = url })
        try {
            process.set(null, null)
            assertTrue(DownloadManagerV2.getInstance().startDownload(app, url, false, "test"))
            val running = Screens.openInContainer("valpage://game_download_center").findViewById<RecyclerView>(R.id.lego_list_recycler)
            Screens.await { (running.findViewById<ProgressBar>(R.id.download_progress)?.progress ?: 0) > 0 }
            // the process ends; the next one reads the tasks kept
            process.set(null, null)
            DownloadManagerV2.getInstance()
            apk.shutdown()
            Screens.awaitText(running, "下载失败，请重新尝试")

            val list = Screens.openInContainer("valpage://game_download_center").findViewById<RecyclerView>(R.id.lego_list_recycler)
            Screens.awaitText(list, "暂停下载")
            assertTrue(list.findViewById<ProgressBar>(R.id.download_progress).progress > 0)
            DownloadManagerV2.getInstance().removeTask(url)
        } finally {
            process.set(null, earlier)
        }
    }
}
