/*
 * Robolectric test that calls NoticeHelper.fetchNotice on a MainZoneHomeActivity twice, first
 * while the activity is paused and then after it resumes. The fake backend serves one news tab and
 * a notice list with one entry. That entry's imageUrl points at a small PNG written to the cache
 * directory, so the picture can load from disk. An intent started for result with NoticeActivity's
 * request code is the sign that the notice was shown.
 */
package com.tencent.zone.main.notice

import android.graphics.Bitmap
import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.zone.main.MainZoneHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** The home notice waits while the main screen is not in front, and shows once it is back on its news tab. */
@RunWith(RobolectricTestRunner::class)
class NoticeHelperTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun noticeShowsOnlyOnTheResumedNewsTab() {
        val app = RuntimeEnvironment.getApplication()
        val picture = File(app.cacheDir, "notice.png")
        // An 8x8 ARGB PNG is enough for the image to decode; the use block closes the stream
        // before the file is served.
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        server.answerByPath(mapOf("/go/zone/kv" to """{"tabs":[{"key":"news","schemeurl":"valpage://news_tab","normalTitle":"News"}]}""",
            "/go/recommend/platstrongshell" to """{"thisPageNum":1,"list":[{"article_id":"n9","imageUrl":"${picture.path}"}]}"""))
        AppContext.setSession("u1", "o1", 1L, 1, 0)
        val controller = Robolectric.buildActivity(MainZoneHomeActivity::class.java,
            MainZoneHomeActivity.createLaunch2MainTab(app, null, true)).setup()
        val main = controller.get()
        // Pausing before the fetch leaves the main screen out of the foreground, which is the
        // state in which the notice has to wait.
        controller.pause()
        val helper = NoticeHelper()
        helper.fetchNotice(main)
        // Waiting for the request proves the fetch went out, so the null below means the notice
        // was held back, not that it never loaded.
        server.takeRequest("/go/recommend/platstrongshell")
        idle()
        assertNull(shadowOf(main).nextStartedActivityForResult)

        controller.resume()
        helper.fetchNotice(main)
        var started: ShadowActivity.IntentForResult? = null
        Screens.await { started = shadowOf(main).nextStartedActivityForResult; started != null }
        assertEquals(NoticeActivity.mRequestCode, started!!.requestCode)
    }

    /**
     * Advances the main looper 30 times by 100 ms each, sleeping 20 ms in between, which gives
     * background loads about three seconds of looper time to post their results back.
     */
    private fun idle() {
        repeat(30) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }
}
