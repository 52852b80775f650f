/*
 * Queues three answers, which the page uses in order: version history, tab list, then tab items.
 * It opens NewVerAccMainActivity through the newver_acc_ver_main route and checks the rendered
 * texts, the paths and query parameters of the three requests in arrival order, the expanding hero
 * header and the share image. A second test checks that skin rows with a video show a play mark in
 * both the picture card and the older layout.
 */
package com.tencent.qt.qtl.activity.newversion

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.lol.info.version.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The version-change page opened by its route lists the hero changes since the chosen version (with their skill changes; a hero's header opens its extra section), from the backend
 * (asked with the app's version). */
@RunWith(RobolectricTestRunner::class)
class VersionChangeListTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun heroChangesSinceVersionShow() {
        // The default since-version is v2, but the route asks for v1, and the page goes by the
        // route.
        server.enqueue("""{"result":0,"data":{"default_since_version_key":"v2","version_descending_history":[
            {"version_key":"v2","version_name":"14.2","publish_date":"2024-01-10"},
            {"version_key":"v1","version_name":"14.1","publish_date":"2023-12-20"}]}}""")
        // One tab; the requests arrive at BackendRule, where only the tab_url's path (verItems) is
        // checked.
        server.enqueue("""{"result":0,"data":[{"tab_id":"hero","tab_name":"Heroes","tab_type":"hero_list",
            "tab_url":"https://api.example/go/hero_group/verItems"}]}""")
        // The removed-description list also holds an empty string; only "Old height" is asserted
        // as shown.
        server.enqueue("""{"code":0,"num":1,"data":[{"type":"hero","version_key":"v1","version_name":"14.1",
            "item_id":"h1","hero_nick":"Nick","hero_name":"Name","short_desc":"Shorter cooldown",
            "skill_list":[{"skill_name":"Updraft","skill_desc":"More height","skill_remove_desc_list":["Old height",""]}]}]}""")
        val app = RuntimeEnvironment.getApplication()

        // since_version_key=v1 picks the starting version.
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://newver_acc_ver_main?since_version_key=v1"))
        val activity = Robolectric.buildActivity(NewVerAccMainActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        val root = activity.window.decorView
        Screens.awaitText(root, "Shorter cooldown")

        // The version name 14.1 shows as "14.1版本".
        assertTrue(Screens.texts(root).containsAll(listOf("14.1版本", "Nick", "Name", "Shorter cooldown", "Updraft", "More height", "Old height")))
        // takeRequest without a path returns requests in arrival order, so this order (verInfo,
        // verTabList, verItems) is asserted.
        assertEquals("/go/hero_group/verInfo", server.takeRequest().requestUrl!!.encodedPath())
        val tabs = server.takeRequest().requestUrl!!
        assertEquals("/go/hero_group/verTabList", tabs.encodedPath())
        // startver carries the since key v1; version carries the app's version, which reads 1.0 in
        // this test environment.
        assertEquals("v1", tabs.queryParameter("startver"))
        assertEquals("1.0", tabs.queryParameter("version"))
        assertEquals("/go/hero_group/verItems", server.takeRequest().requestUrl!!.encodedPath())

        // a tap on the hero's header opens its extra section
        root.findViewById<View>(R.id.hero_basic_view).performClick()
        // Opening the extra section is awaited rather than checked at once.
        Screens.await { root.findViewById<View>(R.id.hero_extra_view).isShown }
        assertTrue(root.findViewById<View>(R.id.hero_extra_view).isShown)

        // a row's share shows the row as a picture, in the share panel
        root.findViewById<View>(R.id.share_view).performClick()
        // The share panel shows the row rendered as a bitmap.
        val image = ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.iv_share_image)
        assertTrue(image.drawable is BitmapDrawable)
        // The dialog is dismissed at the end of the test.
        ShadowDialog.getLatestDialog().dismiss()
    }

    @Test
    fun skinRowsWithVideoShowPlayMark() {
        // The history holds only v1, which is also the route's since key.
        server.enqueue("""{"result":0,"data":{"default_since_version_key":"v2","version_descending_history":[
            {"version_key":"v1","version_name":"14.1","publish_date":"2023-12-20"}]}}""")
        server.enqueue("""{"result":0,"data":[{"tab_id":"skin","tab_name":"Skins","tab_type":"hero_list",
            "tab_url":"https://api.example/go/hero_group/verItems"}]}""")
        // Two skins: "Card" has a picture and gets the picture card; "Old" has none and uses the
        // older layout. Both have a video.
        server.enqueue("""{"code":0,"num":2,"data":[{"type":"skin","version_key":"v1","skin_name":"Card","skin_picture_url":"https://x/p.png",
            "video_addr":{"type":"url","url":"https://x/v.mp4"}},{"type":"skin","version_key":"v1","skin_name":"Old","video_addr":{"type":"url","url":"https://x/v.mp4"}}]}""")
        val app = RuntimeEnvironment.getApplication()
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://newver_acc_ver_main?since_version_key=v1"))
        val root = Robolectric.buildActivity(NewVerAccMainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get().window.decorView
        // Waiting for "Old", the last row, means both rows are bound.
        Screens.awaitText(root, "Old")

        // the picture card's play entry and the older layout's play button each show the play mark
        assertTrue(root.findViewById<View>(R.id.ll_video_player).let { it.isShown && it.background != null })
        // single() fails unless exactly one view carries the text "Old"; two parents up from it is
        // the row that holds play_view.
        val old = ArrayList<View>().also { root.findViewsWithText(it, "Old", View.FIND_VIEWS_WITH_TEXT) }.single()
        assertTrue((old.parent.parent as View).findViewById<ImageView>(R.id.play_view).let { it.isShown && it.drawable != null })
    }
}
