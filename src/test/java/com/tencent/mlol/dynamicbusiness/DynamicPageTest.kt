package com.tencent.mlol.dynamicbusiness

import android.net.Uri
import android.os.Looper
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.Utils
import com.mimero.plaster.util.ViewIdUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.mlol.dynamiclayout.DynamicLayoutManager
import com.tencent.mlol.dynamiclayout.loader.LayoutLoader
import com.tencent.mlol.dynamiclayout.loader.data.LayoutItemInfo
import com.tencent.mlol.dynamiclayout.loader.data.LayoutVersionInfo
import io.reactivex.Observable
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * A layout the config names is downloaded; the dynamic page opened by its route shows it, with the
 * data the host gives bound into it. A layout the config gives no address for comes from the config's pages API;
 * a tab container shows the titles of its segments (a sticking one tells its pages not to refresh); an image cell loads its picture through the setup's image loader.
 */
@RunWith(RobolectricTestRunner::class)
class DynamicPageTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun downloadedLayoutShowsBoundData() {
        val app = RuntimeEnvironment.getApplication()
        // The gravity value has spaces around the bar; the last assert checks that both flags
        // still apply.
        downloadLayout("test_card", """<FrameBox layout_width="match_parent"><Text id="card_title" gravity="center_horizontal | bottom" text="${'$'}{bean.title}"/></FrameBox>""")

        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://dynamic_page?layout=test_card").build().toString()
        ActivityRouteManager.getInstance().jump(app, container)
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val page = activity.contentFragment as DynamicFragment
        // The layout's views appear only after it is read and inflated, so the test waits for the
        // id rather than asserting right after idling.
        Screens.await { ViewIdUtils.findViewById(page.view, "card_title") != null }

        // bean in the layout is the JSON given here, so ${bean.title} renders as "Ranked season".
        page.updateJson(JSONObject().put("title", "Ranked season"))
        val title = ViewIdUtils.findViewById(page.view, "card_title") as TextView
        assertEquals("Ranked season", title.text.toString())
        // Both flags are combined: "center_horizontal | bottom" gives CENTER_HORIZONTAL or BOTTOM.
        assertEquals(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, title.gravity)
    }

    @Test
    fun layoutWithoutItsOwnAddressComesFromThePagesApi() {
        // Only one response is queued; the pages request receives this XML.
        backend.enqueue("""<FrameBox layout_width="match_parent"><Text text="pages"/></FrameBox>""")
        // The layout manager is set up directly with a plain OkHttpClient, instead of through
        // DynamicBusinessManager.setup.
        DynamicLayoutManager.setup(Utils.getApp(), OkHttpClient(), emptyList())
        // The env set here is sent as the app query parameter checked below.
        LayoutLoader.setEnv("zm")
        LayoutLoader.setConfigSource(object : LayoutLoader.ConfigSource {
            override fun getConfigObservable(): Observable<LayoutVersionInfo> = Observable.just(LayoutVersionInfo().apply {
                // The item has serverApi but no downloadUrl, so the loader asks serverApi/pages
                // with module=pages_card and app=zm.
                serverApi = AppConfig2.baseUrl + "/dynamic"
                layouts = listOf(LayoutItemInfo().apply {
                    layout = "pages_card"
                    version = 2
                })
            })
        })
        LayoutLoader.checkUpdate()
        val request = backend.takeRequest()
        assertEquals("/dynamic/pages", request.requestUrl!!.encodedPath())
        assertEquals("pages_card", request.requestUrl!!.queryParameter("module"))
        assertEquals("zm", request.requestUrl!!.queryParameter("app"))
        Screens.await { LayoutLoader.readLayout("pages_card") != null }
        // readLayout returns the stored XML text, so the served body's word is found in it.
        assertTrue(LayoutLoader.readLayout("pages_card")!!.contains("pages"))
    }

    @Test
    fun tabContainerShowsItsSegments() {
        val app = RuntimeEnvironment.getApplication()
        downloadLayout("tab_page", """<TabContainerBox layout_width="match_parent" layout_height="match_parent">
            <TabSegment title="Hot" scheme="valpage://video_download_center"/><TabSegment title="New" scheme="valpage://video_download_center"/></TabContainerBox>""")

        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://dynamic_page?layout=tab_page").build().toString()
        ActivityRouteManager.getInstance().jump(app, container)
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        // Each round advances the main looper by 300 ms, so delayed tab setup gets to run; rounds
        // repeat until "New" shows.
        Screens.await { ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); Screens.texts(activity.window.decorView).contains("New") }
        // The message argument prints every text on the screen when a title is missing.
        assertTrue(Screens.texts(activity.window.decorView).toString(), Screens.texts(activity.window.decorView).containsAll(listOf("Hot", "New")))
    }

    /** A tab container that sticks its tabs tells the pages it makes not to refresh themselves. */
    @Test
    fun stickingTabContainerTellsItsPagesNotToRefresh() {
        val app = RuntimeEnvironment.getApplication()
        // enableStick="1" turns sticking on; each tab page it creates should get the argument
        // noRefresh set to "1".
        downloadLayout("stick_tab_page", """<TabContainerBox layout_width="match_parent" layout_height="match_parent" enableStick="1">
            <TabSegment title="Hot" scheme="valpage://video_download_center"/></TabContainerBox>""")
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://dynamic_page?layout=stick_tab_page").build().toString()
        ActivityRouteManager.getInstance().jump(app, container)
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        // The walk is recursive because tab pages sit in child fragment managers below the dynamic
        // fragment.
        fun pages(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + pages(it.childFragmentManager) }
        Screens.await { ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); pages(activity.supportFragmentManager).any { it.arguments?.containsKey("noRefresh") == true } }
        // The first fragment carrying noRefresh must hold the string "1".
        assertEquals("1", pages(activity.supportFragmentManager).firstNotNullOfOrNull { it.arguments?.getString("noRefresh") })
    }

    /** Linear and card boxes get their own views and show what they hold. */
    @Test
    fun linearAndCardBoxesShowTheirCells() {
        downloadLayout("box_card", """<LinearBox orientation="vertical"><CardBox><Text text="in a card"/></CardBox></LinearBox>""")

        val activity = Screens.openInContainer("valpage://dynamic_page?layout=box_card")
        Screens.awaitText(activity.window.decorView, "in a card")
        assertTrue(Screens.texts(activity.window.decorView).contains("in a card"))
    }

    @Test
    fun imageCellLoadsItsPicture() {
        val app = RuntimeEnvironment.getApplication()
        downloadLayout("pic_card", """<FrameBox layout_width="match_parent"><Image layout_width="40" layout_height="40" src="${'$'}{bean.pic}"/></FrameBox>""")

        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://dynamic_page?layout=pic_card").build().toString()
        ActivityRouteManager.getInstance().jump(app, container)
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        val page = activity.contentFragment as DynamicFragment
        Screens.await { page.view != null }
        // The picture's URL is on the backend, so the load shows up there as a request.
        page.updateJson(JSONObject().put("pic", AppConfig2.baseUrl + "/img/p1.png"))
        ShadowLooper.idleMainLooper()
        // Taking the request for this path is the whole check: the image loader fetched the
        // picture.
        backend.takeRequest("/img/p1.png")
    }

    /** A value the layout gives is set on the view even when it is the cell's own default (an image's centerCrop). */
    @Test
    fun imageCellTakesTheScaleTypeItsLayoutNames() {
        downloadLayout("crop_card", """<FrameBox><Image id="crop_pic" scaleType="centerCrop"/></FrameBox>""")

        val activity = Screens.openInContainer("valpage://dynamic_page?layout=crop_card")
        Screens.await { ViewIdUtils.findViewById(activity.window.decorView, "crop_pic") != null }
        // CENTER_CROP must be set from the layout's scaleType="centerCrop".
        assertEquals(ImageView.ScaleType.CENTER_CROP, (ViewIdUtils.findViewById(activity.window.decorView, "crop_pic") as ImageView).scaleType)
    }

    /** Lists, grids and flows repeat their row layout once per item of their collection; a flex box holds them. */
    @Test
    fun containersRepeatTheirRowLayoutPerItem() {
        // row_card is served too, because the containers name it by layoutName. The collections
        // are inline JSON in single-quoted attributes, so their double quotes stay valid.
        backend.downloadLayouts("row_card" to """<Text text="${'$'}{bean.name}"/>""",
            "list_card" to """<FlexBox flexWrap="wrap"><List layoutName="row_card" collection='[{"name":"Ahri"},{"name":"Jinx"}]'/>
                <Grid spanCount="2" layoutName="row_card" collection='[{"name":"Zed"}]'/><Flow layoutName="row_card" collection='[{"name":"Lux"}]'/></FlexBox>""")

        val activity = Screens.openInContainer("valpage://dynamic_page?layout=list_card")
        Screens.awaitText(activity.window.decorView, "Zed")
        // There are four names: two list rows, one grid row and one flow row.
        assertTrue(Screens.texts(activity.window.decorView).containsAll(listOf("Ahri", "Jinx", "Zed", "Lux")))
    }

    private fun downloadLayout(name: String, xml: String) = backend.downloadLayouts(name to xml)
}

/** Serves the layouts as the downloads the config names for them (and the other answers by path) and waits until they are read. */
fun BackendRule.downloadLayouts(vararg named: Pair<String, String>, answers: Map<String, String> = emptyMap()) {
    // The layout paths and the extra answers merge into one map. When a key appears in both, the
    // value from answers wins.
    answerByPath(named.associate { "/layouts/${it.first}.xml" to it.second } + answers)
    // Setup runs before the config source is replaced, so the source below is the one in place
    // when checkUpdate runs.
    DynamicBusinessManager.setup()
    LayoutLoader.setConfigSource(object : LayoutLoader.ConfigSource {
        override fun getConfigObservable(): Observable<LayoutVersionInfo> = Observable.just(LayoutVersionInfo().apply {
            // Each pair becomes a version 1 item whose downloadUrl is the served path; for
            // example, pic_card points at the base URL plus /layouts/pic_card.xml.
            layouts = named.map { (name, _) -> LayoutItemInfo().apply {
                layout = name
                version = 1
                downloadUrl = AppConfig2.baseUrl + "/layouts/$name.xml"
            } }
        })
    })
    LayoutLoader.checkUpdate()
    // Waits until every named layout is readable, not only the first, since a container may refer
    // to another layout.
    Screens.await { named.all { LayoutLoader.readLayout(it.first) != null } }
}
