/*
 * The first test runs the whole path. It routes to the comment list page, builds the started
 * activity, lets the backend answer the comment list and the author's profile, then waits for the
 * author's name. It then checks the one medal view and taps it. The second test binds Gson-parsed
 * User objects straight to a UserMedalViewImpl, with no backend or screen.
 */
package com.tencent.profile.user

import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.GsonUtils
import com.tencent.profile.user.entity.User
import androidx.recyclerview.widget.RecyclerView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.mlol.comment.impl.R
import com.tencent.wegame.comment.MultiCommentListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A comment row (valpage://multi_comment_list) shows its author's medals in the profile module's medal row; a tap on a
 * medal tells what it is for. Medals without a picture are left out, and a user without medals hides the row.
 */
@RunWith(RobolectricTestRunner::class)
class UserMedalRowTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun authorsMedalShowsAndTellsItsMeaning() {
        val app = RuntimeEnvironment.getApplication()
        server.requestsOnOneThread()
        // Answering by path lets each request find its answer. The one comment's comment_uuid
        // matches the uuid in the profile answer, so the profile resolves that comment's author
        // with one medal.
        server.answerByPath(mapOf("/go/comment/list" to """{"result":0,"msg":"","data":{"comment_list":[
            {"comment_id":"m1","comment_uuid":"medal11","content":"nice ace","timestamp":1700000000,"favour_num":0}],
            "next_start_time":"","total_num":1}}""", "/go/user_profile/query/user" to """{"result":0,"msg":"","data":[{"communityInfo":
            {"uuid":"medal11","name":"Killjoy"},"medalInfoList":[{"medalUrl":"https://pic.example/medal.png","desc":"Season champion"}]}]}"""))

        // jump returns true when the route is handled. Robolectric records the started intent
        // without creating the activity, so the test takes the intent from the shadow application
        // and builds the activity itself.
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://multi_comment_list?app_id=1&topic_id=topic11&comment_type=1"))
        val activity = Robolectric.buildActivity(MultiCommentListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.lv_content)
        // The author's name can show only after the profile answer, so once it is there the medals
        // are bound too.
        Screens.awaitText(list, "Killjoy")
        // findViewById on the list returns the first medal container, which belongs to the only
        // comment row.
        val medals = list.findViewById<ViewGroup>(R.id.comment_item_medal_container)
        assertEquals(1, medals.childCount)
        medals.getChildAt(0).performClick()
        // The tap is expected to open a dialog holding the medal's desc.
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Season champion"))
    }

    @Test
    fun rowSkipsMedalsWithoutPictureAndHidesWhenEmpty() {
        val row = UserMedalViewImpl(RuntimeEnvironment.getApplication())
        // There are three medals, and the middle one has a desc but no medalUrl.
        val medals = GsonUtils.fromJson("""{"medalInfoList":[{"medalUrl":"https://pic.example/a.png"},{"desc":"no picture"},
            {"medalUrl":"https://pic.example/b.png"}]}""", User::class.java)
        row.bindUser(medals)
        assertEquals(View.VISIBLE, row.visibility)
        // Only the two medals with a medalUrl become child views.
        assertEquals(2, row.childCount)

        // Rebinding with an empty list both hides the row and removes the earlier children, so no
        // stale medals stay.
        row.bindUser(GsonUtils.fromJson("""{"medalInfoList":[]}""", User::class.java))
        assertEquals(View.GONE, row.visibility)
        assertEquals(0, row.childCount)
    }
}
