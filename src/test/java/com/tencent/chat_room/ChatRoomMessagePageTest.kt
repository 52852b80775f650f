package com.tencent.chat_room

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.viewpager.widget.ViewPager
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.chat_room.activity.ChatRoomViewModel
import com.tencent.chat_room.slices.FragmentHolder
import com.tencent.chat_room.slices.SurpriseSlice
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens.await
import com.tencent.container.app.Screens.awaitText
import com.tencent.container.app.Screens.layOut
import com.tencent.container.app.Screens.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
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

/**
 * The room opened by valpage://chat_room shows its message tab (valpage://chat_room_message) welcoming the user to
 * the room from the backend (readable over what is drawn behind it), and the room's task entrances over it; a barrage task's button puts its text in the room,
 * a comment task's button brings the user to the comment tab.
 */
@RunWith(RobolectricTestRunner::class)
class ChatRoomMessagePageTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun roomMessageTabWelcomesTheUser() {
        // One default tab pointing at the message page with match_name=Final, and a single comment
        // entrance with its status text.
        val room = """{"code":0,"data":{"room_id":"r2","title":"Final","tabs":[
            {"title":"Chat","scheme_url":"valpage://chat_room_message?match_name=Final","is_default_tab":1}],
            "live_dialog_activity":{"entrances":[{"mission_id":1,"type":"comment","text":"评论一次","ordinal":1,"status_text":"去完成"}]}}}"""
        // The same answer is queued ten times, so each room_info request the room makes, up to
        // ten, gets it.
        repeat(10) { server.enqueue(room) }
        val app = RuntimeEnvironment.getApplication()
        // jump returns true only when the router handled the link and started the room.
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://chat_room?room_id=r2&vid=v2"))
        // The application's next started intent is the one the jump produced.
        val activity = Robolectric.buildActivity(ChatRoomActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        // The room info must have been requested before the screen is checked.
        server.takeRequest("/go/club/room_info")
        val screen = activity.window.decorView
        // The name in the welcome comes from the tab's match_name: in
        // openingATaskDoesNotWelcomeAgain the title is Semi, there is no match_name, and the
        // welcome has no name in it.
        awaitText(screen, "欢迎进入Final直播间")
        assertTrue(texts(screen).contains("欢迎进入Final直播间"))
        // single() fails whether the welcome is missing or shown more than once.
        val line = ArrayList<View>().also { screen.findViewsWithText(it, "欢迎进入Final直播间", View.FIND_VIEWS_WITH_TEXT) }.single() as TextView
        // Walks up from the text view through its parents to the first ColorDrawable background
        // whose alpha is above 0, taken as the colour drawn behind the text.
        val behind = generateSequence(line as View) { it.parent as? View }.mapNotNull { it.background as? ColorDrawable }.first { it.alpha > 0 }
        // The contrast ratio between the text colour and that background must be over 3.
        assertTrue("welcome line unreadable", ColorUtils.calculateContrast(line.currentTextColor, behind.color) > 3)
        // The message tab's page is held by the FragmentHolder slice.
        assertNotNull(ChatRoomActivity.getSlice(activity, FragmentHolder::class.java)!!.fragment)
        // The entrance's text and its status_text both appear once the tasks load.
        awaitText(screen, "评论一次")
        assertTrue(texts(screen).contains("去完成"))
    }

    /** A suggestion tapped over the keyboard goes to the room and leaves what the user was typing in the box. */
    @Test
    fun tappedSuggestionKeepsTheTypedText() {
        // The word_bullet answer has an empty list and one suggestion in reclist, "nice one".
        val activity = openRoom("r6", """"tabs":[{"title":"Chat","scheme_url":"valpage://chat_room_message?match_name=M6","is_default_tab":1}]""",
            mapOf("/go/club/word_bullet" to """{"code":0,"data":{"room_id":"r6","list":[],"reclist":["nice one"]}}"""))
        // Both the suggestions and the message page's view must exist before the layout change
        // below is sent.
        await { ChatRoomActivity.getSlice(activity, SurpriseSlice::class.java)!!.wordBullet != null && ChatRoomActivity.getSlice(activity, FragmentHolder::class.java)!!.fragment?.view != null }
        val page = ChatRoomActivity.getSlice(activity, FragmentHolder::class.java)!!.fragment!!
        // The bottom goes from 1920 (old) to 1000 (new), so the page is 920 px shorter.
        page.onLayoutChange(page.view, 0, 0, 0, 1000, 0, 0, 0, 1920) // the keyboard comes up
        val input = activity.findViewById<EditText>(R.id.chat_room_input)
        // Typed before the tap, so the assertion can show the tap left it alone.
        input.setText("hello ")

        // The first child of the suggestion list is the one suggestion from reclist.
        val bullet = activity.findViewById<ViewGroup>(R.id.chat_room_bullet_list).getChildAt(0) as TextView
        assertEquals("nice one", bullet.text.toString())
        bullet.performClick()
        assertEquals("hello ", input.text.toString())
    }

    @Test
    fun openingATaskDoesNotWelcomeAgain() {
        val activity = openRoom("r3", """"title":"Semi","tabs":[
            {"title":"Chat","scheme_url":"valpage://chat_room_message","is_default_tab":1}],
            "live_dialog_activity":{"entrances":[{"mission_id":3,"type":"comment","text":"评论一次","ordinal":1}]}""")
        val screen = activity.window.decorView
        awaitText(screen, "欢迎进入直播间")

        // The current event is captured so a later one can be told apart from it.
        val room = activity.getViewModel(ChatRoomViewModel::class.java).chatRoomEvent
        val shown = room.value
        awaitText(screen, "评论一次")
        activity.findViewById<ViewGroup>(R.id.chat_room_task_layout).getChildAt(0).performClick()
        // Compares by identity, so any new event object counts, even one equal to the old.
        await { room.value !== shown }
        ShadowLooper.idleMainLooper()
        // Laying out after idling draws whatever the new event added, so a second welcome would be
        // counted.
        layOut(screen)
        // Exactly one text may start with the welcome prefix after the task opens.
        assertEquals(1, texts(screen).count { it.startsWith("欢迎进入") })
    }

    @Test
    fun barrageTaskPutsItsTextInTheRoomAndACommentTaskOpensTheCommentTab() {
        // The barrage task's condition carries barrage_content "GoGoGo", which must appear in the
        // room after confirming.
        val activity = confirmTask("r4", "barrage")
        awaitText(activity.window.decorView, "GoGoGo")
        assertTrue(texts(activity.window.decorView).contains("GoGoGo"))

        // A second room, r5, with a comment task; pager index 1 is its second tab, the
        // realtime_comment page.
        val pager = confirmTask("r5", "comment").findViewById<ViewPager>(R.id.chat_room_view_pager)
        await { pager.currentItem == 1 }
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun guessTaskShowsTheTeamTappedApartFromTheOther() {
        // The guess task offers two teams, Red (id a) and Blue (id b).
        val activity = openRoom("r6", """"title":"Grand","tabs":[{"title":"Chat","scheme_url":"valpage://chat_room_message","is_default_tab":1}],
            "live_dialog_activity":{"entrances":[{"mission_id":6,"type":"guess","text":"Task guess","ordinal":1,"detail":{"title":"Who wins",
            "condition_list":[{"type":"guess","text":"Pick","winner_guess":{"team_list":[{"id":"a","name":"Red"},{"id":"b","name":"Blue"}]}}]}}]}""")
        awaitText(activity.window.decorView, "Task guess")
        activity.findViewById<ViewGroup>(R.id.chat_room_task_layout).getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        // The task detail dialog opened by the tap above.
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        // A team's row is the parent of the single view showing its name.
        fun team(name: String) = ArrayList<View>().also { dialog.findViewsWithText(it, name, View.FIND_VIEWS_WITH_TEXT) }.single().parent as View
        val blue = team("Blue")
        // Only Blue is tapped; Red stays as it was.
        blue.performClick()
        // Reads the colour of the checkbox drawable's current state when it is a GradientDrawable,
        // otherwise null.
        fun mark(team: View) = (team.findViewById<android.widget.ImageView>(R.id.chat_room_task_detail_guess_team_checkbox).drawable.current as? GradientDrawable)?.color?.defaultColor
        // The tapped team's mark must differ in colour from the untapped one.
        assertNotEquals(mark(team("Red")), mark(blue))
    }

    /** Opens a room with a chat and a comment tab and a task of the type, and presses the task's confirm button. */
    private fun confirmTask(roomId: String, type: String): ChatRoomActivity {
        // Two tabs, chat and comment, and one task of the given type whose action is enabled
        // (is_enable 1) and whose condition carries the barrage text.
        val activity = openRoom(roomId, """"title":"Grand","tabs":[
            {"title":"Chat","scheme_url":"valpage://chat_room_message","is_default_tab":1},
            {"title":"Talk","scheme_url":"valpage://realtime_comment?targetId=t1"}],
            "live_dialog_activity":{"entrances":[{"mission_id":4,"type":"$type","text":"Task $type","ordinal":1,"detail":{"title":"Cheer",
            "condition_list":[{"type":"$type","text":"Do it","barrage_content":"GoGoGo"}],"action":{"action_text":"Go","is_enable":1}}}]}""")
        awaitText(activity.window.decorView, "Task $type")
        activity.findViewById<ViewGroup>(R.id.chat_room_task_layout).getChildAt(0).performClick()
        // Idling lets the detail dialog show before its confirm button is looked up.
        ShadowLooper.idleMainLooper()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.chat_room_task_detail_confirm_btn).performClick()
        return activity
    }

    /** Opens the room through its link, the backend answering its room info with the room's other fields. */
    private fun openRoom(roomId: String, fields: String, others: Map<String, String> = mapOf()): ChatRoomActivity {
        // Answers are given by path rather than queued; the extra paths in others are merged in,
        // and one of them under /go/club/room_info would replace the room answer.
        server.answerByPath(mapOf("/go/club/room_info" to """{"code":0,"data":{"room_id":"$roomId",$fields}}""") + others)
        val app = RuntimeEnvironment.getApplication()
        // The video id is "v" plus the room id, so room r3 opens with vid=vr3.
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://chat_room?room_id=$roomId&vid=v$roomId"))
        return Robolectric.buildActivity(ChatRoomActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }
}
