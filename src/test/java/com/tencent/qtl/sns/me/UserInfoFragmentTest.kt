/*
 * Opens the user head page in the container activity, with user info, relation stats and
 * impressions answered by path from BackendRule and the dress-up package served by a separate
 * MockWebServer, then checks what the header draws and where its taps lead. The answers arrive
 * after setup, so most tests wait on a shown text with Screens.await before they assert or click.
 * Started activities are read from Robolectric's shadow of the application, so a tap that opens
 * nothing leaves that queue empty. Tests that set a signed-in session reset it in a finally block
 * so that the next test starts without it.
 */
package com.tencent.qtl.sns.me

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.friend.sns.SnSFriendActivity
import com.tencent.qt.qtl.follow.data.fans.FansManager
import com.tencent.qtl.sns.SnsInfoActivity
import com.tencent.qtl.sns.R
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * valpage://user_head shows the user's follow and fans counts (in the number font of the app's assets); a finger's tap on the follow count opens the followed users. An
 * account being cancelled shows no counts and opens nothing; impression counts are shortened (K from a thousand, W
 * above a hundred thousand). A tap on the user's head opens that user's info page (valpage://sns_info); a nickname edited there shows here on return.
 */
@RunWith(RobolectricTestRunner::class)
class UserInfoFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun followCountOpensTheFollowedUsers() {
        // Only the stat path is mapped; the follow count 2 and the fans count 5 differ, so each
        // can be checked in its own view.
        server.answerByPath(mapOf("/go/relation/user/stat" to """{"result":0,"data":{"fans_num":5,"attention_num":2}}"""))
        val app = RuntimeEnvironment.getApplication()
        // As with other pages, the head route goes in the container route's uri parameter, and the
        // activity is built from the intent that jump records.
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://user_head?userId=u1").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()

        // The stat request must name the userId taken from the route's query.
        assertEquals("u1", JSONObject(server.takeRequest("/go/relation/user/stat").body.readUtf8()).getString("uuid"))
        // Both counts come from the one stat answer, and the wait is on the follow count's text.
        Screens.awaitText(activity.window.decorView, "2")
        assertEquals("5", activity.findViewById<TextView>(R.id.fans_num).text.toString())
        Screens.layOut(activity.window.decorView)
        assertTrue(activity.findViewById<TextView>(R.id.fans_num).height > 0)
        // A plain TextView built in the same activity carries the default typeface, so a different
        // typeface on fans_num shows that the number font is set.
        assertTrue(activity.findViewById<TextView>(R.id.fans_num).typeface != TextView(activity).typeface)

        // The started intent must target the friend list activity and carry the route's userId as
        // its uuid extra.
        Screens.tap(activity.findViewById(R.id.subscribe_num))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SnSFriendActivity::class.java.name, opened.component!!.className)
        assertEquals("u1", opened.getStringExtra("uuid"))
    }

    @Test
    fun cancelledAccountShowsNoCounts() {
        // cancelState 1 marks the account as being cancelled. The impressions trace the
        // shortening: 1234 / 1000 = 1.234 shows as 1.2K, 234567 / 10000 = 23.4567 shows as 23W,
        // and 12 stays 12.
        server.answerByPath(mapOf(
            "/go/relation/user/stat" to """{"result":0,"data":{"fans_num":5,"attention_num":2}}""",
            "/go/mine/expression/get_show" to """{"result":0,"data":{"show_list":[{"id":"a","num":1234},{"id":"b","num":234567},{"id":"c","num":12}]}}""",
            "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"cancel13","name":"Neon","cancelState":1}}]}"""))
        val activity = Screens.openInContainer("valpage://user_head?userId=cancel13")
        val fans = activity.findViewById<TextView>(R.id.fans_num)
        val impressions = activity.findViewById<android.view.ViewGroup>(R.id.ll_impression_list)
        // One wait covers all three answers, which may arrive in any order: the dash in place of
        // the fans count, all three impression views, and the name.
        Screens.await { fans.text.toString() == "-" && impressions.childCount == 3 && activity.findViewById<TextView>(R.id.name).text.toString() == "Neon" }
        assertEquals("-", activity.findViewById<TextView>(R.id.subscribe_num).text.toString())
        assertEquals(listOf("1.2K", "23W", "12"), Screens.texts(impressions))

        // Clicks on both entries must start nothing, so the queue of started activities is still
        // empty after them.
        activity.findViewById<View>(R.id.subscribeEntry).performClick()
        activity.findViewById<View>(R.id.fansEntry).performClick()
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun headTapOpensTheInfoPageAndANicknameEditedThereShowsBack() {
        server.answerByPath(mapOf(
            "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"head14","name":"Fade"}}]}"""))
        // The session uuid matches the page's userId, which makes this the user's own header.
        AppContext.setSession("head14", null, 0, 2, 0)
        try {
            val activity = Screens.openInContainer("valpage://user_head?userId=head14")
            val name = activity.findViewById<TextView>(R.id.name)
            Screens.await { name.text.toString() == "Fade" }

            // The header tap starts the info page, which is built from the started intent and runs
            // alongside the head page.
            activity.findViewById<View>(R.id.header).performClick()
            val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            val info = Robolectric.buildActivity(SnsInfoActivity::class.java, opened).setup()
            val infoName = info.get().findViewById<TextView>(R.id.sns8_profile_name)
            Screens.await { infoName.text.toString() == "Fade" }
            assertEquals("Fade", infoName.text.toString())

            infoName.performClick()
            // The name click starts the nickname page for a result; that started intent is kept so
            // the result can be delivered against it.
            val nickPage = shadowOf(info.get()).nextStartedActivityForResult
            // The answers are remapped before the result arrives, so the modify request and any
            // later user query return the new name, Raze.
            server.answerByPath(mapOf(
                "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"head14","name":"Raze"}}]}""",
                "/go/user_profile/modify" to """{"result":0,"data":0}"""))
            // The result's data extra is a JSON string whose modifyInfo field holds the new
            // nickname.
            shadowOf(info.get()).receiveResult(nickPage.intent, Activity.RESULT_OK, Intent().putExtra("data", """{"modifyInfo":"Raze"}"""))
            Screens.await { infoName.text.toString() == "Raze" }
            // The info page is taken down before the last wait, as on a return from it, and the
            // head page must then show Raze.
            info.pause().stop().destroy()
            Screens.await { name.text.toString() == "Raze" }
            assertEquals("Raze", name.text.toString())
        } finally {
            AppContext.setSession("", null, 0, 0, 0)
        }
    }

    /** A tap on the shown app number copies it. */
    @Test
    fun appNumberTapCopiesIt() {
        server.answerByPath(mapOf(
            "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"num3","name":"Sage","appNum":"8812"}}]}"""))
        val activity = Screens.openInContainer("valpage://user_head?userId=num3")
        val num = activity.findViewById<TextView>(R.id.tv_zm_num)
        Screens.await { num.text.toString() == "8812" }
        num.performClick()
        // Robolectric's clipboard keeps the copied clip, so the text of its first item can be read
        // back.
        val clipboard = activity.getSystemService(android.content.ClipboardManager::class.java)
        assertEquals("8812", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    /** A user with no impressions shows no impression block: not its frame, not its titles. */
    @Test
    fun noImpressionsShowNoImpressionFrame() {
        server.answerByPath(mapOf("/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"imp6","name":"Jett"}}]}"""))
        val activity = Screens.openInContainer("valpage://user_head?userId=imp6")
        Screens.await { activity.findViewById<TextView>(R.id.name).text.toString() == "Jett" }
        // isShown is false when the view or any ancestor is not visible, so the frame and the
        // title each must be hidden themselves or sit inside a hidden parent.
        assertEquals(listOf(false, false), listOf(R.id.ll_impression_content, R.id.tv_impression_main_title).map { activity.findViewById<View>(it).isShown })
    }

    /** A user's avatar frame lies over their head image, centred on it (to a pixel's rounding). */
    @Test
    fun avatarFrameLiesOverTheHead() {
        server.answerByPath(mapOf("/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"box7","name":"Omen","head_box_url":"https://img.example/box.png"}}]}"""))
        val activity = Screens.openInContainer("valpage://user_head?userId=box7")
        Screens.await { activity.findViewById<TextView>(R.id.name).text.toString() == "Omen" }
        Screens.layOut(activity.window.decorView)

        // centre(id) returns a view's centre on screen: its left and top from getLocationOnScreen
        // plus half its width and height; a view at 100,200 of size 81x80 gives 140,240.
        val centre = { id: Int -> activity.findViewById<View>(id).let { v -> IntArray(2).also { v.getLocationOnScreen(it) }.let { listOf(it[0] + v.width / 2, it[1] + v.height / 2) } } }
        assertTrue(activity.findViewById<View>(R.id.iv_avatar_box).isShown)
        // zip pairs the x and the y of the two centres, and each pair may differ by at most 1,
        // since halving an odd size drops the half.
        assertTrue(centre(R.id.header).zip(centre(R.id.iv_avatar_box)).all { (a, b) -> Math.abs(a - b) <= 1 })
    }

    /** A user wearing a dress-up package of level 4 gets its header logo, once the package is downloaded from its address. */
    @Test
    fun dressUpPackageShowsItsHeaderLogo() {
        val zip = ByteArrayOutputStream()
        // The package is a zip of two one-byte entries, top_logo.png and top_bg.png; it is served
        // from a second MockWebServer whose url goes into the user's dress_up_download_url.
        ZipOutputStream(zip).use { z -> listOf("top_logo.png", "top_bg.png").forEach { z.putNextEntry(ZipEntry(it)); z.write(1); z.closeEntry() } }
        val packages = MockWebServer().apply { enqueue(MockResponse().setBody(Buffer().write(zip.toByteArray()))); start() }
        server.answerByPath(mapOf("/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"dress15","name":"Sage",""" +
            """"dress_up_id":"d15","dress_up_level":4,"dress_up_download_url":"${packages.url("/d15.zip")}"}}]}"""))
        val activity = Screens.openInContainer("valpage://user_head?userId=dress15")
        val logo = activity.findViewById<android.widget.ImageView>(R.id.v_top_logo)
        // The download and unzip come after the info answer, so the test waits until the logo has
        // a drawable.
        Screens.await { logo.drawable != null }
        assertEquals(View.VISIBLE, logo.visibility)
        assertTrue(logo.drawable != null)
        packages.shutdown()
    }

    /** On the user's own header, a fans change the server pushes shows the new fans count. */
    @Test
    fun ownFansCountFollowsAFansChange() {
        // The first stat answer gives 5 fans, and the session uuid equals the page's userId.
        server.answerByPath(mapOf("/go/relation/user/stat" to """{"result":0,"data":{"fans_num":5,"attention_num":2}}"""))
        AppContext.setSession("fans15", null, 0, 2, 0)
        try {
            val fans = Screens.openInContainer("valpage://user_head?userId=fans15").findViewById<TextView>(R.id.fans_num)
            Screens.await { fans.text.toString() == "5" }
            // The mapping changes to 6 fans before the change is signalled, so the count the page
            // reloads is the new one.
            server.answerByPath(mapOf("/go/relation/user/stat" to """{"result":0,"data":{"fans_num":6,"attention_num":2}}"""))
            FansManager.getInstance().onFansChanged()
            // Moving the main looper 500 ms ahead runs posted work that falls due within that
            // time.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
            Screens.await { fans.text.toString() == "6" }
            assertEquals("6", fans.text.toString())
        } finally {
            AppContext.setSession("", null, 0, 0, 0)
        }
    }
}
