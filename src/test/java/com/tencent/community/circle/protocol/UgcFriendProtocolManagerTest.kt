/*
 * Calls requestTopicList directly with a listener that records each report as a string, "next"
 * plus the message for a list and "error" plus code and message otherwise. One test compares what
 * the first and later pages send and how failed answers are reported. The other makes three cached
 * calls and checks the order of cached and backend reports. Answers are queued in order and
 * requests run on one thread.
 */
package com.tencent.community.circle.protocol

import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.info.data.entity.BaseEntity
import com.tencent.qt.qtl.activity.ugc.listener.ListLoadListener
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The circle topic list request: what each page asks, what its answers tell the list, and its cache. */
@RunWith(RobolectricTestRunner::class)
class UgcFriendProtocolManagerTest {
    @get:Rule
    val server = BackendRule()

    /**
     * Reports are kept in arrival order, and the tests compare the whole sequence.
     */
    private val told = mutableListOf<String>()
    private val listener = object : ListLoadListener {
        override fun onResult(code: Int, msg: String, hasMore: Boolean) {
            told.add("error $code $msg")
        }

        // The list itself is ignored; the message here holds the next start, e.g. s2 or c1.
        override fun onListResult(list: List<BaseEntity<*>>, msg: String, hasMore: Boolean) {
            told.add("next $msg")
        }
    }

    /**
     * Only the start, the cache flag and the list key vary; the order 2, team key, team filters
     * and top topic id stay fixed for every call.
     */
    private fun request(start: String?, cache: Boolean, listKey: String = "circle-7") =
        UgcFriendProtocolManager.requestTopicList(start, 2, listKey, null, "team-k", mapOf("rank" to listOf("gold")),
            cache, "top-1", listener)

    /**
     * Waits for at least count reports, then requires exactly count, so an extra report fails with
     * the whole list in the message.
     */
    private fun awaitTold(count: Int) {
        Screens.await { told.size >= count }
        assertEquals(told.toString(), count, told.size)
    }

    @Test
    fun firstPageAsksTheTeamKeyLaterPagesDoNot() {
        server.requestsOnOneThread()
        server.enqueue("""{"result":0,"data":{"next_start":"s2","feeds_list":[]}}""")
        // The two failures both come back as code -1; the one without msg gets the fallback
        // message instead.
        server.enqueue("""{"result":3,"msg":"circle closed"}""")
        server.enqueue("""{"result":3}""")

        request(null, false)
        val first = JSONObject(server.takeRequest("/go/moments/topic/list").body.readUtf8())
        assertEquals("team-k", first.getString("team_next_key"))
        assertEquals("gold", first.getJSONObject("team_filters").getJSONArray("rank").getString(0))
        assertEquals("top-1", first.getString("top_topic_id"))
        assertEquals(2, first.getInt("order_by"))
        // A null start sends no start field at all.
        assertFalse(first.has("start"))
        awaitTold(1)

        request("s2", false)
        val later = JSONObject(server.takeRequest("/go/moments/topic/list").body.readUtf8())
        assertEquals("s2", later.getString("start"))
        assertFalse(later.has("team_next_key"))
        awaitTold(2)
        // This request is not taken from the server; the third queued answer still answers it.
        request("s3", false)
        awaitTold(3)
        assertEquals(listOf("next s2", "error -1 circle closed", "error -1 拉取盟友圈列表失败"), told)
    }

    /**
     * The first call reports the backend answer once. The second reports the cached c1 first, then
     * the backend error. The third reports c1 again, then c2.
     */
    @Test
    fun cachedPageShowsFirstAndAnErrorKeepsIt() {
        server.requestsOnOneThread()
        server.enqueue("""{"result":0,"data":{"next_start":"c1","feeds_list":[]}}""")
        server.enqueue("""{"result":5,"msg":"busy"}""")
        server.enqueue("""{"result":0,"data":{"next_start":"c2","feeds_list":[]}}""")

        request(null, true, "cached-9")
        awaitTold(1)
        request(null, true, "cached-9")
        // The second call adds two reports, the cached page and the backend error.
        awaitTold(3)
        request(null, true, "cached-9")
        awaitTold(5)
        // the cached answer is told before the backend's; the error answer never replaced it
        assertEquals(listOf("next c1", "next c1", "error -1 busy", "next c1", "next c2"), told)
    }
}
