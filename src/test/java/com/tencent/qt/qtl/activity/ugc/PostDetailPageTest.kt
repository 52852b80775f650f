/*
 * Opens a community post's detail page through its valpage route against a scripted backend, then
 * checks what the page shows and what its actions send. openPost stubs the detail answer, with
 * extra JSON spliced in through more and content, and also stubs the team_copy, visibility and
 * report endpoints. It then jumps the route, builds the started activity and waits for the title.
 * The share-panel helpers click the first nav right button, find panel items by the resource of
 * their icon, and pick the first row of a following list dialog. Tests acting as the author set
 * the session to the post's user id, and tearDown resets it after each test.
 */
package com.tencent.qt.qtl.activity.ugc

import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.community.R
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.imagewatcher.ImageWatchActivity
import com.tencent.imagewatcher.ImageWatcher
import com.tencent.info.feedback.FeedbackManager
import com.tencent.zone.main.SpecialZoneHomeActivity
import org.json.JSONObject
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URLEncoder
import java.time.Duration

/** valpage://community_post: the post's detail page shows the post; its share panel shares it and deletes it. */
@RunWith(RobolectricTestRunner::class)
class PostDetailPageTest {
    /**
     * A new backend per test, because it is an instance rule. Paths it has not been told about are
     * stubbed inside the tests that use them, such as the delete in authorDeletesThePost.
     */
    @get:Rule
    val server = BackendRule()

    @After
    fun tearDown() {
        // After each test an empty session is set, so a session set by an author test does not
        // carry into the next one.
        AppContext.setSession("", null, 0, 0, 0)
    }

    /**
     * more is raw JSON inserted before topic_user_id inside the post object, so it must end with a
     * comma. content goes inside a JSON string, so quotes in it need escaping, as the link tests
     * do. author fills both topic_user_id and the community uuid.
     */
    private fun openPost(author: String, more: String = "", content: String = "Four kills with a Sheriff"): UgcFriendPostDetailActivity {
        val app = RuntimeEnvironment.getApplication()
        server.requestsOnOneThread()
        server.answerByPath(mapOf("/go/moments/topic/detail" to """{"result":0,"data":{"topic_list":[{"topic_id":"p1",$more
            "topic_user_id":"$author","topic_title":"Ace clutch","topic_content":"$content",
            "userInfo":{"communityInfo":{"uuid":"$author"}}}]}}""", "/go/moments/topic/team_copy" to "{\"result\":0}",
            "/go/moments/topic/visibility" to "{\"result\":0}", "/go/report/send" to "{\"result\":0}"))
        // jump must return true for the route. The intent it leaves on the application is the one
        // used to build the page.
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://community_post?postId=p1&from=feeds"))
        val activity = Robolectric.buildActivity(UgcFriendPostDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // the title may carry a badge before it (a vote post)
        Screens.await { Screens.texts(activity.window.decorView).any { it.endsWith("Ace clutch") } }
        return activity
    }

    /**
     * The first child of nav_right_buttons opens the panel. The latest dialog's decor view is
     * returned so that items can be searched inside it.
     */
    private fun openSharePanel(activity: UgcFriendPostDetailActivity): View {
        activity.findViewById<ViewGroup>(R.id.nav_right_buttons).getChildAt(0).performClick()
        return ShadowDialog.getLatestDialog().window!!.decorView
    }

    /**
     * Matches the ImageView whose drawable was created from the given resource, clicks that icon's
     * parent, then idles the main looper so work posted by the click runs before the test goes on.
     */
    private fun tapPanelItem(activity: UgcFriendPostDetailActivity, icon: Int) {
        allViews(openSharePanel(activity)).first { it is ImageView && it.drawable != null && shadowOf(it.drawable).createdFromResId == icon }
            .let { it.parent as View }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Lays out the first ListView in the latest dialog so that it has child rows, then item-clicks
     * row 0.
     */
    private fun pickFirst(): Unit = allViews(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<ListView>().first()
        .let { Screens.layOut(it); it.performItemClick(it.getChildAt(0), 0, 0) }

    /**
     * A depth-first list of a view and all its descendants, with the view itself first.
     */
    private fun allViews(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else emptyList()

    @Test
    fun routeOpensThePost() {
        // The rate_info gives the rated name and a my_rate/max_rate score: 8 and 10 show as 8/10.
        val activity = openPost("u2", """"comment_ref_info":{"rate_info":{"name":"Jett","rate_title":"Duelist","max_rate":10,"my_rate":8}},""")

        // The detail request must use exactly this path. Below, the title and content show as one
        // joined text with no space between them.
        assertEquals("/go/moments/topic/detail", server.takeRequest("/go/moments/topic/detail").requestUrl!!.encodedPath())
        // with the score the post gave what it rates
        assertTrue(Screens.texts(activity.window.decorView).containsAll(listOf("Ace clutchFour kills with a Sheriff", "Jett", "8/10")))
    }

    @Test
    fun busyBackendToastsItsMessageAndTheItemAsksAgain() {
        val app = RuntimeEnvironment.getApplication()
        // A non-zero result with a msg. The page toasts that msg, and the request is sent again
        // later.
        server.answerByPath(mapOf("/go/moments/topic/detail" to """{"result":1003,"msg":"Server busy"}"""))
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://community_post?postId=p1&from=feeds"))
        val activity = Robolectric.buildActivity(UgcFriendPostDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        server.takeRequest("/go/moments/topic/detail")
        Screens.await { ShadowToast.getTextOfLatestToast() == "Server busy" }
        assertEquals("Server busy", ShadowToast.getTextOfLatestToast())

        // a second later the item asks again, and the post shows
        server.answerByPath(mapOf("/go/moments/topic/detail" to """{"result":0,"data":{"topic_list":[{"topic_id":"p1",
            "topic_user_id":"u2","topic_title":"Ace clutch","topic_content":"Four kills with a Sheriff"}]}}"""))
        // Advancing the main looper clock by one second sends the repeated request, which the new
        // stub answers with the post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        server.takeRequest("/go/moments/topic/detail")
        Screens.await { Screens.texts(activity.window.decorView).contains("Ace clutchFour kills with a Sheriff") }
        assertTrue(Screens.texts(activity.window.decorView).contains("Ace clutchFour kills with a Sheriff"))
    }

    @Test
    fun postShowsItsPlaceAwardHotLabelAndPictureCount() {
        // Two 100x100 pictures give the 1/2 counter. The poi title, the award title and the hot
        // label's title and content each fill their own view.
        val activity = openPost("u2", """"poi":{"title":"Ascent"},"award_info":{"title":"Play of the week"},
            "hot_label_info":{"title":"Hot in Ranked","content":"12 posts"},"topic_pic_list":[{"pic_url":"https://img.example/1.png",
            "width":100,"height":100},{"pic_url":"https://img.example/2.png","width":100,"height":100}],""")
        val page = activity.window.decorView

        assertEquals("Ascent", page.findViewById<TextView>(R.id.location).text.toString())
        assertTrue(Screens.texts(page.findViewById(R.id.award_view)).contains("Play of the week"))
        assertTrue(Screens.texts(page.findViewById(R.id.hot_label_view)).containsAll(listOf("Hot in Ranked", "12 posts")))
        assertEquals("1/2", page.findViewById<TextView>(R.id.index_num).text.toString())
        val dots = page.findViewById<View>(R.id.images).findViewById<ViewGroup>(R.id.pager_indicator)
        // The colour of a dot's current GradientDrawable, or null if the dot shows another
        // drawable. The dot of the shown picture must differ from the other dot.
        fun colour(i: Int) = (dots.getChildAt(i).background.current as? GradientDrawable)?.color?.defaultColor
        assertNotEquals(colour(0), colour(1))
        // No team_info was given, so the team card stays gone.
        assertEquals(View.GONE, page.findViewById<View>(R.id.team_info_container).visibility)
    }

    @Test
    fun postShowsItsTeamLinkVoteAndVideo() {
        // topic_type 3 with vote_info shows both options in their order. team_info, outer_link and
        // parsed_videocontent fill the team card, the link title and the video layout.
        val activity = openPost("u2", """"topic_type":3,"vote_info":{"voteId":"v1","voteType":1,"voteInfo":[{"optionId":"a",
            "option":"Jett"},{"optionId":"b","option":"Raze"}]},"team_info":{"game_title":"Duo queue","role_name":"Sage#123"},
            "outer_link":{"title":"Patch 9.1 notes","link_url":"valpage://news"},"parsed_videocontent":{"vid":"v77"},""")
        val page = activity.window.decorView

        assertEquals("Duo queue", page.findViewById<TextView>(R.id.team_title).text.toString())
        assertEquals("Sage#123", page.findViewById<TextView>(R.id.role_name).text.toString())
        assertEquals("Patch 9.1 notes", page.findViewById<TextView>(R.id.tv_post_link_title).text.toString())
        assertEquals(listOf("Jett", "Raze"), Screens.texts(page.findViewById(R.id.vote_options)))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.video_layout).visibility)
    }

    @Test
    fun shareOpensTheSharePanel() {
        // The panel must be showing after the nav button click, and its texts must include both
        // share labels.
        val panel = openSharePanel(openPost("u2"))

        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(Screens.texts(panel).containsAll(listOf("微信好友", "生成分享图")))
        // The helper keeps its panel for the next share: close it within this test's app.
        ShadowDialog.getLatestDialog().dismiss()
    }

    @Test
    fun authorDeletesThePost() {
        // Signs in as u1, the same id the post is given as its author, so that the delete icon can
        // be found in the panel.
        AppContext.setSession("u1", null, 0, 2, 0)
        val activity = openPost("u1")
        val panel = openSharePanel(activity)
        allViews(panel).first { it is ImageView && it.drawable != null && shadowOf(it.drawable).createdFromResId == R.drawable.ic_delete_content }
            .let { it.parent as View }.performClick()
        // action_positive confirms the delete in the dialog that the icon opens.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.action_positive).performClick()

        // The delete body is JSON naming the deleted topic_id.
        val delete = JSONObject(server.takeRequest("/go/moments/topic/del").body.readUtf8())
        assertEquals("p1", delete.getString("topic_id"))
        // Each await turn advances the main looper by 50 ms, so delayed work after the delete
        // answer can run until the page finishes.
        Screens.await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); activity.isFinishing }
        assertTrue(activity.isFinishing)
        // Afterwards the feedback manager's live data holds the deleted post's id.
        assertEquals("p1", FeedbackManager.getInstance().feedbackData.value?.id)
    }

    @Test
    fun teamCardCopiesTheRoleNick() {
        val activity = openPost("u2", """"team_info":{"game_title":"Duo queue","role_name":"Sage#123","game_id":"val"},""")
        // A click on the team card opens a dialog with role_name as its nick. Its copy button puts
        // that nick on the clipboard and posts team_copy with the topic id.
        activity.findViewById<View>(R.id.team_info_container).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Sage#123", dialog.findViewById<TextView>(R.id.team_nick).text.toString())
        dialog.findViewById<View>(R.id.team_copy).performClick()

        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("Sage#123", clip.getItemAt(0).text.toString())
        assertEquals("p1", JSONObject(server.takeRequest("/go/moments/topic/team_copy").body.readUtf8()).getString("topic_id"))
    }

    @Test
    fun copyPutsThePostTextOnTheClipboard() {
        val activity = openPost("u2")
        // The copy item puts only topic_content on the clipboard, without the title.
        tapPanelItem(activity, R.drawable.ic_copy_content)

        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("Four kills with a Sheriff", clip.getItemAt(0).text.toString())
    }

    @Test
    fun shareImageShowsThePostAsAPicture() {
        val activity = openPost("u2")
        val panel = openSharePanel(activity)
        // Here the item is found by its label text, not by its icon, and its parent is clicked.
        allViews(panel).first { it is TextView && it.text.toString() == "生成分享图" }.let { it.parent as View }.performClick()

        val picture = ShadowDialog.getLatestDialog()
        // A second dialog, distinct from the panel, must show the post rendered as a bitmap.
        assertTrue(picture.isShowing && picture.window!!.decorView != panel)
        val image = picture.findViewById<ImageView>(R.id.iv_share_image)
        assertTrue(image.visibility == View.VISIBLE && image.drawable is android.graphics.drawable.BitmapDrawable)
        picture.dismiss()
    }

    @Test
    fun outerLinkOpensWithItsTitle() {
        // com_url is a route that wraps an encoded web url. The opened intent carries it unchanged
        // as its uri query parameter, with the link title as the title extra.
        val activity = openPost("u2", """"outer_link":{"title":"Patch notes","com_url":"valpage://web?url=https%3A%2F%2Fexample.com%2Fpatch"},""")
        activity.findViewById<View>(R.id.post_link_container).performClick()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals("valpage://web?url=https%3A%2F%2Fexample.com%2Fpatch", opened.data!!.getQueryParameter("uri"))
        assertEquals("Patch notes", opened.getStringExtra("title"))
    }

    @Test
    fun backendLinkInThePostTextOpensInTheWebPage() {
        // A link on the backend's base url. The escaped quotes become plain quotes once the detail
        // JSON is parsed.
        val link = AppConfig2.baseUrl + "/guide"
        val activity = openPost("u2", content = "Read <a href=\\\"$link\\\">the guide</a>")
        val content = activity.findViewById<TextView>(R.id.content)
        (content.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(content) }

        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("valpage://web?url=" + URLEncoder.encode(link, "UTF-8"), opened.data!!.getQueryParameter("uri"))
    }

    /** A game zone's link in the post text opens that zone's page (the text's links open from the app, not from the page). */
    @Test
    fun zoneLinkInThePostTextOpensTheZonePage() {
        // The href is a zone route, escaped for the JSON string in the same way as the guide link.
        val activity = openPost("u2", content = "See <a href=\\\"valpage://main_zone?zone=lol\\\">the zone</a>")
        val content = activity.findViewById<TextView>(R.id.content)
        (content.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(content) }

        // The intent is resolved through the package manager, which must give the zone home
        // activity, with the zone query kept.
        val app = RuntimeEnvironment.getApplication()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SpecialZoneHomeActivity::class.java.name, app.packageManager.resolveActivity(opened, 0)!!.activityInfo.name)
        assertEquals("lol", opened.data!!.getQueryParameter("zone"))
    }

    @Test
    fun tappedPictureOpensTheWatcherAtIt() {
        // Two pictures. The pager jumps to the second without animation, and the layout pass gives
        // the images their click listeners.
        val activity = openPost("u2", """"topic_pic_list":[{"pic_url":"https://img.example/1.png","width":100,"height":100},
            {"pic_url":"https://img.example/2.png","width":100,"height":100}],""")
        val images = activity.findViewById<View>(R.id.images)
        images.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(1, false)
        Screens.layOut(images)
        // The watcher built from the started intent must show the second picture's url.
        allViews(images).first { it is ImageView && it.hasOnClickListeners() }.performClick()

        val viewer = Robolectric.buildActivity(ImageWatchActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("https://img.example/2.png", allViews(viewer.window.decorView).filterIsInstance<ImageWatcher>().single().currentUrl)
    }

    /** The post shown again (as its author's profile or a fresh answer does) keeps the dot of the swiped-to picture. */
    @Test
    fun pictureDotStaysOnTheSwipedPictureWhenThePostRebinds() {
        // These pictures carry no width or height.
        val activity = openPost("u2", """"topic_pic_list":[{"pic_url":"https://img.example/1.png"},{"pic_url":"https://img.example/2.png"}],""")
        val images = activity.findViewById<View>(R.id.images)
        images.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(1, false)
        // Rebinds the whole list by notifying the adapter of the nearest RecyclerView ancestor of
        // the pictures, then lays out so the rebind takes place.
        generateSequence(images.parent) { it.parent }.filterIsInstance<RecyclerView>().first().adapter!!.notifyDataSetChanged()
        Screens.layOut(activity.window.decorView)

        val dots = images.findViewById<ViewGroup>(R.id.pager_indicator)
        assertEquals("2/2", images.findViewById<TextView>(R.id.index_num).text.toString())
        // Each dot is a CheckedTextView. Only the second must stay checked after the rebind,
        // matching the 2/2 counter.
        assertEquals(listOf(false, true), (0 until dots.childCount).map { (dots.getChildAt(it) as CheckedTextView).isChecked })
    }

    @Test
    fun complaintClosesThePost() {
        val activity = openPost("u2")
        // Opens the complaint item, then picks the first entry of the list dialog it shows.
        tapPanelItem(activity, R.drawable.ic_complaint_content)
        pickFirst()

        // The report names the post's author, u2, as report_user_id.
        assertEquals("u2", JSONObject(server.takeRequest("/go/report/send").body.readUtf8()).getString("report_user_id"))
        // the page closes 200 ms after the backend took the complaint
        Screens.await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); activity.isFinishing }
        assertTrue(activity.isFinishing)
        // Closes the dialog that is left open at the end.
        ShadowDialog.getLatestDialog().dismiss()
    }

    @Test
    fun authorMakesThePostVisibleToSelfOnly() {
        // Signs in as the author u1, as the delete test does.
        AppContext.setSession("u1", null, 0, 2, 0)
        val activity = openPost("u1")
        tapPanelItem(activity, R.drawable.ic_content_visibility_mode)
        // Picking the first visibility entry must send self as visibility_mode.
        pickFirst()

        assertEquals("self", JSONObject(server.takeRequest("/go/moments/topic/visibility").body.readUtf8()).getString("visibility_mode"))
        val onlySelf = activity.findViewById<View>(R.id.tv_only_self)
        // tv_only_self becomes visible once the change has gone through.
        Screens.await { onlySelf.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, onlySelf.visibility)
        ShadowDialog.getLatestDialog().dismiss()
    }
}
