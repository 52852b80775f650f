package com.tencent.lol.search

import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The search tab shows the words the backend relates to its keywords. */
@RunWith(RobolectricTestRunner::class)
class SearchTabContentFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun searchTabShowsTheRelatedWords() {
        server.enqueue("{\"result\":0,\"data\":[{\"title\":\"jett clutch\"},{\"title\":\"jett dash\"}]}")
        val tab = "valpage://search_tab_content?keywords=jett"
        val activity = Screens.openInContainer(tab)

        assertEquals("jett", server.takeRequest("/go/customize_search/guess").requestUrl!!.queryParameter("keyword"))
        val view = activity.contentFragment!!.requireView()
        Screens.awaitText(view, "jett dash")
        assertTrue(Screens.texts(view).containsAll(listOf("jett clutch", "jett dash")))
    }
}
