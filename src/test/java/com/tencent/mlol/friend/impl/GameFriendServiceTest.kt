/*
 * Exercises IFriendDataService as ServiceLocator returns it, with BackendRule answering the
 * relation endpoints. Callbacks store their results in local vars, and the await helper polls
 * until such a var is non-null. The paging test enqueues two replies in order. The first reply
 * carries next_baton b2, so the service sends a second request with baton b2, and the callback
 * sees u1, u2 and u3 joined in server order.
 */
package com.tencent.mlol.friend.impl

import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.mlol.friend.api.IFriendDataService
import com.tencent.wegamex.service.ServiceLocator
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Game friends through the started app's friend data service: their list, and an online reminder. */
@RunWith(RobolectricTestRunner::class)
class GameFriendServiceTest {
    @get:Rule
    val server = BackendRule()

    /**
     * A getter, so each use asks ServiceLocator afresh instead of holding an instance in the test
     * object.
     */
    private val service get() = ServiceLocator.getService(IFriendDataService::class.java)

    /**
     * Polls value() through Screens.await until it is non-null, then reads it once more for the
     * caller.
     */
    private fun <T> await(value: () -> T?): T? {
        Screens.await { value() != null }
        return value()
    }

    @Test
    fun gameFriendsOfTheSceneComeFromTheRelationList() {
        server.answerByPath(mapOf("/go/relation/game_friend/list" to
            """{"result":0,"msg":"","data":{"relation_list":[{"uuid":"u1","scene":"s1"},{"uuid":"u2","scene":"s1"}],"next_baton":""}}"""))
        var uuids: List<String?>? = null

        service.pullGameFriend("s1") { friends -> uuids = friends.map { it.uuid } }
        // Idling the main looper runs any work the pull posted there before the request is looked
        // for.
        ShadowLooper.idleMainLooper()

        val body = JSONObject(server.takeRequest("/go/relation/game_friend/list").body.readUtf8())
        assertEquals("s1", body.getString("scene"))
        assertEquals(listOf("u1", "u2"), await { uuids })
    }

    @Test
    fun pagesOfTheRelationListFollowInTheServersOrder() {
        server.enqueue("""{"result":0,"msg":"","data":{"relation_list":[{"uuid":"u1"},{"uuid":"u2"}],"next_baton":"b2"}}""")
        server.enqueue("""{"result":0,"msg":"","data":{"relation_list":[{"uuid":"u3"}],"next_baton":""}}""")
        var uuids: List<String?>? = null

        service.pullGameFriend("s1") { friends -> uuids = friends.map { it.uuid } }

        assertEquals(listOf("u1", "u2", "u3"), await { uuids })
        // The first page's request is taken and dropped so the next takeRequest returns the second
        // page's request.
        server.takeRequest("/go/relation/game_friend/list")
        // b2 is the first reply's next_baton; the second reply's empty next_baton leaves no
        // further page in this test.
        assertEquals("b2", JSONObject(server.takeRequest("/go/relation/game_friend/list").body.readUtf8()).getString("baton"))
    }

    @Test
    fun subscribePostsBothScenesAndReportsSuccess() {
        server.answerByPath(mapOf("/go/relation/subscribe/add" to """{"result":0,"msg":"","data":"ok"}"""))
        var subscribed: Boolean? = null

        service.subscribeGameFriend("my_scene", "friend_scene", "u1") { success, _, _ -> subscribed = success }

        val body = JSONObject(server.takeRequest("/go/relation/subscribe/add").body.readUtf8())
        assertEquals("my_scene", body.getString("scene"))
        // The friend's scene travels under the key subscribeScene, not friend_scene.
        assertEquals("friend_scene", body.getString("subscribeScene"))
        assertEquals(true, await { subscribed })
    }
}
