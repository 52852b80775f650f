/*
 * The score service is taken from ServiceLocator, and its publishScore call is checked at both
 * ends: the JSON body sent to the backend and what comes back to the caller. A subscriber is
 * registered with the process-wide EventCenter before the call and unregistered after the wait.
 * This lets the test read the ScorePublishedEvent that tells pages to reload.
 */
package com.tencent.mlol.score

import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.wegamex.service.ServiceLocator
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The started app's score service sends the user's rate and tells the pages showing it to reload. */
@RunWith(RobolectricTestRunner::class)
class ScoreSubmitTest {
    @get:Rule
    val server = BackendRule()

    /**
     * The subscriber keeps the last ScorePublishedEvent it receives, so the test can read its
     * targetId after the callback has run.
     */
    class PageStandIn {
        var published: ScorePublishedEvent? = null

        @Subscribe
        fun onScorePublished(event: ScorePublishedEvent) {
            published = event
        }
    }

    @Test
    fun publishedScoreReachesBackendAndPages() {
        server.enqueue("""{"result":0,"data":{"rate_id":"r9","average":7.5,"max_rate":5,"my_rate":4}}""")
        val page = PageStandIn()
        // It is registered before publishScore so the event cannot go out before anyone listens,
        // and it is unregistered after the wait so the shared bus does not keep it.
        EventCenter.getInstance().register(page)

        var result: Any? = null
        ServiceLocator.getService(IScoreDataService::class.java).publishScore("r9", 4f) { result = it }
        val body = JSONObject(server.takeRequest().body.readUtf8())
        assertEquals("r9", body.getString("rate_id"))
        assertEquals(4.0, body.getDouble("rate"), 0.0)
        Screens.await { result != null }
        EventCenter.getInstance().unregister(page)
        // The callback gets the parsed reply, so my_rate 4 in the queued JSON reads back as 4.0.
        assertEquals(4.0, (result as RateCommonStruct).myRate)
        assertEquals("r9", page.published?.targetId)
    }
}
