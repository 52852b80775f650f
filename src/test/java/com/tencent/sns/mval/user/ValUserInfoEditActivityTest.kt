package com.tencent.sns.mval.user

import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.mimero.plaster.util.ViewIdUtils
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.mlol.dynamiclayout.DynamicLayoutManager
import com.tencent.mlol.dynamiclayout.loader.LayoutLoader
import com.tencent.mlol.dynamiclayout.loader.data.LayoutItemInfo
import com.tencent.mlol.dynamiclayout.loader.data.LayoutVersionInfo
import io.reactivex.Observable
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The profile edit page (its manifest entry) shows, in its downloaded layout, the signed-in user
 * the backend answers; its name row passes the community service's profile check and opens the
 * nickname page for its result; the new name it answers is sent and shown.
 */
@RunWith(RobolectricTestRunner::class)
class ValUserInfoEditActivityTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun editPageShowsTheSignedInUser() {
        val ids = listOf("dyu_head", "dyu_camera", "dyu_name_container", "dyu_gender_container", "dyu_app_num_container", "dyu_medal_container")
        server.enqueue("""<FrameBox layout_width="match_parent">${ids.joinToString("") { "<Text id=\"$it\"/>" }}""" +
            """<Text id="dyu_name" text="${'$'}{bean.name}"/></FrameBox>""")
        DynamicLayoutManager.setup(Utils.getApp(), OkHttpClient(), emptyList())
        LayoutLoader.setConfigSource(object : LayoutLoader.ConfigSource {
            override fun getConfigObservable(): Observable<LayoutVersionInfo> = Observable.just(LayoutVersionInfo().apply {
                layouts = listOf(LayoutItemInfo().apply {
                    layout = "val_userinfo_edit"
                    version = 1
                    downloadUrl = AppConfig2.baseUrl + "/layouts/val_userinfo_edit.xml"
                })
            })
        })
        LayoutLoader.checkUpdate()
        server.takeRequest("/layouts/val_userinfo_edit.xml")
        Screens.await { LayoutLoader.readLayout("val_userinfo_edit") != null }

        repeat(3) { server.enqueue("""{"result":0,"data":[{"communityInfo":{"uuid":"u9","name":"Jett"}}]}""") }
        AppContext.setSession("u9", null, 0, 2, 0)
        // The page binds its layout from a pool thread; a view touched there throws on that thread (other
        // threads left by earlier tests may throw too: only the wrong-thread error counts).
        val thrown = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> if (e.javaClass.simpleName == "CalledFromWrongThreadException") thrown.add(e) }
        try {
            val activity = Robolectric.buildActivity(ValUserInfoEditActivity::class.java).setup().get()
            // The layout is read off the main thread and attached by a main-thread post; its views send the query.
            Screens.await { ViewIdUtils.findViewById(activity.findViewById(com.tencent.qtl.sns.R.id.edit_view), "dyu_name") != null }
            val users = JSONObject(server.takeRequest("/go/user_profile/query/user").body.readUtf8())
            assertEquals("u9", users.getJSONArray("users").getJSONObject(0).getString("uuid"))

            val name = { (ViewIdUtils.findViewById(activity.findViewById(com.tencent.qtl.sns.R.id.edit_view), "dyu_name") as? TextView)?.text?.toString() }
            Screens.await { name() == "Jett" }
            assertEquals("Jett", name())

            ViewIdUtils.findViewById(activity.findViewById(com.tencent.qtl.sns.R.id.edit_view), "dyu_name_container").performClick()
            val nickPage = shadowOf(activity).nextStartedActivityForResult
            assertEquals(1005, nickPage.requestCode)
            assertTrue(nickPage.intent.dataString!!.contains("PersonNickNameModify"))
            // the nickname page answers the new name: it is sent (trimmed) and shown
            server.answerByPath(mapOf("/go/user_profile/modify" to """{"result":0,"data":0}""",
                "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"u9","name":"Neon"}}]}"""))
            shadowOf(activity).receiveResult(nickPage.intent, android.app.Activity.RESULT_OK,
                android.content.Intent().putExtra("data", """{"modifyInfo":" Neon "}"""))
            assertEquals("Neon", JSONObject(server.takeRequest("/go/user_profile/modify").body.readUtf8()).getString("nick"))
            Screens.await { name() == "Neon" }
            assertEquals("Neon", name())
            Thread.sleep(500) // the page's second bind (loader and profile service both answer)
            assertEquals(emptyList<Throwable>(), thrown)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
            AppContext.setSession("", null, 0, 0, 0)
        }
    }
}
