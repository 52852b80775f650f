/*
 * Drives the version page under Robolectric against a scripted backend that answers each request
 * by its path. Each test stubs the version info and the tab list, starts NewVerMainActivity with a
 * valpage uri carrying version_key, and then waits for a text in the window's decor view before it
 * asserts anything. The first test walks both tabs, the skin's play button, the picture card and
 * the right button. The second checks that a linked item opens with its extra view shown, and the
 * third checks the empty hint when no tabs come back.
 */
package com.tencent.qt.qtl.activity.newversion

import android.content.Intent
import android.net.Uri
import androidx.viewpager.widget.ViewPager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.lol.info.version.R
import com.tencent.ugc.imagepreview.ImagePreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The version page (its manifest activity, opened with the version_key uri; nothing in the code links to it) shows the
 * version's tabs from the backend, each tab its changes (a skin's video plays from its button, its picture opens the preview); its right button opens the since-version page.
 */
@RunWith(RobolectricTestRunner::class)
class VersionMainPageTest {
    /**
     * A rule field, so JUnit builds a new scripted backend for each test. answerByPath maps a
     * request path to a canned body, and takeRequest returns what the page sent to that path.
     */
    @get:Rule
    val server = BackendRule()

    @Test
    fun versionTabsShowTheirChanges() {
        // The tab list gives each tab a content url, so those paths are stubbed as well. The first
        // tab gets one hero; the second gets two skins, one with a vid video and one with a
        // picture and hero name.
        server.answerByPath(mapOf(
            "/go/hero_group/verInfo" to """{"result":0,"data":{"version_key":"v2","version_name":"14.2"}}""",
            "/go/hero_group/verTabList" to """{"result":0,"data":[
                {"tab_id":"hero","tab_name":"Heroes","tab_url":"https://api.example/go/hero_group/verItems"},
                {"tab_id":"skin","tab_name":"Skins","tab_url":"https://api.example/go/hero_group/verSkins"}]}""",
            "/go/hero_group/verItems" to """{"code":0,"num":1,"data":[{"type":"hero","version_key":"v2","item_id":"h1",
                "hero_nick":"Nick","short_desc":"Shorter cooldown"}]}""",
            "/go/hero_group/verSkins" to """{"code":0,"num":2,"data":[{"type":"skin","version_key":"v2","item_id":"s1",
                "skin_name":"Dragon Skin","video_addr":{"type":"vid","vid":"vid77"}},{"type":"skin","version_key":"v2","item_id":"s2",
                "skin_name":"Frost Skin","hero_name":"Ashe","skin_picture_url":"https://img.example/s2.jpg"}]}"""))
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, NewVerMainActivity::class.java).setData(Uri.parse("valpage://newver?version_key=v2"))
        // setup() takes the activity through create, start and resume, so its loads have begun
        // before the first await.
        val activity = Robolectric.buildActivity(NewVerMainActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        Screens.awaitText(root, "Shorter cooldown")
        // This is checked only after the first tab's text has shown, so the tab-list request has
        // been sent. The version_key from the uri must reach that request as its ver query
        // parameter.
        assertEquals("v2", server.takeRequest("/go/hero_group/verTabList").requestUrl!!.queryParameter("ver"))

        // Index 1 is Skins, the second entry of the tab list. The await that follows covers that
        // tab's items arriving.
        activity.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        Screens.awaitText(root, "Dragon Skin")
        assertTrue(Screens.texts(root).containsAll(listOf("Heroes", "Skins", "Nick", "Dragon Skin")))
        // the skin's video plays on a tap on its play button
        activity.findViewById<android.view.View>(R.id.play_view).performClick()
        // The started activity's data must carry vid77, the vid from the first skin's video_addr.
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.contains("vid77"))
        // a skin with a picture shows its hero on the picture card; a tap on the picture previews it
        Screens.awaitText(root, "Ashe")
        val found = ArrayList<android.view.View>().apply { root.findViewsWithText(this, "Ashe", android.view.View.FIND_VIEWS_WITH_TEXT) }
        // This climbs from the first view showing "Ashe" up to its ll_container_new card, so the
        // click lands on that card's own picture and not on another card's.
        var card = found[0]
        while (card.id != R.id.ll_container_new) card = card.parent as android.view.View
        card.findViewById<android.view.View>(R.id.iv_new_skin_bg).performClick()
        // The picture tap is checked by the class name of the started component.
        assertEquals(ImagePreviewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        activity.findViewById<android.view.View>(R.id.right_btn_view).performClick()
        // Only the part before '?' is compared, so any query the right button appends is ignored.
        assertEquals("valpage://newver_acc_ver_main", shadowOf(activity).nextStartedActivity.dataString.substringBefore('?'))
    }

    /** A link naming a tab and an item (default_tab_id, selected_item_id) opens that hero with its changes shown. */
    @Test
    fun linkedHeroOpensExpanded() {
        // Two heroes, each with a long_desc. The link below names tab hero and item h2, which is
        // the second of them.
        server.answerByPath(mapOf(
            "/go/hero_group/verInfo" to """{"result":0,"data":{"version_key":"v2"}}""",
            "/go/hero_group/verTabList" to """{"result":0,"data":[{"tab_id":"hero","tab_name":"Heroes","tab_url":"https://api.example/go/hero_group/verItems"}]}""",
            "/go/hero_group/verItems" to """{"code":0,"num":2,"data":[{"type":"hero","item_id":"h1","hero_nick":"First","long_desc":"a"},
                {"type":"hero","item_id":"h2","hero_nick":"Second","long_desc":"b"}]}"""))
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, NewVerMainActivity::class.java)
            .setData(Uri.parse("valpage://newver?version_key=v2&default_tab_id=hero&selected_item_id=h2"))
        val root = Robolectric.buildActivity(NewVerMainActivity::class.java, intent).setup().get().window.decorView
        Screens.awaitText(root, "Second")
        // Walks up from the first view showing a nick to the nearest ancestor that contains
        // hero_extra_view, and returns that view's visibility, so each row is judged by its own
        // extra view.
        fun extra(nick: String): Int {
            val found = ArrayList<android.view.View>().apply { root.findViewsWithText(this, nick, android.view.View.FIND_VIEWS_WITH_TEXT) }
            var row = found[0]
            while (row.findViewById<android.view.View>(R.id.hero_extra_view) == null) row = row.parent as android.view.View
            return row.findViewById<android.view.View>(R.id.hero_extra_view).visibility
        }
        // Only the linked h2 is expanded: First stays GONE and Second is VISIBLE.
        assertEquals(listOf(android.view.View.GONE, android.view.View.VISIBLE), listOf(extra("First"), extra("Second")))
    }

    /** A version without tabs shows the page's empty state, not a failure. */
    @Test
    fun versionWithoutTabsShowsItIsEmpty() {
        // The tab list answers with an empty data array, so there are no tab urls to stub.
        server.answerByPath(mapOf("/go/hero_group/verInfo" to """{"result":0,"data":{"version_key":"v2"}}""",
            "/go/hero_group/verTabList" to """{"result":0,"data":[]}"""))
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, NewVerMainActivity::class.java).setData(Uri.parse("valpage://newver?version_key=v2"))
        val root = Robolectric.buildActivity(NewVerMainActivity::class.java, intent).setup().get().window.decorView
        // The expected hint is read from the app's string resource, so the test does not depend on
        // its wording.
        val empty = app.getString(com.tencent.qt.qtl.R.string.hint_empty_normal)
        Screens.awaitText(root, empty)
        // The failure message lists every text on the screen, to show what appeared in place of
        // the hint.
        assertTrue(Screens.texts(root).toString(), Screens.texts(root).contains(empty))
    }
}
