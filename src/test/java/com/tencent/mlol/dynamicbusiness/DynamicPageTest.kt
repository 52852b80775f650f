package com.tencent.mlol.dynamicbusiness

import android.net.Uri
import android.os.Looper
import android.widget.TextView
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A layout the config names is downloaded; the dynamic page opened by its route shows it, with the
 * data the host gives bound into it.
 */
@RunWith(RobolectricTestRunner::class)
class DynamicPageTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun downloadedLayoutShowsBoundData() {
        val app = RuntimeEnvironment.getApplication()
        backend.enqueue("""<FrameBox layout_width="match_parent"><Text id="card_title" text="${'$'}{bean.title}"/></FrameBox>""")
        DynamicLayoutManager.setup(Utils.getApp(), OkHttpClient(), emptyList())
        LayoutLoader.setConfigSource(object : LayoutLoader.ConfigSource {
            override fun getConfigObservable(): Observable<LayoutVersionInfo> = Observable.just(LayoutVersionInfo().apply {
                layouts = listOf(LayoutItemInfo().apply {
                    layout = "test_card"
                    version = 3
                    downloadUrl = AppConfig2.baseUrl + "/layouts/test_card.xml"
                })
            })
        })
        LayoutLoader.checkUpdate()
        assertEquals("/layouts/test_card.xml", backend.takeRequest().requestUrl!!.encodedPath())
        Screens.await { LayoutLoader.readLayout("test_card") != null }

        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://dynamic_page?layout=test_card").build().toString()
        ActivityRouteManager.getInstance().jump(app, container)
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val page = activity.contentFragment as DynamicFragment
        Screens.await { ViewIdUtils.findViewById(page.view, "card_title") != null }

        page.updateJson(JSONObject().put("title", "Ranked season"))
        val title = ViewIdUtils.findViewById(page.view, "card_title") as TextView
        assertEquals("Ranked season", title.text.toString())
    }
}
