/*
 * Builds the weapon detail activity directly with Robolectric, always passing the codev game zone
 * extra, and checks both what it asks the backend and what it shows. enqueue queues an answer that
 * the activity's request consumes. Each test then takes that request off the record by path.
 * openCodevWeapon bundles the queue, build and take steps for the tests that only look at
 * rendering.
 */
package com.tencent.mlol.agame.armdetail

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.tencent.mlol.agame.impl.R
import org.junit.Assert.assertEquals
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The weapon detail page (declared in the manifest; the code gives it no route) of the codev zone asks for the weapon and
 * shows it (the other zones' skin progress colours are hidden strings, which the page can't parse), with its tabs, its
 * description in a dialog and its skins entry; a refusal shows the backend's message in place of the weapon.
 */
@RunWith(RobolectricTestRunner::class)
class ArmDetailActivityTest {
    /**
     * Exposed through a getter for JUnit; the activity's request goes to this backend.
     */
    @get:Rule
    val server = BackendRule()

    @Test
    fun codevWeaponPageShowsTheWeaponFromTheBackend() {
        server.enqueue("""{"result":0,"data":{"progress":0,"total":0,"gun_data":{"name":"Vandal","type_name":"Rifle"}}}""")
        val app = RuntimeEnvironment.getApplication()
        // setup() runs the lifecycle up to resume, so the request goes out during this call.
        val activity = Robolectric.buildActivity(ArmDetailActivity::class.java, Intent(app, ArmDetailActivity::class.java).putExtra("game_zone", "codev"))
            .setup().get()

        val request = server.takeRequest("/go/codev/asset/gun_skin_detail")
        // The body must name the gl source; spaces are stripped so JSON formatting does not
        // matter.
        assertTrue(request.body.readUtf8().replace(" ", "").contains("\"from\":\"gl\""))

        val root = activity.window.decorView
        Screens.awaitText(root, "Vandal")
        assertTrue(Screens.texts(root).containsAll(listOf("Vandal", "Rifle")))
    }

    @Test
    fun refusedWeaponShowsTheBackendsMessage() {
        // A negative result carrying a msg is the refusal case, and the page shows that msg word
        // for word.
        server.enqueue("""{"result":-3,"msg":"Weapon not found"}""")
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(ArmDetailActivity::class.java, Intent(app, ArmDetailActivity::class.java).putExtra("game_zone", "codev"))
            .setup().get()
        server.takeRequest("/go/codev/asset/gun_skin_detail")

        val message = activity.findViewById<TextView>(R.id.empty_desc)
        // The message is set after the answer arrives on another turn, so the test waits for it
        // before asserting.
        Screens.await { message.text.toString() == "Weapon not found" }
        assertEquals("Weapon not found", message.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_view).visibility)
        // The content is GONE, not just INVISIBLE, so the empty view takes its place.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_content).visibility)
    }

    /**
     * Queues the answer before building so the activity's request finds it, then takes that
     * request, so the page has asked before the caller starts waiting for text.
     */
    private fun openCodevWeapon(answer: String): ArmDetailActivity {
        server.enqueue(answer)
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(ArmDetailActivity::class.java, Intent(app, ArmDetailActivity::class.java).putExtra("game_zone", "codev"))
            .setup().get()
        server.takeRequest("/go/codev/asset/gun_skin_detail")
        return activity
    }

    @Test
    fun weaponTabsShowTheirTitlesAndMarkTheTappedTab() {
        val activity = openCodevWeapon("""{"result":0,"data":{"progress":0,"total":0,"gun_data":{"name":"Vandal",
            "tabs":[{"is_default_tab":true,"scheme_url":"valpage://none_a","title":"Skins"},{"is_default_tab":false,"scheme_url":"valpage://none_b","title":"Stats"}]}}}""")
        val root = activity.window.decorView
        // Waiting for the second tab's title means both tabs exist before one is tapped.
        Screens.awaitText(root, "Stats")

        val tabs = activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabs)
        tabs.getTabAt(1)!!.view.performClick()
        // Each tab's custom view holds an indicator child that marks the selected tab; the !!
        // fails the test if a tab was built without a custom view.
        fun indicator(i: Int) = tabs.getTabAt(i)!!.customView!!.findViewById<View>(R.id.tv_tab_indicator).visibility
        // After tab 1 is tapped only its indicator shows, and the default tab 0's indicator is
        // GONE.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(indicator(0), indicator(1)))
    }

    @Test
    fun tappingTheDescriptionOpensItInADialog() {
        val activity = openCodevWeapon("""{"result":0,"data":{"progress":0,"total":0,"gun_data":{"name":"Vandal","describe":"Full auto rifle"}}}""")
        Screens.awaitText(activity.window.decorView, "Vandal")

        activity.findViewById<View>(R.id.arm_detail_head_des).performClick()
        // The dialog is read through its window's decor view, which holds the full description
        // text.
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Full auto rifle"))
    }

    @Test
    fun skinEntryOpensTheSkinsPageOfTheAnswer() {
        // The skins entry uses the answer's top-level intent, not a field inside gun_data.
        val activity = openCodevWeapon("""{"result":0,"data":{"progress":0,"total":0,"intent":"valpage://club_page?id=6","gun_data":{"name":"Vandal"}}}""")
        Screens.awaitText(activity.window.decorView, "Vandal")

        activity.findViewById<View>(R.id.agame_arm_detail_head_skin_entry_container).performClick()
        // The started intent wraps the link: the answer's scheme arrives in its uri query
        // parameter.
        assertEquals("valpage://club_page?id=6", shadowOf(activity).nextStartedActivity.data!!.getQueryParameter("uri"))
    }
}
