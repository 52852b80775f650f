package com.tencent.chat_room

import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.base.route.activity.FragmentRouter
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.chat_room.fragment.ChatRoomFragment
import com.tencent.chat_room.slices.FragmentHolder
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens.awaitText
import com.tencent.container.app.Screens.texts
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The room opened by valpage://chat_room shows its message tab (valpage://chat_room_message) welcoming the user to the room from the backend. */
@RunWith(RobolectricTestRunner::class)
class ChatRoomMessagePageTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun roomMessageTabWelcomesTheUser() {
        val room = """{"code":0,"data":{"room_id":"r2","title":"Final","tabs":[
            {"title":"Chat","scheme_url":"valpage://chat_room_message?match_name=Final","is_default_tab":1}]}}"""
        repeat(10) { server.enqueue(room) }
        ActivityRouteManager.getInstance().addRoute(ChatRoomRouteHandler())
        FragmentRouter.getInstance().register(ChatRoomFragment::class.java)
        val app = RuntimeEnvironment.getApplication()
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://chat_room?room_id=r2&vid=v2"))
        val activity = Robolectric.buildActivity(ChatRoomActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        server.takeRequest("/go/club/room_info")
        val screen = activity.window.decorView
        awaitText(screen, "欢迎进入Final直播间")
        assertTrue(texts(screen).contains("欢迎进入Final直播间"))
        assertNotNull(ChatRoomActivity.getSlice(activity, FragmentHolder::class.java)!!.fragment)
    }
}
