/*
 * Tests how the system session list syncs into ChatSessionManager's conversations, unread count
 * and messages. A MockWebServer is started on the host and port of AppConfig2.baseUrl, so the
 * app's requests reach it. HttpProtocolUtils is set to run on one single-thread executor.
 * ChatSessionManager is a shared instance, so its conversation manager is released after each
 * test.
 */
package com.tencent.chat

import com.tencent.base.http.HttpProtocolUtils
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.Screens
import com.tencent.lol.redpoints.manager.RedPointManager
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.util.concurrent.Executors

/** The system session list syncs into the chat sessions: conversation, unread count and its messages. */
@RunWith(RobolectricTestRunner::class)
class SystemSessionSyncTest {
    private val server = MockWebServer()
    private val executor = Executors.newSingleThreadExecutor()

    @After
    fun tearDown() {
        server.shutdown()
        executor.shutdownNow()
        // Releasing clears conversations this test added from the shared ChatSessionManager before
        // the next test runs.
        ChatSessionManager.getInstance().conversationManager.release()
    }

    @Test
    fun systemSessionsArriveAsConversationsWithMessages() {
        // Both executors are the same single thread, so the session-list request and the message
        // fetch it triggers run one after the other.
        HttpProtocolUtils.setExecutors(executor, executor)
        server.dispatcher = object : Dispatcher() {
            // Answers by path: the session list, then the message list it leads to. Any other path
            // gets 404.
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl!!.encodedPath()) {
                "/go/chat/group/system/session/list/" -> MockResponse().setBody("""{"result":0,"msg":"","data":{
                    "session_list":[{"session_id":"s1","session_name":"","un_read_num":2,"last_sender_uuid":"other",
                    "last_msg_content":"hi","last_send_msg_time":1700000000,"is_system_user":1}],"cache_baton":"b2"}}""")
                "/go/chat/message/list" -> MockResponse().setBody("""{"result":0,"msg":"","data":{"message_list":[
                    {"msg_type":0,"chat_msg_seq":5,"sender_id":"other","msg_body":{"new_msg_body":{"text":{"str":"hi"}}}}]}}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        // The server must sit at the host and port the app already uses, because the base URL
        // itself is not changed.
        val backend = HttpUrl.parse(AppConfig2.baseUrl)!!
        server.start(InetAddress.getByName(backend.host()), backend.port())

        val chat = ChatSessionManager.getInstance()
        // One call drives the whole chain. The message fetch runs on its own, so the test waits
        // for messages before asserting.
        chat.systemSessionManager.querySystemSessionList()

        Screens.await { chat.messageFetcher.getMessages("s1").isNotEmpty() }
        val conversation = chat.conversationManager.getConversation("s1")!!
        // The session came with an empty name and is_system_user 1, so it takes the fixed system
        // name.
        assertEquals("系统消息", conversation.session_name)
        // The unread count of 2 comes straight from un_read_num.
        assertEquals(2, chat.unreadCounter.unreadCount)
        assertEquals("hi", chat.messageFetcher.getMessages("s1").single().text)
    }

    /** The box the list brings sums its sessions' unread: the message tab counts them once. */
    @Test
    fun boxedSessionsCountOnceOnTheMessageTab() {
        HttpProtocolUtils.setExecutors(executor, executor)
        // One queued answer holds a session with 2 unread and a conversation box with a red dot.
        server.enqueue(MockResponse().setBody("""{"result":0,"msg":"","data":{"session_list":[{"session_id":"s2","un_read_num":2,
            "last_sender_uuid":"other"}],"conversation_box":{"session_id":"b2","is_red_dot":1}}}"""))
        val backend = HttpUrl.parse(AppConfig2.baseUrl)!!
        server.start(InetAddress.getByName(backend.host()), backend.port())
        val chat = ChatSessionManager.getInstance()
        // Clears conversations left in the shared manager, so only this answer's sessions are
        // counted.
        chat.conversationManager.release()

        chat.systemSessionManager.querySystemSessionList()

        val tab = RedPointManager.getInstance().getRedPoint("chat_unread_msg")
        Screens.await { chat.conversationManager.gameBoxConversations.isNotEmpty() }
        // The tab shows 2, the session's unread counted once, not 4 from counting it again through
        // its box.
        assertEquals(2, tab.getCount())
    }
}
