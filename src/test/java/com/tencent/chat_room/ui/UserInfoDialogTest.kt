/*
 * Shows a member card for a user whose uuid is u9 and checks that the card lists the name and the
 * follow label. It then clicks follow and reads the uuid from the JSON body of the follow request
 * the mock backend recorded. Last, it waits for the label to change to the followed text.
 */
package com.tencent.chat_room.ui

import android.app.Activity
import android.view.View
import com.tencent.chat_room.R
import com.tencent.chat_room.RoomUserState
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens.awaitText
import com.tencent.container.app.Screens.texts
import com.tencent.profile.user.entity.CommunityInfo
import com.tencent.profile.user.entity.User
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A room member's card shows the member; its follow button follows them through the backend and then reads followed. */
@RunWith(RobolectricTestRunner::class)
class UserInfoDialogTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun followFromTheMemberCard() {
        // Answers are fixed per path, and any other path gets an empty success, so racing requests
        // cannot take each other's answers.
        server.answerByPath(mapOf("/go/relation/follow" to """{"code":0,"data":1}"""))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = UserInfoDialog(host, "Ann")
        dialog.show()
        dialog.setUserInfo(RoomUserState().apply {
            user = User().apply { communityInfo = CommunityInfo().apply { uuid = "u9"; name = "Ann" } }
        })
        val card = dialog.window!!.decorView
        assertTrue(texts(card).containsAll(listOf("Ann", "关注")))

        card.findViewById<View>(R.id.tv_follow).performClick()
        // This passes over requests to other paths and runs the main looper while it waits,
        // failing if none arrives within 10 s.
        val request = server.takeRequest("/go/relation/follow")
        // The uuid sent is the one set on the user's community info above.
        assertEquals("u9", JSONObject(request.body.readUtf8()).getString("uuid"))
        // The label changes only after the follow answer is handled, so the test waits for it
        // before the final check.
        awaitText(card, "已关注")
        assertTrue(texts(card).contains("已关注"))
    }
}
