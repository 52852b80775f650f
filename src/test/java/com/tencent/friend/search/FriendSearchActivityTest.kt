/*
 * Runs three tests through the friend search activity, which openSearch starts through the
 * router's search-friend scheme. The first test opens the community tab of the friend list in the
 * container and waits for the friend's name. Typing part of that name in lower case must then list
 * the friend under the header text. A click on a friend row (view type 2) must start an intent
 * naming the friend's uuid. The second test types a nick, clicks the player search and follows the
 * started PlayerSearchActivity. The third checks that the title is laid out.
 */
package com.tencent.friend.search

import android.net.Uri
import android.view.View
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.friend.R
import com.tencent.mlol.chat.api.IChatUiService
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

/** Friend search (valpage://friend_search): the friends the community tab of the friend page listed are looked up by name; a match is listed under the friends' header and a tap on it opens the friend's profile; the summoner search finds players by the typed name. */
@RunWith(RobolectricTestRunner::class)
class FriendSearchActivityTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun friendOfTheCommunityTabIsFoundByTypedName() {
        // The tab config has an empty game list, the friend list has one uuid, and the profile
        // query names that same uuid.
        server.answerByPath(mapOf("/go/relation/friend/tab" to """{"result":0,"data":{"game":[]}}""",
            "/go/relation/friend/list" to """{"result":0,"data":{"version":"1","addedUsers":[{"uuid":"fs11_u1","ts":1}]}}""",
            "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"fs11_u1","name":"Searchable Friend"}}]}"""))
        val app = RuntimeEnvironment.getApplication()
        val tab = Uri.parse("valpage://container").buildUpon().appendQueryParameter("uri", "valpage://friend_list?tabKey=community").build()
        assertTrue(ActivityRouteManager.getInstance().jump(app, tab.toString()))
        val friends = Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        Screens.awaitText(friends.window.decorView, "Searchable Friend")

        val activity = openSearch()
        // The typed "searchable" matches "Searchable Friend", so the match ignores case and
        // accepts a prefix.
        activity.findViewById<SearchBarView>(R.id.searchBar).getETInput().setText("searchable")
        val root = activity.window.decorView
        Screens.awaitText(root, "Searchable Friend")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lv_search_result).visibility)
        // The header text must be among the shown texts along with the match.
        assertTrue(Screens.texts(root).contains("盟友"))

        val results = activity.findViewById<android.widget.ListView>(R.id.lv_search_result)
        // Picks the first adapter position whose view type is 2, skipping header rows; first
        // throws if no such row exists.
        shadowOf(results).performItemClick((0 until results.adapter.count).first { results.adapter.getItemViewType(it) == 2 })
        // The intent is turned into its URI form so that the uuid can be found in its data or
        // extras alike.
        assertTrue(shadowOf(activity).nextStartedActivity.toUri(android.content.Intent.URI_INTENT_SCHEME).contains("fs11_u1"))
    }

    @Test
    fun summonerSearchFindsThePlayersOfTheTypedName() {
        server.answerByPath(mapOf("/go/relation/player/search" to """{"result":0,"data":{"player_list":[{"uuid":"p1","game_nick":"Faker Prime"}]}}"""))
        val search = openSearch()
        search.findViewById<SearchBarView>(R.id.searchBar).getETInput().setText("Faker")
        search.findViewById<View>(R.id.player_search).performClick()

        // Robolectric only records started intents, so the test builds PlayerSearchActivity from
        // the one the click started.
        val players = Robolectric.buildActivity(PlayerSearchActivity::class.java, shadowOf(search).nextStartedActivity).setup().get()
        // search_nick carries the typed text as it was entered.
        assertEquals("Faker", JSONObject(server.takeRequest("/go/relation/player/search").body.readUtf8()).getString("search_nick"))
        Screens.awaitText(players.window.decorView, "Faker Prime")
        assertTrue(Screens.texts(players.findViewById(R.id.lv_player_result)).contains("Faker Prime"))
    }

    @Test
    fun searchPageShowsItsTitle() {
        val root = openSearch().window.decorView
        // Without the measure and layout pass the title's width stays 0, and the assertion below
        // would fail.
        Screens.layOut(root)
        val title = root.findViewById<android.widget.TextView>(R.id.nav_title)
        assertEquals("好友搜索", title.text.toString())
        assertTrue(title.isShown && title.width > 0)
    }

    private fun openSearch(): FriendSearchActivity {
        val app = RuntimeEnvironment.getApplication()
        // The jump must succeed so that nextStartedActivity holds the search page's intent rather
        // than null.
        assertTrue(ActivityRouteManager.getInstance().jump(app, IChatUiService.SCHEME_ACT_SEARCH_FRIEND))
        return Robolectric.buildActivity(FriendSearchActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }
}
