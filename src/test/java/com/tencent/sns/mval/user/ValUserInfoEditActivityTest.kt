package com.tencent.sns.mval.user

import android.widget.TextView
import com.mimero.plaster.util.ViewIdUtils
import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.mlol.dynamicbusiness.downloadLayouts
import org.json.JSONObject
import org.junit.After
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
 * nickname page, with the whole name, for its result; the new name it answers is sent and shown. Its gender row opens the gender page,
 * and the gender it answers ("9": hidden) is sent.
 */
@RunWith(RobolectricTestRunner::class)
class ValUserInfoEditActivityTest {
    @get:Rule
    val server = BackendRule()

    @After
    fun tearDown() = AppContext.setSession("", null, 0, 0, 0)

    @Test
    fun editPageShowsTheSignedInUser() {
        // The page binds its layout from a pool thread; a view touched there throws on that thread (other
        // threads left by earlier tests may throw too: only the wrong-thread error counts).
        val thrown = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> if (e.javaClass.simpleName == "CalledFromWrongThreadException") thrown.add(e) }
        try {
            val activity = openEditPage()
            val users = JSONObject(server.takeRequest("/go/user_profile/query/user").body.readUtf8())
            assertEquals("u9", users.getJSONArray("users").getJSONObject(0).getString("uuid"))
            Screens.await { name(activity) == "Jett&Co" }
            assertEquals("Jett&Co", name(activity))

            row(activity, "dyu_name_container").performClick()
            val nickPage = shadowOf(activity).nextStartedActivityForResult
            assertEquals(1005, nickPage.requestCode)
            assertTrue(nickPage.intent.dataString!!.contains("PersonNickNameModify"))
            assertEquals("Jett&Co", android.net.Uri.parse(nickPage.intent.data!!.getQueryParameter("uri")).getQueryParameter("nickName"))
            // the nickname page answers the new name: it is sent (trimmed) and shown
            server.answerByPath(mapOf("/go/user_profile/modify" to """{"result":0,"data":0}""",
                "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"u9","name":"Neon"}}]}"""))
            shadowOf(activity).receiveResult(nickPage.intent, android.app.Activity.RESULT_OK,
                android.content.Intent().putExtra("data", """{"modifyInfo":" Neon "}"""))
            assertEquals("Neon", JSONObject(server.takeRequest("/go/user_profile/modify").body.readUtf8()).getString("nick"))
            Screens.await { name(activity) == "Neon" }
            assertEquals("Neon", name(activity))
            Thread.sleep(500) // the page's second bind (loader and profile service both answer)
            assertEquals(emptyList<Throwable>(), thrown)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    @Test
    fun genderRowSendsTheChosenGender() {
        val activity = openEditPage()
        Screens.await { name(activity) == "Jett&Co" }
        row(activity, "dyu_gender_container").performClick()
        val genderPage = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1006, genderPage.requestCode)
        assertTrue(genderPage.intent.dataString!!.contains("PersonGenderModify"))
        server.answerByPath(mapOf("/go/user_profile/modify" to """{"result":0,"data":0}"""))
        shadowOf(activity).receiveResult(genderPage.intent, android.app.Activity.RESULT_OK,
            android.content.Intent().putExtra("data", """{"modifyInfo":"9"}"""))
        assertEquals(9, JSONObject(server.takeRequest("/go/user_profile/modify").body.readUtf8()).getInt("gender"))
    }

    private fun row(activity: ValUserInfoEditActivity, id: String) = ViewIdUtils.findViewById(activity.findViewById(com.tencent.qtl.sns.R.id.edit_view), id)

    private fun name(activity: ValUserInfoEditActivity) = (row(activity, "dyu_name") as? TextView)?.text?.toString()

    /** The page opened for the signed-in user u9 (Jett&Co) after its layout was downloaded, until its layout is attached. */
    private fun openEditPage(): ValUserInfoEditActivity {
        val ids = listOf("dyu_head", "dyu_camera", "dyu_name_container", "dyu_gender_container", "dyu_app_num_container", "dyu_medal_container")
        server.downloadLayouts("val_userinfo_edit" to """<FrameBox layout_width="match_parent">${ids.joinToString("") { "<Text id=\"$it\"/>" }}""" +
            """<Text id="dyu_name" text="${'$'}{bean.name}"/></FrameBox>""",
            answers = mapOf("/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"u9","name":"Jett&Co"}}]}"""))
        AppContext.setSession("u9", null, 0, 2, 0)
        val activity = Robolectric.buildActivity(ValUserInfoEditActivity::class.java).setup().get()
        // The layout is read off the main thread and attached by a main-thread post; its views send the query.
        Screens.await { row(activity, "dyu_name") != null }
        return activity
    }
}
