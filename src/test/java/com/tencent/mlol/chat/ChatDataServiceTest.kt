/*
 * Starts a MockWebServer on the host and port of AppConfig2.baseUrl, so the app's HTTP requests
 * reach it unchanged, and runs the HTTP layer on one single-thread executor. A conversation saved
 * into the shared conversation manager becomes a recent chat that the service returns. Sending
 * text to it posts to the backend and then records the text on that conversation.
 */
package com.tencent.mlol.chat

import com.tencent.base.http.HttpProtocolUtils
import com.tencent.chat.ChatSessionManager
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.Screens
import com.tencent.mlol.chat.api.IChatDataService
import com.tencent.entity.Conversation
import com.tencent.wegamex.service.ServiceLocator
import okhttp3.HttpUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** The registered chat data service lists a chat as recent and sends a text to it through the backend. */
@RunWith(RobolectricTestRunner::class)
class ChatDataServiceTest {
    private val server = MockWebServer()
    /**
     * Used for both executor slots, so all request handling runs on one thread, in order, off the
     * test thread.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Shutting down both frees the port and the thread before the next test.
     */
    @After
    fun tearDown() {
        server.shutdown()
        executor.shutdownNow()
    }

    @Test
    fun textIsSentToRecentChatAndBecomesItsLastText() {
        HttpProtocolUtils.setExecutors(executor, executor)
        val backend = HttpUrl.parse(AppConfig2.baseUrl)!!
        server.enqueue(MockResponse().setBody("""{"result":0,"msg":"","data":{"session_id":"c1","chat_msg_seq":7}}"""))
        // Binding to baseUrl's own host and port makes the app's requests land on this server.
        server.start(InetAddress.getByName(backend.host()), backend.port())
        val sessions = ChatSessionManager.getInstance().conversationManager
        sessions.saveConversation(Conversation().apply { session_id = "c1"; session_name = "Friend"; owner_uuid = "u2" })

        val service = ServiceLocator.getService(IChatDataService::class.java)
        val recent = service.getRecentChat().first { it.sessionId == "c1" }
        // The recent chat's uid comes from the conversation's owner_uuid.
        assertEquals("u2", recent.uid)
        service.sendText(recent, "hello")

        // The timeout stops the test from hanging if no request is sent.
        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("/go/chat/message/send", request.requestUrl!!.encodedPath())
        val body = JSONObject(request.body.readUtf8())
        assertEquals("c1", body.getString("session_id"))
        assertEquals("hello", body.getString("text"))
        // last_text is set asynchronously after the send, so the test polls for it.
        Screens.await { sessions.getConversation("c1")!!.last_text != null }
        assertEquals("hello", sessions.getConversation("c1")!!.last_text)
    }
}
