/*
 * Starts the app's tools against a fake kv_tree answer, then checks the request's config key and
 * the download manager afterwards. The H5 default download flag must be true, and a download under
 * the forbidden URL prefix must be refused.
 */
package com.tencent.mlol.download

import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.download.DownloadManagerV2
import com.tencent.mlol.MlolManager
import com.tencent.mlol.download.extend.MarketJumpManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** After the privacy consent the started app fetches the download config, and the downloads then keep to it. */
@RunWith(RobolectricTestRunner::class)
class MarketJumpConfigTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun fetchedConfigForbidsItsUrlsAndEnablesH5Downloads() {
        backend.answerByPath(mapOf("/go/zone/kv_tree" to """{"forbidUrls":["https://blocked.example/"],"enableH5DefaultDownload":true}"""))
        val app = RuntimeEnvironment.getApplication()

        MarketJumpManager.configLoaded = false // another test of the run may have started the app already
        MlolManager.initTools(app)
        // Idles the main looper so work posted by initTools runs before the request is taken.
        ShadowLooper.idleMainLooper()

        val request = backend.takeRequest("/go/zone/kv_tree")
        assertEquals("download_launch_conf", request.requestUrl!!.queryParameter("key"))
        // The answer is applied after the request returns, so the flag is polled before it is
        // asserted.
        Screens.await { DownloadManagerV2.getInstance().enableH5DefaultDownload }
        assertTrue(DownloadManagerV2.getInstance().enableH5DefaultDownload)
        assertFalse(DownloadManagerV2.getInstance().startDownload(app, "https://blocked.example/game.apk", false, "test"))
    }
}
