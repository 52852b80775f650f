/*
 * Opens the search tab by its scheme inside a container activity and answers the guess request
 * with two words. It checks the keyword the request carried and the rows shown, then taps a row
 * and reads the search link it started.
 */
package com.tencent.lol.search

import androidx.recyclerview.widget.RecyclerView
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.lol.search.common.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The search tab shows the words the backend relates to its keywords; a tapped word opens the search for it. */
@RunWith(RobolectricTestRunner::class)
class SearchTabContentFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun searchTabShowsTheRelatedWords() {
        server.enqueue("{\"result\":0,\"data\":[{\"title\":\"jett clutch\"},{\"title\":\"jett dash\"}]}")
        // keywords reaches the backend as the keyword query parameter; label comes back inside the
        // search link opened on a tap.
        val tab = "valpage://search_tab_content?keywords=jett&label=lol"
        val activity = Screens.openInContainer(tab)

        assertEquals("jett", server.takeRequest("/go/customize_search/guess").requestUrl!!.queryParameter("keyword"))
        val view = activity.contentFragment!!.requireView()
        Screens.awaitText(view, "jett dash")
        assertTrue(Screens.texts(view).containsAll(listOf("jett clutch", "jett dash")))

        // Child 1 is the second word, jett dash, so the started search link carries that word.
        view.findViewById<RecyclerView>(R.id.lego_list_recycler).getChildAt(1).performClick()
        val search = shadowOf(activity).nextStartedActivity.toUri(0)
        // The search uri sits inside the outer link, so its space is encoded twice: %20 first,
        // then %2520 once the percent sign itself is encoded.
        assertTrue(search, search.contains("feed_search%2Fcustom%3Fkeywords%3Djett%2520dash%26label%3Dlol"))
    }
}
