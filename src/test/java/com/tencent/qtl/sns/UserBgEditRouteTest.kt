package com.tencent.qtl.sns

import android.net.Uri
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The background editor (valpage://user_bg_edit, registered by LolRouteModule at the start) lists the tabs and backgrounds
 * of the backend; an unowned background, or one whose theme isn't worn, only tells why; an owned one of the worn theme is
 * checked and saved as the user's background.
 */
@RunWith(RobolectricTestRunner::class)
class UserBgEditRouteTest {
    /**
     * The rule keeps each request, so takeRequest(path) can return the body the fragment posted.
     */
    @get:Rule
    val server = BackendRule()

    @Test
    fun editorShowsTheBackgroundsOfTheTab() {
        // enqueue queues one reply for the next request. is_default 1 makes "Themes" the picked
        // tab.
        server.enqueue("""{"result":0,"data":{"tabs":[{"title":"Themes","tab_key":"theme","is_default":1}],""" +
            """"list":[{"title":"Night city","img":"","using":1,"is_using_theme":1,"is_own":1,"id":"b1"}],"baton":""}}""")
        val app = RuntimeEnvironment.getApplication()
        // The editor's uri goes in the container link as the encoded "uri" parameter, so its own
        // "?tabKey=theme" stays inside the inner uri.
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://user_bg_edit?tabKey=theme").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        val request = server.takeRequest("/go/user_profile/get_background_list_v2")
        // The tabKey given in the link must reach the list request as tab_key.
        assertEquals("theme", JSONObject(request.body.readUtf8()).getString("tab_key"))

        val page = activity.contentFragment as UserBgEditFragment
        Screens.awaitText(page.requireView(), "Night city")
        assertTrue(Screens.texts(page.requireView()).containsAll(listOf("Themes", "Night city")))
        // the save button carries a word
        assertTrue(page.requireView().findViewById<TextView>(R.id.tv_commit).text.isNotEmpty())
    }

    @Test
    fun thePickedTabLooksApartFromTheOthers() {
        // custom picks the default tab: with 0, Themes has is_default 1 and Custom 0; with 1 the
        // two are swapped.
        fun answer(custom: Int, bg: String) = server.answerByPath(mapOf("/go/user_profile/get_background_list_v2" to """{"result":0,"data":{"tabs":[
            {"title":"Themes","tab_key":"theme","is_default":${1 - custom}},{"title":"Custom","tab_key":"custom","is_default":$custom}],
            "list":[{"title":"$bg","img":"","is_own":1,"id":"$bg"}],"baton":""}}"""))
        answer(0, "Night city")
        val page = (Screens.openInContainer("valpage://user_bg_edit").contentFragment as UserBgEditFragment).requireView()
        Screens.awaitText(page, "Night city")
        // The answer is replaced before the tab tap, so the Custom tab's request gets "Day city".
        answer(1, "Day city")
        val tabs = page.findViewById<ViewGroup>(R.id.ll_tab_container)
        tabs.getChildAt(1).performClick()
        Screens.awaitText(page, "Day city")
        // colour reads each tab title's text colour; the picked tab and the other one must differ.
        fun colour(i: Int) = tabs.getChildAt(i).findViewById<TextView>(R.id.tv_title).currentTextColor
        assertNotEquals(colour(0), colour(1))
    }

    @Test
    fun pullingUpAsksForTheBatonOfThePageBeforeAndAddsItsBackgrounds() {
        // page builds a one-item list whose "baton" is sent back to ask for the next page; the
        // empty baton in the second answer ends the paging.
        fun page(title: String, baton: String) = """{"result":0,"data":{"tabs":[],"list":[{"title":"$title","img":"","is_own":1,"id":"$title"}],"baton":"$baton"}}"""
        server.answerByPath(mapOf("/go/user_profile/get_background_list_v2" to page("Night city", "n2")))
        val page = (Screens.openInContainer("valpage://user_bg_edit").contentFragment as UserBgEditFragment).requireView()
        Screens.awaitText(page, "Night city")
        server.answerByPath(mapOf("/go/user_profile/get_background_list_v2" to page("Day city", "")))
        // find searches depth-first and returns the first SmartRefreshLayout under the view, or
        // null if there is none.
        fun find(view: View): SmartRefreshLayout? = view as? SmartRefreshLayout
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        val layout = find(page)!!
        Screens.pullUp(layout)
        // The page's start may ask for the first page more than once before the next page is asked for.
        val batons = generateSequence { JSONObject(server.takeRequest("/go/user_profile/get_background_list_v2").body.readUtf8()).getString("baton") }
        // take(3) reads at most three list requests, and the first non-empty baton among them must
        // be "n2" from the first page's answer.
        assertEquals("n2", batons.take(3).firstOrNull { it.isNotEmpty() })
        Screens.awaitText(page, "Day city")
        // Keeping only titles ending in " city" leaves the list rows, and their order shows the
        // second page was added after the first instead of replacing it.
        assertEquals(listOf("Night city", "Day city"), Screens.texts(page).filter { it.endsWith(" city") })
    }

    @Test
    fun failedNextPageIsAskedAgainWithTheBatonOfThePageBefore() {
        val path = "/go/user_profile/get_background_list_v2"
        server.answerByPath(mapOf(path to """{"result":0,"data":{"tabs":[],"list":[{"title":"Night city","img":"","is_own":1,"id":"n"}],"baton":"n2"}}"""))
        val page = Screens.openInContainer("valpage://user_bg_edit").contentFragment as UserBgEditFragment
        Screens.awaitText(page.requireView(), "Night city")
        val list = page.getListView()
        val layout = list.refreshLayout
        fun baton() = JSONObject(server.takeRequest(path).body.readUtf8()).getString("baton")
        // The pull waits until the first load has finished, so it is not made while that load is
        // still running.
        Screens.await { !list.isLoading }
        // From here the list path answers result 1 with "busy", so the next page fails.
        server.answerByPath(mapOf(path to """{"result":1,"msg":"busy"}"""))
        Screens.pullUp(layout)
        // The page's start may ask for the first page more than once before the next page is asked for.
        assertEquals("n2", generateSequence { baton() }.take(3).firstOrNull { it.isNotEmpty() })
        Screens.await { !list.isLoading }

        // After the failed page, a second pull must send "n2" again: a failure does not move the
        // baton on.
        Screens.pullUp(layout)
        assertEquals("n2", baton())
    }

    @Test
    fun onlyAnOwnedBackgroundOfTheWornThemeIsSaved() {
        // B1 is unowned with the worn theme, B2 is owned with an unworn theme, and B3 is owned
        // with the worn theme, so only B3 may be picked.
        server.answerByPath(mapOf("/go/user_profile/get_background_list_v2" to """{"result":0,"data":{"tabs":[],"list":[
            {"title":"B1","img":"https://pic.example/b1.png","is_own":0,"is_using_theme":1,"intent":"valpage://dress_home","id":"b1"},
            {"title":"B2","img":"https://pic.example/b2.png","is_own":1,"is_using_theme":0,"intent":"valpage://dress_home","id":"b2"},
            {"title":"B3","img":"https://pic.example/b3.png","is_own":1,"is_using_theme":1,"id":"b3"}],"baton":""}}"""))
        val activity = Screens.openInContainer("valpage://user_bg_edit")
        val page = (activity.contentFragment as UserBgEditFragment).requireView()
        Screens.awaitText(page, "B3")
        fun find(view: View): RecyclerView? = view as? RecyclerView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        val rows = find(page)!!
        // row needs the holder bound at that position; the !! throws if that row was never bound.
        fun row(i: Int) = rows.findViewHolderForAdapterPosition(i)!!.itemView
        // tapAndRead clicks a row, reads the texts of the dialog it opened, and dismisses the
        // dialog before the next tap.
        fun tapAndRead(i: Int): List<String> {
            row(i).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            return Screens.texts(dialog.window!!.decorView).also { dialog.dismiss() }
        }

        assertEquals(View.VISIBLE, row(0).findViewById<View>(R.id.iv_disable_mask).visibility)
        // the unowned background's mask lies over its cover
        Screens.layOut(page)
        val mask = row(0).findViewById<View>(R.id.iv_disable_mask)
        val cover = row(0).findViewById<View>(R.id.iv_cover)
        // The mask must have a drawable and lie exactly over the cover: same top, same height, and
        // not zero.
        assertTrue(mask.background != null && mask.height > 0 && mask.height == cover.height && mask.top == cover.top)
        assertTrue(tapAndRead(0).contains("当前未拥有对应主页装扮"))
        // B2's title is disabled because its theme isn't worn.
        assertFalse(row(1).findViewById<View>(R.id.tv_title).isEnabled)
        assertTrue(tapAndRead(1).contains("当前未使用对应主页装扮，不可使用该背景图"))
        val save = page.findViewById<TextView>(R.id.tv_commit)
        // The save button's colour is taken before any pick, so the change after B3 is picked can
        // be compared.
        val unpicked = save.currentTextColor
        row(2).performClick()
        Screens.layOut(page)
        // the save button looks ready once a background is picked
        assertNotEquals(unpicked, save.currentTextColor)
        // Only B3, the picked row, shows its check as selected.
        assertEquals(listOf(false, false, true), (0..2).map { row(it).findViewById<View>(R.id.iv_check).isSelected })
        // the check mark of the picked background is seen
        assertTrue(row(2).findViewById<View>(R.id.iv_check).height > 0)

        page.findViewById<View>(R.id.cv_commit).performClick()
        val saved = JSONObject(server.takeRequest("/go/user_profile/modify").body.readUtf8())
        // Saving posts the picked background's img as background_url.
        assertEquals("https://pic.example/b3.png", saved.getString("background_url"))
    }

    @Test
    fun aTabWithoutBackgroundsShowsTheBackendsEmptyHintUntilOneWithBackgroundsIsPicked() {
        // answer gives two tabs as in the tab test, sets the list to the given items, and always
        // sends the same empty_hint.
        fun answer(custom: Int, list: String) = server.answerByPath(mapOf("/go/user_profile/get_background_list_v2" to """{"result":0,"data":{"tabs":[
            {"title":"Themes","tab_key":"theme","is_default":${1 - custom}},{"title":"Custom","tab_key":"custom","is_default":$custom}],
            "list":[$list],"baton":"","empty_hint":"No backgrounds yet"}}"""))
        answer(0, "")
        val page = (Screens.openInContainer("valpage://user_bg_edit").contentFragment as UserBgEditFragment).requireView()
        val hint = page.findViewById<TextView>(R.id.lego_list_empty)
        // The hint must be shown and carry the backend's text, and not only one of the two.
        Screens.await { hint.isShown && hint.text.toString() == "No backgrounds yet" }
        answer(1, """{"title":"Day city","img":"","is_own":1,"id":"d1"}""")
        page.findViewById<ViewGroup>(R.id.ll_tab_container).getChildAt(1).performClick()
        Screens.awaitText(page, "Day city")
        // Once the Custom tab lists "Day city", the hint is hidden.
        assertFalse(hint.isShown)
    }
    /** Back from the dress-up shop a background's dialog led to, the editor lists the backgrounds again (the one got there is now owned). */
    @Test
    fun backFromTheShopTheBackgroundsAreListedAgain() {
        // own sets is_own for the single background B1.
        fun answer(own: Int) = server.answerByPath(mapOf("/go/user_profile/get_background_list_v2" to """{"result":0,"data":{"tabs":[],"list":[
            {"title":"B1","img":"https://pic.example/b1.png","is_own":$own,"is_using_theme":1,"intent":"valpage://dress_home","id":"b1"}],"baton":""}}"""))
        answer(0)
        val app = RuntimeEnvironment.getApplication()
        assertTrue(ActivityRouteManager.getInstance().jump(app, Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://user_bg_edit").build().toString()))
        val controller = Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val page = (controller.get().contentFragment as UserBgEditFragment).requireView()
        Screens.awaitText(page, "B1")
        // mask looks the view up again on each call, so it reads the row bound after the reload.
        val mask = { page.findViewById<View>(R.id.iv_disable_mask).visibility }
        assertEquals(View.VISIBLE, mask())
        // The walk goes up from the cover to the view whose parent is the RecyclerView, which is
        // the row's item view, and clicks that.
        page.findViewById<View>(R.id.iv_cover).let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.parent is RecyclerView } }.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.tencent.qt.qtl.R.id.action_positive).performClick()

        // B1 is answered as owned before the activity goes through stop, restart and resume, which
        // makes the editor ask for its list again.
        answer(1)
        controller.pause().stop().restart().start().resume()
        // The mask turning GONE shows the list was fetched again and B1 is now owned.
        Screens.await { mask() == View.GONE }
        assertEquals(View.GONE, mask())
    }
}
