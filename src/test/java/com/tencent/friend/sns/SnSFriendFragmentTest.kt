/*
 * Opens the community friend route in the container with the focus scene. In the first test the
 * list shows Nick, and a long press on the first row opens a dialog. Clicking its first option
 * must post a follow request with follow false for u1, and the test waits until Nick is gone,
 * laying the view out again on each poll. In the second test the row showing Chatty is found, its
 * chat button is clicked, and the started intent must carry the message chat route with from=1 and
 * the uuid.
 */
package com.tencent.friend.sns

import android.view.View
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.friend.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** valpage://friend_community lists the scene's friends; a long press unfollows one, which leaves the list; a row's chat button opens the chat with that friend. */
@RunWith(RobolectricTestRunner::class)
class SnSFriendFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun unfollowReachesTheBackendAndDropsTheRow() {
        server.answerByPath(mapOf("/go/relation/friend/list" to """{"result":0,"data":{"scene":"v1_===_focus","version":"2","addedUsers":[{"uuid":"u1","ts":1}]}}""",
            "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"u1","name":"Nick"}}]}""",
            "/go/relation/follow" to """{"result":0,"data":0}"""))
        val activity = Screens.openInContainer("valpage://friend_community?scene=v1_===_focus")
        val root = activity.window.decorView

        assertEquals("v1_===_focus", JSONObject(server.takeRequest("/go/relation/friend/list").body.readUtf8()).getString("scene"))
        Screens.awaitText(root, "Nick")
        assertTrue(Screens.texts(root).contains("Nick"))

        val list = activity.findViewById<RecyclerView>(R.id.list)
        // The list holds one user, so child 0 is Nick's row.
        list.getChildAt(0).performLongClick()
        // The options dialog's list comes from another module's R class, not from the friend
        // module's.
        val options = ShadowDialog.getLatestDialog().findViewById<ListView>(com.tencent.qt.qtl.R.id.list)
        // Option 0 is the unfollow entry; getView builds a row to pass as the clicked view.
        options.performItemClick(options.adapter.getView(0, null, options), 0, 0)

        val follow = JSONObject(server.takeRequest("/go/relation/follow").body.readUtf8())
        assertEquals("u1", follow.getString("uuid"))
        // A follow flag of false is what marks the request as an unfollow.
        assertFalse(follow.getBoolean("follow"))
        // The layout runs inside the condition because RecyclerView only drops a removed row's
        // view on layout; without it Nick would stay in the texts.
        Screens.await {
            Screens.layOut(root)
            !Screens.texts(root).contains("Nick")
        }
        assertFalse(Screens.texts(root).contains("Nick"))
    }

    @Test
    fun chatButtonOpensTheChatWithTheFriend() {
        server.answerByPath(mapOf("/go/relation/friend/list" to """{"result":0,"data":{"scene":"v1_===_focus","version":"3","addedUsers":[{"uuid":"u7","ts":1}]}}""",
            "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"u7","name":"Chatty"}}]}"""))
        val activity = Screens.openInContainer("valpage://friend_community?scene=v1_===_focus")
        Screens.awaitText(activity.window.decorView, "Chatty")

        val list = activity.findViewById<RecyclerView>(R.id.list)
        // first throws if no laid-out row shows Chatty.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { Screens.texts(it).contains("Chatty") }
        row.findViewById<View>(R.id.btn_chat_or_invite).performClick()
        // The chat route carries from=1 and the friend's uuid as query parameters.
        assertEquals("valpage://message_chat?from=1&uuid=u7", shadowOf(activity).nextStartedActivity.dataString)
    }

}
