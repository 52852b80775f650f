/*
 * Posts a GetMsgBoxProtocol request and checks both sides of the exchange. The JSON body's
 * messagebox_biz_type carries 2, the value passed fourth to GetMsgBoxReq. The parsed reply keeps
 * its two messages in order. The first message's type gets a notifyInfo filled from msg_content,
 * with topicId and selfContent. The second message's type does not, so its notifyInfo stays null.
 */
package com.tencent.mlol.personalmsg

import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.protocol.BaseProtocol
import com.tencent.mlol.personalmsg.new_protocol.msg.GetMsgBoxProtocol
import com.tencent.mlol.personalmsg.new_protocol.msg.PersonalMsgRsp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** In the started app, the message box asks the backend for a page; notify messages come with their notify info. */
@RunWith(RobolectricTestRunner::class)
class GetMsgBoxProtocolTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun notifyMessagesOfThePageCarryTheirInfo() {
        server.enqueue("""{"result":0,"data":{"rsp_msg_list":[
            {"msg_type":28,"msg_key":"k1","msg_content":{"topic_id":"t9","self_content":"nice"}},
            {"msg_type":99,"msg_key":"k2","msg_content":{"topic_id":"t8"}}]}}""")
        var answer: PersonalMsgRsp? = null
        GetMsgBoxProtocol(GetMsgBoxProtocol.GetMsgBoxReq("u1", "", 1, 2, "", 0))
            .post(object : BaseProtocol.ProtocolCallback<PersonalMsgRsp> {
                // Only a network answer is stored; a fromCache callback is ignored, so a cached
                // page cannot end the wait.
                override fun onSuccess(data: PersonalMsgRsp?, fromCache: Boolean) { if (!fromCache) answer = data }
                override fun onFail(errCode: Int, errMsg: String?) {}
            })

        val request = server.takeRequest("/go/mine/msg/get_msg_box")
        assertEquals(2, JSONObject(request.body.readUtf8()).getInt("messagebox_biz_type"))
        Screens.await { answer != null }
        // Destructuring takes the first two list entries in reply order: k1, then k2.
        val (reply, unknown) = answer!!.rspMsgList!!
        assertEquals("t9", reply.notifyInfo!!.topicId)
        assertEquals("nice", reply.notifyInfo!!.selfContent)
        assertNull(unknown.notifyInfo)
    }
}
