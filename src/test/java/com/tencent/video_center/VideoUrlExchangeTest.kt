/*
 * Calls exchangeIfNeed on the registered service with a play URL and the flag "2", checks the
 * request body the backend rule receives, then waits for the callback to store the answered
 * result.
 */
package com.tencent.video_center

import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.protocol.BaseProtocol
import com.tencent.wegamex.service.ServiceLocator
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The video centre service the start registers trades an expiring play URL for a fresh one at the backend. */
@RunWith(RobolectricTestRunner::class)
class VideoUrlExchangeTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun playUrlIsExchanged() {
        server.answerByPath(mapOf("/go/mlol_news/video/refresh_url" to """{"result":0,"data":{"play_url":"https://cdn.local/v2.mp4","expire_ts":1700000000}}"""))

        var result: ExchangeVideoUrlResult? = null
        // The flag string "2" reaches the body as the integer exchange_link_flag.
        ServiceLocator.getService(IVideoCenterService::class.java).exchangeIfNeed("https://cdn.local/v1.mp4", "2", null,
            object : BaseProtocol.ProtocolCallback<ExchangeVideoUrlResult> {
                override fun onSuccess(data: ExchangeVideoUrlResult?, fromCache: Boolean) {
                    result = data
                }

                // A failure leaves result null.
                override fun onFail(errCode: Int, errMsg: String?) {
                }
            })
        val request = server.takeRequest("/go/mlol_news/video/refresh_url")
        val body = JSONObject(request.body.readUtf8())
        assertEquals("https://cdn.local/v1.mp4", body.getString("play_url"))
        assertEquals(2, body.getInt("exchange_link_flag"))
        Screens.await { result != null }
        // play_url and expire_ts from the answer must come through unchanged in the result.
        assertEquals(ExchangeVideoUrlResult("https://cdn.local/v2.mp4", 1700000000), result)
    }
}
