package com.tencent.mlol.friend.impl.gamefriend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.container.page.fragment.FragmentEx
import com.tencent.container.refresh.Refreshable
import com.tencent.friend.R
import com.tencent.lego.adapter.bean.BaseBeanAdapter
import com.tencent.lego.adapter.bean.ItemBuilder
import com.tencent.lego.factory.LegoItemFactory
import com.tencent.mlol.friend.api.entity.GameFriendEntity
import com.tencent.mlol.friend.impl.gamefriend.lego.GameFriendLegoItem
import com.tencent.profile.user.UserInfoProvider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The game friends of one game tab of the friend page (arguments gameId, scene, emptyText, searchType from
 * FriendSubFragment): GameFriendLoader's relation list, each friend a GameFriendLegoItem row, which reads the
 * tab's game_id, scene and search_type from the list, with its user asked for. refresh() loads again for the scene now in the arguments
 * (a role picked in the page's role switch changes it).
 */
class GameFriendFragment : FragmentEx(), Refreshable {
    private var adapter: BaseBeanAdapter? = null
    private var empty: TextView? = null

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.friends8_game_friend_fragment, container, false).also {
            LegoItemFactory.getInstance().register(GameFriendEntity::class.java,
                ItemBuilder<GameFriendEntity> { context, bean -> GameFriendLegoItem(context, bean) })
            empty = it.findViewById(R.id.friends8_game_friend_empty)
            adapter = BaseBeanAdapter(it.context).apply {
                // a row's remind button changed its friend's subscription: the rows show it again (the subscribed mark)
                itemBridge.register("event_switch_subscribe") { _, _, _ -> notifyDataSetChanged() }
            }
            it.findViewById<RecyclerView>(R.id.friends8_game_friend_list).apply {
                layoutManager = LinearLayoutManager(it.context)
                adapter = this@GameFriendFragment.adapter
            }
            refresh()
        }

    override fun refresh(): Boolean {
        val scene = arguments?.getString("scene").orEmpty()
        adapter?.apply {
            addContextData("game_id", arguments?.getString("gameId").orEmpty())
            addContextData("scene", scene)
            addContextData("search_type", arguments?.getString("searchType").orEmpty())
        }
        MainScope().launch { show(GameFriendLoader(scene).fetchPage().userFriendList) }
        return true
    }

    private fun show(friends: List<GameFriendEntity>) {
        val adapter = adapter ?: return
        adapter.refreshBeans(friends)
        empty?.text = arguments?.getString("emptyText").orEmpty()
        empty?.visibility = if (friends.isEmpty()) View.VISIBLE else View.GONE
        // As the friend lists do: each row's user (name, game info) is asked for by (uuid, scene), and the rows
        // are bound again with it.
        UserInfoProvider.requestUsers(friends.map { Pair(it.uuid.orEmpty(), it.scene.orEmpty()) }, false) { users, _ ->
            friends.forEach { friend -> users?.get(Pair(friend.uuid.orEmpty(), friend.scene.orEmpty()))?.let { friend.user = it } }
            MainScope().launch { adapter.notifyDataSetChanged() }
        }
        // The friends this role's online reminder is set for (by their scene, as the remind button sends it) show
        // subscribed: the list of the game's reminder kind (lol, agame as the row's remind button picks it).
        val subscribeSource = when (arguments?.getString("gameId")) {
            "lol" -> GameFriendSubscribeFetcher()
            "agame" -> RelationSubscribeSource()
            else -> null
        }
        subscribeSource?.fetchSubscribeFriends(arguments?.getString("scene").orEmpty()) { subscribed ->
            val scenes = subscribed.map { it.second }.toSet()
            friends.filter { it.scene in scenes }.forEach { it.subscribed = true }
            MainScope().launch { adapter.notifyDataSetChanged() }
        }
    }
}
