package com.tencent.lol.search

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

/** The search tab shows the words the backend relates to its keywords. */
@RunWith(RobolectricTestRunner::class)
class SearchTabContentFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun searchTabShowsTheRelatedWords() {
        server.enqueue("{\"result\":0,\"data\":[{\"title\":\"jett clutch\"},{\"title\":\"jett dash\"}]}")
        val app = RuntimeEnvironment.getApplication()
        val tab = "valpage://search_tab_content?keywords=jett"
        val container = Uri.parse("valpage://container").buildUpon().appendQueryParameter("uri", tab).build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()

        assertEquals("jett", server.takeRequest("/go/customize_search/guess").requestUrl!!.queryParameter("keyword"))
        val view = activity.contentFragment!!.requireView()
        Screens.awaitText(view, "jett dash")
        assertTrue(Screens.texts(view).containsAll(listOf("jett clutch", "jett dash")))
    }
}
