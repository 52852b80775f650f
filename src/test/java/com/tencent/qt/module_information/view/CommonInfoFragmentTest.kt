package com.tencent.qt.module_information.view

import android.net.Uri
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.base.route.activity.FragmentRouter
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The feed list route loads its feed address from the backend and shows the cards it answers. */
@RunWith(RobolectricTestRunner::class)
class CommonInfoFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun feedRouteShowsTheBackendsCards() {
        // the page may also ask for its float box: every request gets the feed page
        repeat(3) {
            server.enqueue("{\"code\":0,\"data\":{\"hasMore\":false,\"feedsInfo\":[" +
                "{\"feedBase\":{\"layoutType\":\"201\",\"contentId\":\"d1\"},\"feedNews\":{\"body\":{\"title\":\"Patch notes\"}}}]}}")
        }
        val app = RuntimeEnvironment.getApplication()
        FragmentRouter.getInstance().register(CommonInfoFragment::class.java)
        val feeds = Uri.parse("valpage://feeds").buildUpon()
            .appendQueryParameter("urls", "[\"${AppConfig2.baseUrl}/go/mlol_news/tag_feeds?tagids=1\"]").build().toString()
        val container = Uri.parse("valpage://container").buildUpon().appendQueryParameter("uri", feeds).build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()

        val request = server.takeRequest("/go/mlol_news/tag_feeds")
        assertTrue(request.requestUrl!!.queryParameter("tagids") == "1")
        val page = activity.contentFragment as CommonInfoFragment
        Screens.awaitText(page.requireView(), "Patch notes")
        assertTrue(Screens.texts(page.requireView()).contains("Patch notes"))
    }
}
