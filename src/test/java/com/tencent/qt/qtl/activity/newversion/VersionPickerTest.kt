/*
 * Opens the version-change page through the router with a since-version key, then picks another
 * version in the picker dialog and checks that the page loads again for that version. BackendRule
 * answers in the order of the enqueue calls: the version history, the tab list, an empty items
 * page for the first load, then the tab list again and one hero item for the reload. The enqueue
 * order must therefore match the order in which the page sends its requests, or a request gets the
 * wrong answer.
 */
package com.tencent.qt.qtl.activity.newversion

import android.widget.ListView
import android.widget.TextView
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
import org.robolectric.shadows.ShadowLooper

/** The version-change page's since-version picker: picking another version loads the changes since it. */
@RunWith(RobolectricTestRunner::class)
class VersionPickerTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun pickedVersionReloadsTheChangesSinceIt() {
        // The history is in descending order, so the picker lists v9 first. The default key v1 is
        // not in it, and the route's since_version_key v8 is what the first load uses, as the
        // startver check shows.
        server.enqueue("""{"result":0,"data":{"default_since_version_key":"v1","version_descending_history":[
            {"version_key":"v9","version_name":"15.2","publish_date":"2025-02-10"},
            {"version_key":"v8","version_name":"15.1","publish_date":"2025-01-20"}]}}""")
        val tabs = """{"result":0,"data":[{"tab_id":"hero","tab_name":"Heroes","tab_type":"hero_list",
            "tab_url":"https://api.example/go/hero_group/verItems"}]}"""
        server.enqueue(tabs)
        server.enqueue("""{"code":0,"num":0,"data":[]}""")
        server.enqueue(tabs)
        server.enqueue("""{"code":0,"num":1,"data":[{"type":"hero","version_key":"v9","version_name":"15.2",
            "item_id":"h9","hero_nick":"Nick9","hero_name":"Name9","short_desc":"Faster dash","skill_list":[]}]}""")
        val app = RuntimeEnvironment.getApplication()

        // The jump only records the started intent on the shadow application, so the activity is
        // built from that intent to receive the route's query.
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://newver_acc_ver_main?since_version_key=v8"))
        val activity = Robolectric.buildActivity(NewVerAccMainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val root = activity.window.decorView
        Screens.awaitText(root, "15.1版本")
        assertEquals("v8", server.takeRequest("/go/hero_group/verTabList").requestUrl!!.queryParameter("startver"))
        server.takeRequest("/go/hero_group/verItems") // the 15.1 page's items take the third answer before the pick

        // Clicking the since-version text opens the picker as the newest dialog, whose list rows
        // show each version's name and publish date.
        activity.findViewById<TextView>(R.id.since_version_view).performClick()
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(com.tencent.qt.qtl.R.id.list)
        assertEquals("15.2版本 (2025-02-10)", list.adapter.getItem(0).toString())
        // Position 0 is v9. Idling the main looper runs the work the pick posted, so the reload's
        // tab-list request exists before it is taken.
        list.performItemClick(list, 0, 0)
        ShadowLooper.idleMainLooper()

        assertEquals("v9", server.takeRequest("/go/hero_group/verTabList").requestUrl!!.queryParameter("startver"))
        Screens.awaitText(root, "Faster dash")
        // The count view now shows v9's name with the same suffix as the first page's heading.
        assertEquals("15.2版本", activity.findViewById<TextView>(R.id.version_count_view).text.toString())
    }
}
