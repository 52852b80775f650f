package com.tencent.mlol.chat

import android.net.Uri
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.chat.ChatSessionManager
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.entity.Conversation
import com.tencent.mlol.chat.impl.conversation.FriendConversationPage
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** valpage://message_list shows the message config's head entries and the user's conversations as they arrive, each with its last text's markup rendered. */
@RunWith(RobolectricTestRunner::class)
class FriendConversationPageTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun messageListShowsHeadAndConversations() {
        server.enqueue("""{"function_list":[{"title":"Fans","scheme_url":"valpage://fans"}]}""")
        val app = RuntimeEnvironment.getApplication()
        // The page URI is encoded into the container's uri query parameter.
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://message_list").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()

        val page = activity.contentFragment as FriendConversationPage
        Screens.awaitText(page.requireView(), "Fans")
        val sessions = ChatSessionManager.getInstance().conversationManager
        // last_text carries an HTML span, and the page must show only its text, "[Draft] see you".
        sessions.saveConversation(Conversation().apply { session_id = "s1"; session_name = "Ann"; last_text = "<span style=\"color:red;\">[Draft]</span> see you" })
        // Listeners are notified so the page picks up the saved conversation.
        sessions.notifyListeners()
        Screens.awaitText(page.requireView(), "Ann")
        val shown = Screens.texts(page.requireView())
        assertTrue(shown.toString(), shown.containsAll(listOf("Fans", "Ann", "[Draft] see you")))
    }

    /** A head entry shows the icon the message config gives it. */
    @Test
    fun headEntryShowsItsIcon() {
        // The icon URL sits under AppConfig2.baseUrl, which BackendRule serves, so loading the
        // image shows up as a request.
        server.enqueue("""{"function_list":[{"title":"Likes","scheme_url":"valpage://likes","image_url":"${AppConfig2.baseUrl}/icons/likes.png"}]}""")
        val page = Screens.openInContainer("valpage://message_list").contentFragment as FriendConversationPage
        Screens.awaitText(page.requireView(), "Likes")
        // Taking the icon request shows that the page tried to load the entry's image.
        server.takeRequest("/icons/likes.png")
    }
}
