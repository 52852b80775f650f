/*
 * Builds a CommentPopWindow in a bare FragmentActivity with a param for object type 1, report
 * scene "video" and target "pop1", and shows it. The popup is then found through the shadow
 * application's latestPopupWindow. The list request must carry the target as topic_id, and once
 * the row shows, the close button must dismiss the popup.
 */
package com.tencent.mlol.comment

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.mlol.comment.impl.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The comment popup, opened as the short-video feed opens it, lists the topic's comments; its close button closes it. */
@RunWith(RobolectricTestRunner::class)
class CommentPopupTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun popupListsTheCommentsAndCloses() {
        // Answers by path, so this reply holds for each list request whenever it comes.
        server.answerByPath(mapOf("/go/comment/list" to """{"result":0,"msg":"","data":{"comment_list":[
            {"comment_id":"p1","comment_uuid":"u1","content":"popup comment","timestamp":1700000000}],"next_start_time":"","total_num":1}}"""))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val param = CommentParamBuilder().setObjType(1).setReportScene("video").setTargetId("pop1").setTitle("").build()

        CommentPopWindow(activity, param, null).show(false)

        // Read right after show, while this popup is the latest one shown in the app.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertEquals("pop1", JSONObject(server.takeRequest("/go/comment/list").body.readUtf8()).getString("topic_id"))
        Screens.awaitText(popup.contentView, "popup comment")
        assertTrue(Screens.texts(popup.contentView).toString(), Screens.texts(popup.contentView).contains("popup comment"))
        popup.contentView.findViewById<View>(R.id.comment_title_full_close).performClick()
        // Dismissal is awaited, as it may complete after the click returns.
        Screens.await { !popup.isShowing }
        assertFalse(popup.isShowing)
    }
}
