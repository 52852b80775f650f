/*
 * Drives the dynamic list page end to end against a queued backend. openNewsList starts the
 * dynamic-business setup and queues two responses: the layout config first, then the list layout
 * XML. It triggers a layout update and checks the two requests arrive in that order. It waits
 * until the layout is stored, then opens the dynamic page for news_list through the container
 * route. The tests push data through updateJson and wait on the rendered text. The second test
 * binds twice, to check that a reused row drops its old title.
 */
package com.tencent.mlol.dynamicbusiness

import android.net.Uri
import android.os.Looper
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.mlol.dynamiclayout.loader.LayoutLoader
import org.json.JSONArray
import org.json.JSONObject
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
 * The dynamic-business setup asks the backend for the layout config, downloads the list layout it
 * names, and the dynamic page shows the list cell with one row per item of the page's data.
 */
@RunWith(RobolectricTestRunner::class)
class DynamicBusinessListTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun listCellFromBackendShowsRows() {
        val page = openNewsList()
        // Both items have kind news, so each matches the ListItem's layout_type expression and
        // gets one row.
        page.updateJson(JSONObject().put("list", JSONArray()
            .put(JSONObject().put("kind", "news").put("title", "Patch notes"))
            .put(JSONObject().put("kind", "news").put("title", "Skin sale"))))

        Screens.awaitText(page.requireView(), "Skin sale")
        // containsAll rather than equality, so other text on the page does not affect the check.
        assertTrue(Screens.texts(page.requireView()).containsAll(listOf("Patch notes", "Skin sale")))
    }

    /** A row bound again for an item without a title shows none, not the title of the item it showed before. */
    @Test
    fun rowBoundAgainForAnItemWithoutTitleShowsNone() {
        val page = openNewsList()
        page.updateJson(JSONObject().put("list", JSONArray().put(JSONObject().put("kind", "news").put("title", "Patch notes"))))
        Screens.awaitText(page.requireView(), "Patch notes")
        // The first item now has no title, so the row that showed "Patch notes" is bound to an
        // item without one.
        page.updateJson(JSONObject().put("list", JSONArray().put(JSONObject().put("kind", "news"))
            .put(JSONObject().put("kind", "news").put("title", "Skin sale"))))
        Screens.awaitText(page.requireView(), "Skin sale")
        // Exact list: the untitled row shows an empty string, and "Patch notes" must no longer
        // appear anywhere.
        assertEquals(listOf("", "Skin sale"), Screens.texts(page.requireView()))
    }

    private fun openNewsList(): DynamicFragment {
        val app = RuntimeEnvironment.getApplication()
        DynamicBusinessManager.setup()
        // The config answer is queued first and the XML second, matching the order of the two
        // takeRequest checks below. Its downloadUrl points back at the backend, so the XML is what
        // the loader downloads.
        backend.enqueue(JSONObject().put("code", 0).put("data", JSONObject().put("layouts", JSONArray().put(JSONObject()
            .put("layout", "news_list").put("version", 1).put("downloadUrl", AppConfig2.baseUrl + "/layouts/news_list.xml")))).toString())
        // ${'$'} writes a literal dollar, so the expressions reach the layout engine instead of
        // being Kotlin string templates.
        backend.enqueue("""<CommonListBox layout_width="match_parent" layout_height="match_parent" collection="${'$'}{bean.list}">
            <ListItem layout_type="${'$'}{bean.kind == 'news'}"><Text text="${'$'}{bean.title}"/></ListItem></CommonListBox>""")
        LayoutLoader.checkUpdate()
        assertEquals("/go/app_update/dynamic_ui_package", backend.takeRequest().requestUrl!!.encodedPath())
        assertEquals("/layouts/news_list.xml", backend.takeRequest().requestUrl!!.encodedPath())
        // The download finishes asynchronously, so the page is opened only after the layout can be
        // read.
        Screens.await { LayoutLoader.readLayout("news_list") != null }

        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://dynamic_page?layout=news_list").build().toString()
        ActivityRouteManager.getInstance().jump(app, container)
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        // Idling attaches the fragment, so contentFragment can be cast and used.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.contentFragment as DynamicFragment
    }
}
