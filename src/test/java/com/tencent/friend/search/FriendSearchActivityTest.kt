package com.tencent.friend.search

import android.view.View
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.friend.R
import com.tencent.friend.sns.SnsFriendCache
import com.tencent.mlol.chat.api.IChatUiService
import com.tencent.mlol.friend.impl.entity.UserEntity
import com.tencent.profile.user.UserInfoProvider
import com.tencent.wegamex.components.search.SearchBarView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Friend search (valpage://friend_search): the friends the SNS list keeps are looked up by name; a match is listed under the friends' header; the summoner search finds players by the typed name. */
@RunWith(RobolectricTestRunner::class)
class FriendSearchActivityTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun typedNameListsTheMatchingFriend() {
        SnsFriendCache.save("sns_friend_" + AppContext.getUserId(), listOf(UserEntity().apply { uuid = "fs11_u1" }))
        server.enqueue("""{"result":0,"data":[{"communityInfo":{"uuid":"fs11_u1","name":"Searchable Friend"}}]}""")

        val activity = openSearch()
        val body = server.takeRequest("/go/user_profile/query/user").body.readUtf8()
        assertTrue(body.contains("fs11_u1"))
        val root = activity.window.decorView
        val end = System.currentTimeMillis() + 10_000
        while (UserInfoProvider.getUser("fs11_u1", true, false) == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }

        activity.findViewById<SearchBarView>(R.id.searchBar).getETInput().setText("searchable")
        Screens.awaitText(root, "Searchable Friend")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lv_search_result).visibility)
        assertTrue(Screens.texts(root).contains("盟友"))
    }

    @Test
    fun summonerSearchFindsThePlayersOfTheTypedName() {
        server.answerByPath(mapOf("/go/relation/player/search" to """{"result":0,"data":{"player_list":[{"uuid":"p1","game_nick":"Faker Prime"}]}}"""))
        val search = openSearch()
        search.findViewById<SearchBarView>(R.id.searchBar).getETInput().setText("Faker")
        search.findViewById<View>(R.id.player_search).performClick()

        val players = Robolectric.buildActivity(PlayerSearchActivity::class.java, shadowOf(search).nextStartedActivity).setup().get()
        assertEquals("Faker", JSONObject(server.takeRequest("/go/relation/player/search").body.readUtf8()).getString("search_nick"))
        Screens.awaitText(players.window.decorView, "Faker Prime")
        assertTrue(Screens.texts(players.findViewById(R.id.lv_player_result)).contains("Faker Prime"))
    }

    private fun openSearch(): FriendSearchActivity {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(ActivityRouteManager.getInstance().jump(app, IChatUiService.SCHEME_ACT_SEARCH_FRIEND))
        return Robolectric.buildActivity(FriendSearchActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }
}
