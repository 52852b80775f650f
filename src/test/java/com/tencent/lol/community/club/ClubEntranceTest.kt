/*
 * Covers both ways out of the club entrance, chosen by the cached show_club_select_page flag: a
 * missing or false flag means a first visit, and true means a returning visitor. Each test signs
 * in a user first, and its finally block stores false and clears the session, so the cache and the
 * session don't leak into other tests even when an assertion fails.
 */
package com.tencent.lol.community.club

import android.content.Intent
import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.kit.cache.store.CacheManager
import com.tencent.lol.community.club.view.ClubEntranceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The club entrance asks the backend where a signed-in user goes: a first visit opens the interest list, once; a returning visitor goes straight to the club page. */
@RunWith(RobolectricTestRunner::class)
class ClubEntranceTest {
    /**
     * Local backend that answers the entrance's club_entry request.
     */
    @get:Rule
    val server = BackendRule()

    @Test
    fun firstVisitOpensTheInterestList() {
        // Twelve copies of the same answer, so each of up to twelve requests the entrance makes
        // gets entry_flag 0.
        repeat(12) { server.enqueue("""{"code":0,"data":{"entry_flag":0}}""") }
        AppContext.setSession("web10-club", null, 0, 2, 0)
        try {
            val app = RuntimeEnvironment.getApplication()
            val entrance = Robolectric.buildActivity(ClubEntranceActivity::class.java, Intent(app, ClubEntranceActivity::class.java)).setup().get()

            // Waits until the entrance has actually asked the backend.
            server.takeRequest("/go/club/club_entry")
            var next: Intent? = null
            // The next activity starts off the main thread, so it is polled for. It is kept in
            // next because reading nextStartedActivity uses the intent up.
            Screens.await {
                next = shadowOf(entrance).nextStartedActivity
                next != null
            }
            // toUri(0) flattens the intent, extras included, into text, so the interest list's
            // name can be found anywhere in it.
            val opened = next!!.toUri(0)
            assertTrue(opened, opened.contains("WGClubInterestedList"))
            assertTrue(entrance.isFinishing)
            // The flag is now true, so a later entry takes the returning path; that is what makes
            // the interest list open only once.
            assertTrue(CacheManager.getInstance().get("show_club_select_page", false))
        } finally {
            CacheManager.getInstance().put("show_club_select_page", false, 2)
            AppContext.setSession("", null, 0, 0, 0)
        }
    }

    @Test
    fun returningVisitorGoesStraightToTheClubPage() {
        // With the flag preset, no backend answer is queued, and the redirect is already there
        // right after setup.
        CacheManager.getInstance().put("show_club_select_page", true, 2)
        AppContext.setSession("web10-club", null, 0, 2, 0)
        try {
            val app = RuntimeEnvironment.getApplication()
            val entrance = Robolectric.buildActivity(ClubEntranceActivity::class.java, Intent(app, ClubEntranceActivity::class.java)).setup().get()
            // the club page opens in the page container (its fragment route)
            assertEquals("valpage://club_page", shadowOf(entrance).nextStartedActivity.data!!.getQueryParameter("uri"))
            // The entrance only redirects, and closes itself either way.
            assertTrue(entrance.isFinishing)
        } finally {
            CacheManager.getInstance().put("show_club_select_page", false, 2)
            AppContext.setSession("", null, 0, 0, 0)
        }
    }
}
