/*
 * A ReportJsApi is built on a started activity with page fields {channel: news}. The callback
 * keeps every onResult. Two calls succeed and one, with no eventId, is refused. The reported
 * events are then found in the MtaHelper log lines.
 */
package com.tencent.qt.module_information

import android.app.Activity
import com.tencent.web_extension.bridge.JsCallback
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** A page's penguinReport and mtaReport calls report their event with the page's and the call's fields. */
@RunWith(RobolectricTestRunner::class)
class ReportJsApiTest {

    @Test
    fun pageReportsItsEvents() {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The page fields are expected in every event reported, as channel=news.
        val api = ReportJsApi(page, mapOf<String, Any>("channel" to "news"))
        val results = mutableListOf<JSONObject>()
        val callback = object : JsCallback {
            override fun onResult(result: JSONObject) {
                results.add(result)
            }

            override fun onSuccess(data: JSONObject) {}

            override fun onFail() {}
        }

        assertTrue(api.invoke("penguinReport", JSONObject("{\"eventId\":\"feed_share\",\"userActionId\":\"click\"," +
            "\"params\":{\"pos\":\"top\"}}"), callback))
        assertTrue(api.invoke("mtaReport", JSONObject("{\"eventId\":\"feed_like\",\"modId\":\"12\"}"), callback))
        // Without an eventId, invoke returns false and gives no result, so only two results
        // arrive.
        assertFalse(api.invoke("mtaReport", JSONObject("{\"modId\":\"12\"}"), callback))

        // Each successful call returns result "1".
        assertEquals(listOf("1", "1"), results.map { it.getString("result") })
        val events = ShadowLog.getLogsForTag("MtaHelper").map { it.msg }
        val share = events.single { it.startsWith("event:feed_share ") }
        // The share event holds its params, userActionId as user_action, and the page's channel.
        assertTrue(share, listOf("pos=top", "user_action=click", "channel=news").all { share.contains(it) })
        // modId is reported as mod after the event id.
        assertTrue(events.any { it.startsWith("event:feed_like mod:12") })
    }
}
