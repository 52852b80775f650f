/*
 * This test calls BindOrSendCodeProtocol directly, without a page, against a server answer fixed
 * for the bind_or_send_code path. It checks the JSON body that was posted, then waits for the
 * callback's tips. The callback is run on the main looper, so the test idles that looper while
 * polling.
 */
package com.tencent.qt.qtl.activity.verification

import android.os.Looper
import com.tencent.container.app.BackendRule
import com.tencent.container.protocol.BaseProtocol
import com.tencent.qt.qtl.activity.verification.protocol.BindOrSendCodeProtocol
import com.tencent.qt.qtl.activity.verification.protocol.RequestCheckCodeResult
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Asking for an SMS code posts the number and whether one is bound; the caller gets the server's tips. */
@RunWith(RobolectricTestRunner::class)
class BindOrSendCodeProtocolTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun sendsNumberAndBindFlagAndReturnsTips() {
        // The outer result belongs to the backend envelope. The inner data object is parsed into
        // RequestCheckCodeResult, tips included.
        server.answerByPath(mapOf("/go/mlol_sms_policy/bind_or_send_code" to """{"result":0,"data":{"result":0,"tips":"code sent"}}"""))

        var answer: RequestCheckCodeResult? = null
        // The true argument is the bind flag, and it is sent as bind_flag 1.
        BindOrSendCodeProtocol("u-9", true, "13800000000", null).post(object : BaseProtocol.ProtocolCallback<RequestCheckCodeResult> {
            override fun onSuccess(data: RequestCheckCodeResult?, fromCache: Boolean) {
                answer = data
            }

            override fun onFail(errCode: Int, errMsg: String?) {}
        })

        val body = JSONObject(server.takeRequest("/go/mlol_sms_policy/bind_or_send_code").body.readUtf8())
        assertEquals("13800000000", body.getString("phone_num"))
        assertEquals(1, body.getInt("bind_flag"))
        // The poll runs up to 500 rounds of 20 ms, about 10 seconds. Each round idles the main
        // looper so a callback posted there can run.
        for (i in 0 until 500) {
            if (answer != null) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // If no answer came, answer is null, and the assertion fails on null rather than throwing.
        assertEquals("code sent", answer?.tips)
    }
}
