package com.tencent.lol.community.club

import android.net.Uri
import com.tencent.common.datasource.model.DataEvent
import com.tencent.container.app.BackendRule
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.lol.community.club.data.AllClubSummaryDataSource
import com.tencent.lol.community.club.data.entity.ClubSummaryEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Rules of the club head list and of the fans grow-up reports the club page sends. */
@RunWith(RobolectricTestRunner::class)
class ClubHeadListRulesTest {
    @get:Rule
    val server = BackendRule()

    /**
     * Tabs: unknown ids are left out, the discuss feed is keyed by the club's label, a publish tab needs the
     * backend's url (the topic account is appended to it); a failed load answers the cached list, marked not fresh;
     * an unknown id selects the first club.
     */
    @Test
    fun headListBuildsTabsAndFallsBackToCache() {
        server.enqueue("""{"result":0,"array_titles":[{"id":"discuss","title":"Talk"},{"id":"shop","title":"Shop"},
            {"id":"publish","title":"Mine"},{"id":"publish","title":"Posts","url":"https://h.example/list?uuid="}],
            "data":[{"id":"c1","label_id":"12","topic_acct_uuid":"u1"},{"id":"c2"}]}""")
        val source = AllClubSummaryDataSource("club", "c9")
        val fresh = source.load(DataEvent(DataEvent.REFRESH), null).blockingFirst()
        assertTrue(fresh.isSuccess && fresh.getExtra<Boolean>("realSuccess"))
        val tabs = fresh.data.getItemOrFirst("c9").tabsVO.map { it as ClubSummaryEntity.ClubTabInfo }
        assertEquals(listOf("Talk", "Posts"), tabs.map { it.title })
        assertTrue(Uri.parse(tabs[0].uri).getQueryParameter("urls")!!.contains("list_key=club_label*12"))
        assertEquals("[\"https://h.example/list?uuid=u1\"]", Uri.parse(tabs[1].uri).getQueryParameter("urls"))

        repeat(2) { server.enqueueError(500) }
        val cached = source.load(DataEvent(DataEvent.REFRESH), null).blockingFirst()
        assertTrue(cached.isSuccess)
        assertFalse(cached.getExtra<Boolean>("realSuccess"))
        assertEquals("c2", cached.data.getItemOrFirst("c2").id)
    }

    /** A like without its post's author is not sent; five minutes of visits are reported once as a read. */
    @Test
    fun growUpReportsNeedUuidAndFiveMinutesOfVisits() {
        server.answerByPath(emptyMap())
        val helper = FansGrowUpReportHelper.getInstance()
        helper.handleLoginOut()
        EventCenter.getInstance().publish("report_club_task", hashMapOf("taskType" to "like", "clubId" to "c3"))
        helper.addVisitTime(300_000, "c3")
        helper.addVisitTime(-5, "c3")
        helper.addVisitTime(1, "c3")
        val body = server.takeRequest("/go/club/fans_grow_up").body.readUtf8()
        assertTrue(body, body.contains("\"item_id\":\"read\"") && body.contains("\"club_id\":\"c3\""))
    }
}
