/*
 * Wraps the immersive video route in the container route and starts FragmentUriActivity from the
 * intent the route manager produced. It then checks the tab request and the shown tabs. The
 * backend answer is queued before the jump, so it is in place when the request goes out.
 */
package com.tencent.shortvideo

import android.net.Uri
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The immersive video route asks the backend for its feed tabs (transport and vid passed on) and shows them. */
@RunWith(RobolectricTestRunner::class)
class ShortVideoFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun immersiveRouteShowsTheFeedTabsFromTheBackend() {
        server.enqueue("{\"code\":0,\"data\":[{\"name\":\"For you\",\"url\":\"valpage://video_feeds_none\"},"
                + "{\"name\":\"Following\",\"url\":\"valpage://video_feeds_none2\"}]}")
        val app = RuntimeEnvironment.getApplication()
        // appendQueryParameter encodes the inner route, including the space in transport and its
        // own ? and &, so they stay part of the uri value.
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://video/immersive?transport=a b&vid=v42").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()

        assertTrue(activity.contentFragment is ShortVideoFragment)
        val url = server.takeRequest("/go/mlol_news/varcache_video_immersive_tab").requestUrl!!
        // The space in "a b" has to come back decoded, which shows the value crossed two levels of
        // query encoding intact.
        assertEquals("a b", url.queryParameter("transport"))
        assertEquals("v42", url.queryParameter("vid"))
        val view = activity.contentFragment!!.requireView()
        // Waits until the last tab title appears, because the tabs come from the backend answer.
        Screens.awaitText(view, "Following")
        assertTrue(Screens.texts(view).containsAll(listOf("For you", "Following")))
    }
}
