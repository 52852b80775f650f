/*
 * Opens list routes in a container with answers fixed by path, then inspects the fragment type and
 * the JSON bodies of the topic list requests. One test checks the list key and order, one pages
 * through next_start until it is empty, and one opens the team invitation route.
 */
package com.tencent.community.circle

import com.tencent.container.app.BackendRule
import com.tencent.community.team.v1.UgcTeamInfoFragment
import com.tencent.container.app.Screens
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A circle list tab asks the backend for the topics of its list key, in the "all" order. */
@RunWith(RobolectricTestRunner::class)
class UgcFriendFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun circleListRouteRequestsTheTopicsOfItsListKey() {
        server.answerByPath(mapOf("/go/moments/topic/list" to "{\"result\":0,\"data\":{\"next_start\":\"\",\"feeds_list\":[]}}"))
        // The link carries an empty parameter after ?& and defualtFilterType=2, yet the request
        // below is expected to carry order_by 1.
        val list = "valpage://circle_list?&sceneName=AttentionCircleRecommendMain&listKey=following&defualtFilterType=2"
        val activity = Screens.openInContainer(list)

        assertTrue(activity.contentFragment is UgcFriendFragment)
        // Requests to other paths sent at the start are passed over.
        val body = JSONObject(server.takeRequest("/go/moments/topic/list").body.readUtf8())
        assertEquals("following", body.getString("list_key"))
        assertEquals(1, body.getInt("order_by"))
    }

    @Test
    fun nextPageAsksFromTheStartTheAnswerGaveAndStopsAtTheEnd() {
        server.requestsOnOneThread()
        // The first answer gives next_start s2, so the list should report more data once the
        // answer is handled.
        server.answerByPath(mapOf("/go/moments/topic/list" to "{\"result\":0,\"data\":{\"next_start\":\"s2\",\"feeds_list\":[]}}"))
        val list = (Screens.openInContainer("valpage://circle_list?listKey=all*").contentFragment as UgcFriendFragment).getListView()!!
        server.takeRequest("/go/moments/topic/list")
        // The pull-up below is only meaningful once the first answer has been handled and the list
        // reports more data.
        Screens.await { list.hasMoreData() }
        val layout = list.refreshLayout!!
        val more = { Screens.pullUp(layout) }
        // The answer is swapped before the pull: the next page comes back with an empty
        // next_start.
        server.answerByPath(mapOf("/go/moments/topic/list" to "{\"result\":0,\"data\":{\"next_start\":\"\",\"feeds_list\":[]}}"))
        more()

        // The second page asks from s2, the start the first answer gave.
        assertEquals("s2", JSONObject(server.takeRequest("/go/moments/topic/list").body.readUtf8()).getString("start"))
        Screens.await { !list.isLoading }
        // An empty next_start ends paging, so no more data is reported.
        assertFalse(list.hasMoreData())
    }

    @Test
    fun teamInvitationRouteRequestsItsList() {
        server.answerByPath(mapOf("/go/moments/topic/list" to "{\"result\":0,\"data\":{\"next_start\":\"\",\"feeds_list\":[]}}"))
        val activity = Screens.openInContainer("valpage://circle_team_invitation?listKey=team-3")

        assertTrue(activity.contentFragment is UgcTeamInfoFragment)
        // The list key comes straight from the route's listKey parameter.
        assertEquals("team-3", JSONObject(server.takeRequest("/go/moments/topic/list").body.readUtf8()).getString("list_key"))
    }
}
