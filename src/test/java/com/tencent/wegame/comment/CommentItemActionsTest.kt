package com.tencent.wegame.comment

import android.content.ClipboardManager
import android.content.Context
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.base.http.HttpProtocolUtils
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.mlol.comment.impl.R
import com.tencent.wegame.comment.view.PraiseLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/** What a listed comment shows and offers: its replies under it, each after its sender, a tap on whom opens their profile; its praise button sends the like; a tap opens its menu, whose copy puts the text on the clipboard, report sends it with the picked reason and thanks the user once the backend takes it and share opens its share page; a rated comment shows its rating and rate link; a tap on the commenter opens their profile; a tap on its face opens the face's preview. */
@RunWith(RobolectricTestRunner::class)
class CommentItemActionsTest {
    /**
     * Serves the registered JSON answers and lets each test take the request sent to a path.
     */
    @get:Rule
    val server = BackendRule()

    /**
     * extra is spliced into the comment's JSON after favour_num and profile into the commenter's
     * communityInfo, so one stub serves every case; shown is the text awaited, for contents whose
     * display differs from the raw content.
     */
    private fun openListShowing(commentId: String, content: String, extra: String = "", shown: String = content, profile: String = ""): RecyclerView {
        val app = RuntimeEnvironment.getApplication()
        server.requestsOnOneThread()
        server.answerByPath(mapOf("/go/comment/list" to """{"result":0,"msg":"","data":{"comment_list":[
            {"comment_id":"$commentId","comment_uuid":"u7","author_uuid":"a7","content":"$content","timestamp":1700000000,"favour_num":3$extra}],
            "next_start_time":"","total_num":1}}""",
            "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"u7","name":"Commenter"$profile}}]}""",
            "/go/report/send" to """{"result":0}"""))
        val uri = "valpage://comment_list?targetId=topic9&showInputViewFlag=false"
        val activity = Screens.openInContainer(uri)
        val list = activity.findViewById<RecyclerView>(R.id.comment_list_recycler_view)
        // Returns only once the shown text is on screen, so callers can find the comment's row and
        // views.
        Screens.awaitText(list, shown)
        return list
    }

    @Test
    fun praiseButtonLikesTheComment() {
        val list = openListShowing("p1", "praise me")
        val praise = list.findViewById<PraiseLayout>(R.id.comment_item_praise_layout)
        val count = praise.findViewById<android.widget.TextView>(R.id.comment_item_praise_count)
        // The count's colour before the tap, so a change of colour can be checked after the like.
        val unliked = count.currentTextColor
        praise.performClick()

        // The like request must name the tapped comment, p1.
        val like = server.takeRequest("/go/comment/like").body.readUtf8()
        assertTrue(like, like.contains("\"comment_id\":\"p1\""))
        Screens.await { praise.findViewById<android.view.View>(R.id.comment_item_zan_icon).isSelected }
        assertTrue(praise.findViewById<android.view.View>(R.id.comment_item_zan_icon).isSelected)
        // A liked comment's count colour differs from the unliked one.
        assertNotEquals(unliked, count.currentTextColor)
    }

    @Test
    fun likeOnOnePageShowsOnAnotherPageOfTheComment() {
        server.requestsOnOneThread()
        server.answerByPath(mapOf("/go/comment/list" to """{"result":0,"msg":"","data":{"comment_list":[
            {"comment_id":"s1","comment_uuid":"u7","author_uuid":"a7","content":"on two pages","timestamp":1700000000,"favour_num":3}],
            "next_start_time":"","total_num":1}}"""))
        val uri = "valpage://comment_list?targetId=topic9&showInputViewFlag=false"
        // Two pages of the same list are opened, both showing comment s1.
        val lists = (1..2).map { Screens.openInContainer(uri).findViewById<RecyclerView>(R.id.comment_list_recycler_view) }
        lists.forEach { Screens.awaitText(it, "on two pages") }
        lists[0].findViewById<PraiseLayout>(R.id.comment_item_praise_layout).performClick()
        // The like request is taken, then the main looper idled, before the second page is read.
        server.takeRequest("/go/comment/like")
        ShadowLooper.idleMainLooper()

        val other = lists[1].findViewById<PraiseLayout>(R.id.comment_item_praise_layout)
        // The second page's count goes from the stubbed 3 to 4 and its icon turns selected without
        // reloading the list.
        Screens.awaitText(other, "4")
        assertEquals("4", other.findViewById<android.widget.TextView>(R.id.comment_item_praise_count).text.toString())
        assertTrue(other.findViewById<android.view.View>(R.id.comment_item_zan_icon).isSelected)
    }

    @Test
    fun secondTapWhileTheLikeIsUnansweredIsIgnored() {
        val list = openListShowing("p2", "tap twice")
        val praise = list.findViewById<PraiseLayout>(R.id.comment_item_praise_layout)
        // the like stays unanswered until both taps are done
        val held = Executors.newSingleThreadExecutor()
        val release = CountDownLatch(1)
        held.execute { release.await() }
        // HTTP calls now run on the held executor, so both taps below happen while the first like
        // is unanswered.
        HttpProtocolUtils.setExecutors(held, held)
        praise.performClick()
        praise.performClick()
        // Releasing the latch lets the queued work run.
        release.countDown()

        // One like request is taken for the two taps.
        server.takeRequest("/go/comment/like")
        server.requestsOnOneThread()
        held.shutdown()
        Screens.await { praise.findViewById<android.view.View>(R.id.comment_item_zan_icon).isSelected }
        assertTrue(praise.findViewById<android.view.View>(R.id.comment_item_zan_icon).isSelected)
        // 4 is the stubbed 3 plus one like, so the second tap neither sent a second like nor undid
        // the first.
        assertEquals("4", praise.findViewById<android.widget.TextView>(R.id.comment_item_praise_count).text.toString())
    }

    @Test
    fun menuCopyPutsTheCommentOnTheClipboard() {
        val list = openListShowing("m1", "copy me")
        (0 until list.childCount).map { list.getChildAt(it) }.first { Screens.texts(it).contains("copy me") }.performClick()
        ShadowLooper.idleMainLooper()

        val menu = ShadowDialog.getLatestDialog().findViewById<ListView>(com.tencent.qt.qtl.R.id.list)
        // Copy is the second menu item, at index 1.
        assertEquals("复制", menu.adapter.getItem(1).toString())
        menu.performItemClick(null, 1, 1)
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard's first item holds the comment's content.
        assertEquals("copy me", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    /** A finger on the comment's words (the text's own click span, at its first letter) opens its menu. */
    @Test
    fun fingerOnTheWordsOpensTheMenu() {
        val words = openListShowing("w1", "tap these words").findViewById<android.widget.TextView>(R.id.comment_text_trend_content)
        // An x just past the text's left padding lands on the first letter, where the text's click
        // span begins.
        Screens.tap(words, words.totalPaddingLeft + 2f)

        // Safe calls make a missing dialog fail as a mismatch of values, not as a null-pointer
        // exception.
        assertEquals("复制", ShadowDialog.getLatestDialog()?.findViewById<ListView>(com.tencent.qt.qtl.R.id.list)?.adapter?.getItem(1))
    }

    /** A comment of more than three lines shows its first three, the third ending in "...". */
    @Test
    fun longCommentShowsItsFirstThreeLines() {
        // The escaped "\\n" in the Kotlin string is a JSON newline escape, so the comment has four
        // lines a to d; the shown text keeps a, b and c, with "..." after c.
        openListShowing("l4", "a\\nb\\nc\\nd", shown = "a\nb\nc...")
    }

    /** The words before a link in the comment open its menu as well (the link keeps its own tap). */
    @Test
    fun fingerOnTheWordsBeforeALinkOpensTheMenu() {
        // The escaped quotes become escaped quotes in the JSON href; the shown text is the words
        // with the link tag removed.
        val words = openListShowing("w2", "tap <a href=\\\"valpage://x\\\">here</a> now", shown = "tap here now")
            .findViewById<android.widget.TextView>(R.id.comment_text_trend_content)
        Screens.tap(words, words.totalPaddingLeft + 2f)

        assertEquals("复制", ShadowDialog.getLatestDialog()?.findViewById<ListView>(com.tencent.qt.qtl.R.id.list)?.adapter?.getItem(1))
    }

    @Test
    fun menuReportSendsTheCommentWithThePickedReason() {
        val list = openListShowing("rp1", "report me")
        pickFromMenu(list, "report me", "举报")
        // The first reason in the reason list is picked.
        shadowOf(ShadowDialog.getLatestDialog().findViewById<ListView>(com.tencent.qt.qtl.R.id.list)).performItemClick(0)

        val body = org.json.JSONObject(server.takeRequest("/go/report/send").body.readUtf8())
        // report_user_id is the commenter's comment_uuid u7, and the comment id goes inside
        // "extend".
        assertEquals("u7", body.getString("report_user_id"))
        assertEquals("rp1", body.getJSONObject("extend").getString("comment_id"))
        // The thank-you toast is awaited, as it shows only after the report answer comes back.
        Screens.await { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "举报成功，违规打击感谢你的支持，谢谢" }
        assertEquals("举报成功，违规打击感谢你的支持，谢谢", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    /** A commenter blocked from the menu is left out when the list loads again (the signed-in user's blacklist). */
    @Test
    fun blockedCommenterIsLeftOutOfTheReloadedList() {
        // A session for user "blocker1" is set for this test and cleared in finally, so later
        // tests do not run as that user.
        com.tencent.container.app.AppContext.setSession("blocker1", null, 0, 2, 0)
        try {
            pickFromMenu(openListShowing("bk1", "block me"), "block me", "拉黑")
            // The block is confirmed on the dialog's positive button.
            ShadowDialog.getLatestDialog().findViewById<android.view.View>(com.tencent.qt.qtl.R.id.action_positive).performClick()

            val again = Screens.openInContainer("valpage://comment_list?targetId=topic9&showInputViewFlag=false")
                .findViewById<RecyclerView>(R.id.comment_list_recycler_view)
            // The reloaded list shows the empty-list text although the list stub still returns the
            // commenter's comment.
            Screens.awaitText(again, "暂无评论")
            assertFalse(Screens.texts(again).contains("block me"))
        } finally {
            com.tencent.container.app.AppContext.setSession("", null, 0, 0, 0)
        }
    }

    @Test
    fun authorCancelsTheTopOfACommentOnTheirTopic() {
        val me = com.tencent.container.app.AppContext.getUuid()
        // The extra fields give the current user's uuid as author_uuid and mark the comment
        // author-topped, so its menu offers cancel-top.
        val list = openListShowing("tp1", "on top", ""","author_uuid":"$me","is_author_top_comment":1""")
        pickFromMenu(list, "on top", "取消作者置顶")

        val body = org.json.JSONObject(server.takeRequest("/go/comment/set_top").body.readUtf8())
        assertEquals("tp1", body.getString("comment_id"))
        // op_type 2 is the value sent for cancelling the top.
        assertEquals(2, body.getInt("op_type"))
        server.finishRequests() // the answer's failure toast comes in this test, not in the next
    }

    @Test
    fun menuShareOpensTheSharePageOfTheComment() {
        val list = openListShowing("sh1", "share me")
        pickFromMenu(list, "share me", "分享")

        // The share page is started with host comment_share and the comment as JSON in its
        // comment_data parameter.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.data!!
        assertEquals("comment_share", started.host)
        assertTrue(started.getQueryParameter("comment_data")!!.contains("\"comment_id\":\"sh1\""))
    }

    @Test
    fun ratedCommentShowsItsRatingAndOpensItsRateLink() {
        // rate_info supplies the rater's name, the rating title, the rate link's title and the
        // link the button must open.
        val list = openListShowing("rt1", "rated", ""","rate_info":{"my_rate":4,"name":"Rater","rate_title":"rated it",
            "rate_intent_title":"Rate too","rate_intent":"valpage://club_page?id=8"}""")
        Screens.awaitText(list, "Rate too")
        assertTrue(Screens.texts(list).containsAll(listOf("Rater", "rated it")))

        list.findViewById<android.view.View>(R.id.comment_item_intent_btn).performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The rate link is opened through the container, with rate_intent as the started intent's
        // "uri" parameter.
        assertEquals("valpage://club_page?id=8", started.data!!.getQueryParameter("uri"))
    }

    @Test
    fun tapOnTheCommentersAvatarOpensTheirProfile() {
        val list = openListShowing("av1", "by commenter")
        Screens.awaitText(list, "Commenter")

        list.findViewById<android.view.View>(R.id.comment_item_user_head).performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The profile intent carries u7, the comment's comment_uuid, not its author_uuid a7.
        assertTrue(started.toUri(android.content.Intent.URI_INTENT_SCHEME).contains("u7"))
    }

    /** A commenter whose head url is empty keeps the default head once the head's load has ended. */
    @Test
    fun commenterWithAnEmptyHeadUrlShowsTheDefaultHead() {
        // The commenter's profile comes with an empty headUrl.
        val list = openListShowing("eh1", "no head", profile = ""","headUrl":""""")
        Screens.awaitText(list, "Commenter")
        val head = list.findViewById<android.widget.ImageView>(R.id.comment_item_user_head)
        // Each poll lays out the views so the head's image load can run, and stops once no running
        // Glide request is tagged on the head.
        Screens.await { Screens.layOut(list.rootView); (head.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as? com.bumptech.glide.request.Request)?.isRunning != true }
        // The head shows the default head drawable, checked by the resource it was created from.
        assertEquals(com.tencent.qt.qtl.R.drawable.sns_default, head.drawable?.let { shadowOf(it).createdFromResId })
    }

    @Test
    fun commentersAvatarFrameLiesOverTheirAvatar() {
        // The commenter's profile adds a small head frame url, so the frame view is shown.
        val list = openListShowing("hb1", "framed", profile = ""","head_box_small_url":"https://img.example/box.png"""")
        // u7's profile kept from an earlier case (no frame) may show before this one's answer
        Screens.await { list.findViewById<android.view.View>(R.id.comment_item_user_head_box).isShown }
        // Laying out before reading positions gives both views their final places on screen.
        Screens.layOut(list.rootView)

        val head = list.findViewById<android.view.View>(R.id.comment_item_user_head)
        val box = list.findViewById<android.view.View>(R.id.comment_item_user_head_box)
        // Gives a view's centre in screen coordinates from its location and half its size.
        val centre = { v: android.view.View -> IntArray(2).also { v.getLocationOnScreen(it) }.let { listOf(it[0] + v.width / 2, it[1] + v.height / 2) } }
        // Equal centres mean the frame lies centred over the head.
        assertEquals(centre(head), centre(box))
    }

    @Test
    fun tapOnACommentsFaceOpensItsPreview() {
        // The face tag is left out of the shown words and drawn as the face image view.
        val list = openListShowing("fc1", "with face[face=file:///face9.png]", shown = "with face")
        list.findViewById<android.view.View>(R.id.comment_text_face_img).performClick()

        val app = RuntimeEnvironment.getApplication()
        val started = shadowOf(app).nextStartedActivity
        // The preview activity receives the face's url as an extra.
        assertEquals("file:///face9.png", started.getStringExtra(com.tencent.face.ui.FacePreViewActivity.KEY_FACE_URL))
        // The started intent must resolve to FacePreViewActivity.
        assertEquals(com.tencent.face.ui.FacePreViewActivity::class.java.name, app.packageManager.resolveActivity(started, 0)?.activityInfo?.name)
    }

    /**
     * Taps the row whose texts contain content, idles so the menu dialog shows, and picks the item
     * whose text is action.
     */
    private fun pickFromMenu(list: RecyclerView, content: String, action: String) {
        (0 until list.childCount).map { list.getChildAt(it) }.first { Screens.texts(it).contains(content) }.performClick()
        ShadowLooper.idleMainLooper()
        val menu = ShadowDialog.getLatestDialog().findViewById<ListView>(com.tencent.qt.qtl.R.id.list)
        val index = (0 until menu.adapter.count).first { menu.adapter.getItem(it).toString() == action }
        menu.performItemClick(null, index, index.toLong())
    }

    @Test
    fun replyListShowsEachReplyAfterItsSenderWhoseTapOpensTheirProfile() {
        server.requestsOnOneThread()
        // The comment carries one reply from u8, whose content has a newline and a face tag; the
        // profile stub names u8 "Replier".
        server.answerByPath(mapOf("/go/comment/list" to """{"result":0,"msg":"","data":{"comment_list":[
            {"comment_id":"r1","comment_uuid":"u7","author_uuid":"a7","content":"has replies","timestamp":1700000000,"reply_num":1,
             "reply_ids":[{"reply_id":"rr1","from_uuid":"u8","to_uuid":"u7","content":"first\nreply[face=file:///f9.png]","timestamp":1700000001}]}],
            "next_start_time":"","total_num":1}}""",
            "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"u8","name":"Replier"}}]}"""))
        val activity = Screens.openInContainer("valpage://comment_list?targetId=topic9&showInputViewFlag=false")
        val list = activity.findViewById<RecyclerView>(R.id.comment_list_recycler_view)
        // its line break kept and its face tag left out of the words
        Screens.awaitText(list, " Replier: first\nreply")

        // The first view of the reply list is the reply's TextView; the click span at its first
        // character, on the sender's name, is invoked directly.
        val reply = list.findViewById<RecyclerView>(R.id.comment_item_reply_rv).getChildAt(0) as android.widget.TextView
        (reply.text as android.text.Spanned).getSpans(0, 1, android.text.style.ClickableSpan::class.java)[0].onClick(reply)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The started profile intent carries u8, the reply's sender.
        assertTrue(started.toUri(android.content.Intent.URI_INTENT_SCHEME).contains("u8"))
    }
}
