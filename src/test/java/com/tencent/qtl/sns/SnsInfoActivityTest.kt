/*
 * Drives SnsInfoActivity under Robolectric against a BackendRule that answers backend paths with
 * canned JSON, then checks the requests it posted, the texts it shows and the intents it starts.
 * Most tests sign in with AppContext.setSession, build the activity with a "uuid" extra, and wait
 * with Screens.await until the queried name is bound. They then either tap views or call
 * onActivityResult the way a child page returns. The session is reset to an empty uuid in a
 * finally block, so a failed assertion does not leave a signed-in user behind for a later test.
 */
package com.tencent.qtl.sns

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.tencent.base.route.activity.FragmentRouter
import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.ugc.imagepreview.ImagePreviewActivity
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
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The personal info page (its manifest entry, extra "uuid") shows the user the backend answers in
 * its header and, under it, the user's dress-up entry that the backend gives for that user, whose text a tap opens. A nickname coming back from
 * the nickname page is sent only when it is new, not blank and without spaces; a gender other than 1 or 9 is sent as 2.
 * A nickname the server refuses shows the server's message and the old name stays.
 * On the user's own page the background opens the background editor and the medals the medal page (their qtpage links).
 * A head picture whose upload gets no answer shows that it failed. A tap on a friend's head previews it as a friend's head.
 */
@RunWith(RobolectricTestRunner::class)
class SnsInfoActivityTest {
    /**
     * The rule answers each request by its path and keeps the requests, so takeRequest(path) can
     * read back the JSON body the activity sent.
     */
    @get:Rule
    val server = BackendRule()

    @Test
    fun infoPageShowsTheUserAndTheDressUpEntry() {
        // The answers are set before the activity is built, so the queries fired during setup()
        // already find a reply.
        server.answerByPath(mapOf(
            "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"u5","name":"Omen"}}]}""",
            "/go/user_profile/dress/homepage_content" to """{"result":0,"data":{"content":"Neon bubble","intent":"valpage://test_dress_up"}}"""))
        // The signed-in uuid is the same as the page's "uuid" extra, which makes this the user's
        // own page.
        AppContext.setSession("u5", null, 0, 2, 0)
        try {
            val intent = Intent(RuntimeEnvironment.getApplication(), SnsInfoActivity::class.java).putExtra("uuid", "u5")
            val activity = Robolectric.buildActivity(SnsInfoActivity::class.java, intent).setup().get()

            // The dress-up request must carry the viewed user's uuid under "uuid" in its JSON
            // body; here the viewed and signed-in uuids are both "u5".
            val dress = JSONObject(server.takeRequest("/go/user_profile/dress/homepage_content").body.readUtf8())
            assertEquals("u5", dress.getString("uuid"))
            val content = activity.findViewById<android.view.View>(android.R.id.content)
            // The reply arrives asynchronously, so awaitText waits until the answered content is
            // bound before the next line checks the texts.
            Screens.awaitText(content, "Neon bubble")
            assertTrue(Screens.texts(content).contains("Neon bubble"))
            // Layout is run first, so the height check sees measured views; a height above zero
            // shows the entry is not collapsed.
            Screens.layOut(activity.window.decorView)
            assertTrue(activity.findViewById<TextView>(R.id.tv_dress_content).height > 0)
            // Screens.tap goes through the touch path rather than performClick; the intent it
            // starts must carry the answered "test_dress_up" link.
            Screens.tap(activity.findViewById(R.id.tv_dress_content))
            assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.contains("test_dress_up"))
            assertEquals("Omen", activity.findViewById<TextView>(R.id.sns8_profile_name).text.toString())
        } finally {
            AppContext.setSession("", null, 0, 0, 0)
        }
    }

    @Test
    fun editedNicknameAndGenderRules() {
        server.answerByPath(mapOf(
            "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"nick6","name":"Omen"}}]}""",
            "/go/user_profile/modify" to """{"result":0,"data":0}"""))
        AppContext.setSession("nick6", null, 0, 2, 0)
        try {
            val intent = Intent(RuntimeEnvironment.getApplication(), SnsInfoActivity::class.java).putExtra("uuid", "nick6")
            val activity = Robolectric.buildActivity(SnsInfoActivity::class.java, intent).setup().get()
            // Waiting for "Omen" makes sure the current name is loaded, because the unchanged-name
            // case below is compared against it.
            Screens.await { activity.findViewById<TextView>(R.id.sns8_profile_name).text.toString() == "Omen" }
            // answer calls onActivityResult as the nickname or gender page would, with RESULT_OK
            // and {"modifyInfo": value} under the "data" extra.
            fun answer(code: Int, value: String) = activity.onActivityResult(code, Activity.RESULT_OK,
                Intent().putExtra("data", """{"modifyInfo":"$value"}"""))

            // "   " is blank after trimming and "a b" has an inner space; each gets its own toast
            // and neither is sent to the server.
            answer(SnsInfoActivity.REQUEST_CODE_MODIFY_NICKNAME, "   ")
            assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast())
            answer(SnsInfoActivity.REQUEST_CODE_MODIFY_NICKNAME, "a b")
            assertEquals("昵称不支持空格", ShadowToast.getTextOfLatestToast())
            // "Omen" equals the current name, so nothing is sent. The next takeRequest proves
            // this, because it returns the gender request and not a nickname one.
            answer(SnsInfoActivity.REQUEST_CODE_MODIFY_NICKNAME, "Omen")
            // "5" is neither 1 nor 9, so it goes out as gender 2.
            answer(SnsInfoActivity.REQUEST_CODE_MODIFY_GENDER, "5")
            assertEquals(2, JSONObject(server.takeRequest("/go/user_profile/modify").body.readUtf8()).getInt("gender"))
            // " Viper " is trimmed and sent as "Viper": spaces at the ends pass, and only inner
            // ones are refused.
            answer(SnsInfoActivity.REQUEST_CODE_MODIFY_NICKNAME, " Viper ")
            assertEquals("Viper", JSONObject(server.takeRequest("/go/user_profile/modify").body.readUtf8()).getString("nick"))
        } finally {
            AppContext.setSession("", null, 0, 0, 0)
        }
    }

    @Test
    fun refusedNicknameShowsTheServersMessageAndKeepsTheName() {
        // The modify path answers result 3 with a msg, and the page must show that msg as its
        // toast.
        server.answerByPath(mapOf(
            "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"nick7","name":"Omen"}}]}""",
            "/go/user_profile/modify" to """{"result":3,"msg":"Name taken"}"""))
        AppContext.setSession("nick7", null, 0, 2, 0)
        try {
            val intent = Intent(RuntimeEnvironment.getApplication(), SnsInfoActivity::class.java).putExtra("uuid", "nick7")
            val activity = Robolectric.buildActivity(SnsInfoActivity::class.java, intent).setup().get()
            val name = activity.findViewById<TextView>(R.id.sns8_profile_name)
            Screens.await { name.text.toString() == "Omen" }
            activity.onActivityResult(SnsInfoActivity.REQUEST_CODE_MODIFY_NICKNAME, Activity.RESULT_OK,
                Intent().putExtra("data", """{"modifyInfo":"Viper"}"""))
            // Taking the request first confirms the new name was sent before the test waits for
            // the toast.
            server.takeRequest("/go/user_profile/modify")
            Screens.await { ShadowToast.getTextOfLatestToast() == "Name taken" }
            assertEquals("Name taken", ShadowToast.getTextOfLatestToast())
            // The shown name stays the old one because the server refused the change.
            assertEquals("Omen", name.text.toString())
        } finally {
            AppContext.setSession("", null, 0, 0, 0)
        }
    }

    @Test
    fun nameBackgroundMedalAndHeadTapsOpenTheirPages() {
        // The "&" in the name checks that it survives being put into a query parameter of a nested
        // uri.
        server.answerByPath(mapOf("/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"bg7","name":"Sage&Co"}}]}"""))
        AppContext.setSession("bg7", null, 0, 2, 0)
        try {
            val intent = Intent(RuntimeEnvironment.getApplication(), SnsInfoActivity::class.java).putExtra("uuid", "bg7")
            val activity = Robolectric.buildActivity(SnsInfoActivity::class.java, intent).setup().get()
            Screens.await { activity.findViewById<TextView>(R.id.sns8_profile_name).text.toString() == "Sage&Co" }
            // page reads the inner page's uri from the started intent's "uri" query parameter and
            // asks FragmentRouter for its fragment class; a missing intent or an unregistered uri
            // gives null.
            fun page(started: Intent?) = FragmentRouter.getInstance().findFragmentClass(started?.data?.getQueryParameter("uri"))?.simpleName

            activity.findViewById<View>(R.id.sns8_profile_bg).performClick()
            assertEquals("UserBgEditFragment", page(shadowOf(activity).nextStartedActivity))
            // the name opens the nickname page with the whole name
            activity.findViewById<View>(R.id.sns8_profile_name).performClick()
            // The nickName is read from the inner uri after two parses. "Sage&Co" arriving whole
            // shows the "&" was encoded and did not split the parameter.
            assertEquals("Sage&Co", Uri.parse(shadowOf(activity).nextStartedActivityForResult.intent.data!!.getQueryParameter("uri")).getQueryParameter("nickName"))
            activity.findViewById<View>(R.id.sns8_profile_medals).performClick()
            // The medal page is started for a result with REQUEST_CODE_MEDAL, and its inner uri
            // resolves to RNFragment.
            val medal = shadowOf(activity).nextStartedActivityForResult
            assertEquals(SnsInfoActivity.REQUEST_CODE_MEDAL, medal.requestCode)
            assertEquals("RNFragment", page(medal.intent))
            // a finger on one's own head previews it; the box around the head edits it
            Screens.layOut(activity.window.decorView)
            // The tap is a real touch on the laid-out head itself, not on the box around it, so it
            // must start the preview titled for one's own head.
            Screens.tap(activity.findViewById(R.id.sns8_profile_head))
            assertEquals("我的头像", shadowOf(activity).nextStartedActivity?.getStringExtra("title"))
        } finally {
            AppContext.setSession("", null, 0, 0, 0)
        }
    }

    @Test
    fun headUploadWithoutAnAnswerShowsItFailed() {
        // dropping leaves every request under /go/pic_upload/ without an answer, so the test sees
        // how the page handles an upload that never gets a reply.
        server.answerByPath(mapOf("/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"hd8","name":"Sage"}}]}"""),
            dropping = "/go/pic_upload/")
        AppContext.setSession("hd8", null, 0, 2, 0)
        try {
            val intent = Intent(RuntimeEnvironment.getApplication(), SnsInfoActivity::class.java).putExtra("uuid", "hd8")
            val activity = Robolectric.buildActivity(SnsInfoActivity::class.java, intent).setup().get()
            // The picture must exist as a file because the result hands back its absolute path in
            // the "extra_result_selection_path" list.
            val picture = File(activity.cacheDir, "head8.png").apply { writeText("head-bytes") }
            activity.onActivityResult(SnsInfoActivity.REQUEST_CODE_MODIFY_USER_HEAD, Activity.RESULT_OK,
                Intent().putStringArrayListExtra("extra_result_selection_path", arrayListOf(picture.absolutePath)))
            // The test waits for any toast and then checks its text, so a wrong toast fails on its
            // text instead of timing out.
            Screens.await { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("上传失败", ShadowToast.getTextOfLatestToast())
        } finally {
            AppContext.setSession("", null, 0, 0, 0)
        }
    }

    @Test
    fun friendsHeadTapPreviewsIt() {
        // No session is set here: after the other tests' resets the signed-in uuid is empty, so
        // "fr9" is someone else's page.
        server.answerByPath(mapOf("/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"fr9","name":"Jett"}}]}"""))
        val intent = Intent(RuntimeEnvironment.getApplication(), SnsInfoActivity::class.java).putExtra("uuid", "fr9")
        val activity = Robolectric.buildActivity(SnsInfoActivity::class.java, intent).setup().get()
        Screens.await { activity.findViewById<TextView>(R.id.sns8_profile_name).text.toString() == "Jett" }
        // On a friend's page a plain click on the head is enough to start the preview.
        activity.findViewById<View>(R.id.sns8_profile_head).performClick()
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(ImagePreviewActivity::class.java.name, preview.component!!.className)
        assertEquals("好友头像", preview.getStringExtra("title"))
    }
}
