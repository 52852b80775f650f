/*
 * Runs RelationChecker against BackendRule, which answers the checker's HTTP requests from queued
 * or path-mapped JSON. The checker queries the user profile, then posts the relation check, and
 * hands one RoomUserState to its callback. The tests wait for that callback with Screens.await
 * before reading the requests or the state. The second test shows that a failed check still ends
 * in a callback, and that the same checker takes a second call afterwards.
 */
package com.tencent.chat_room

import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A room member's state: the member from the backend, then whether the user follows them (the relation check). */
@RunWith(RobolectricTestRunner::class)
class RelationCheckerTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun memberStateComesFromTheUserAndTheRelationCheck() {
        // Queued answers are consumed in order: this one answers the profile query, the next one
        // answers the relation check.
        server.enqueue("""{"result":0,"msg":"","data":[{"communityInfo":{"uuid":"rc38","name":"Bea","anchor_id":5,"vAuthority":false}}]}""")
        server.enqueue("""{"code":0,"data":{"relation_list":[{"is_focus":1}]}}""")
        val states = mutableListOf<RoomUserState>()
        RelationChecker().checkRelation("rc38") { states.add(it) }

        Screens.await { states.isNotEmpty() }
        server.takeRequest("/go/user_profile/query/user")
        val check = JSONObject(server.takeRequest("/go/relation/check_relation").body.readUtf8())
        // The checked uuid is sent as the first element of dst_uuid_list in the relation request's
        // JSON body.
        assertEquals("rc38", check.getJSONArray("dst_uuid_list").getString(0))
        val state = states.single()
        assertEquals("Bea", state.user.communityInfo.name)
        // The profile here has anchor_id 5 and vAuthority false, and the check answers is_focus 1;
        // all three flags must then be true.
        assertTrue(state.focused && state.anchor && state.notVerified)
    }

    @Test
    fun failedRelationCheckAnswersAnEmptyStateAndFreesTheChecker() {
        // Path-mapped answers don't depend on request order; here the relation check answers a
        // non-zero code.
        server.answerByPath(mapOf(
            "/go/user_profile/query/user" to """{"result":0,"msg":"","data":[{"communityInfo":{"uuid":"rc39","name":"Cy","anchor_id":3}}]}""",
            "/go/relation/check_relation" to """{"code":5,"msg":"busy"}"""))
        val checker = RelationChecker()
        val states = mutableListOf<RoomUserState>()
        checker.checkRelation("rc39") { states.add(it) }
        Screens.await { states.isNotEmpty() }
        // The profile query succeeded, yet the state carries no user once the relation check
        // fails.
        assertNull(states[0].user)
        assertFalse(states[0].anchor || states[0].focused)

        // A second call on the same checker must still call back; reaching two states shows the
        // failed first call did not leave it blocked.
        checker.checkRelation("rc39") { states.add(it) }
        Screens.await { states.size == 2 }
        assertEquals(2, states.size)
    }
}
