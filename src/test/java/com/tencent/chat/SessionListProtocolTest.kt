/*
 * Posts a SessionListProtocol request and checks both the request it sends and the answer it
 * parses. The backend rule has one answer queued before the post. takeRequest fetches the recorded
 * request by its path, so its body can be read. The callback may run later, so the test waits for
 * it before reading the parsed session list and baton.
 */
package com.tencent.chat

import com.tencent.chat.protocol.GetSessionListRequest
import com.tencent.chat.protocol.GetSessionListResponse
import com.tencent.chat.protocol.SessionListProtocol
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.protocol.BaseProtocol
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** In the started app, the session list asks the backend for a page and hands back its sessions and next baton. */
@RunWith(RobolectricTestRunner::class)
class SessionListProtocolTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun sessionsOfThePageArrive() {
        // The answer carries one session and the baton "b2" for the next page.
        server.enqueue("""{"result":0,"msg":"","data":{"session_list":[{"session_id":"s1","session_name":"Ann"}],"cache_baton":"b2"}}""")
        var answer: GetSessionListResponse? = null
        SessionListProtocol(GetSessionListRequest("b1")).post(object : BaseProtocol.ProtocolCallback<GetSessionListResponse> {
            override fun onSuccess(data: GetSessionListResponse?, fromCache: Boolean) { answer = data }
            // A failure leaves answer null, so the wait below would not end on its own.
            override fun onFail(errCode: Int, errMsg: String?) {}
        })

        val request = server.takeRequest("/go/chat/session/list")
        // The baton given to the request travels in the body's "page" field.
        assertEquals("b1", JSONObject(request.body.readUtf8()).getString("page"))
        Screens.await { answer != null }
        assertEquals("Ann", answer!!.sessionList!!.single().sessionName)
        assertEquals("b2", answer!!.cacheBaton)
    }
}
