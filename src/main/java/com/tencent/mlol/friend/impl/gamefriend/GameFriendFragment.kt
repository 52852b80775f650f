package com.tencent.mlol.friend.impl.gamefriend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.container.page.fragment.FragmentEx
import com.tencent.container.refresh.Refreshable
import com.tencent.friend.R
import com.tencent.mlol.friend.api.IFriendDataService
import com.tencent.mlol.friend.api.entity.FriendEntity
import com.tencent.wegamex.service.ServiceLocator

/**
 * The game friends of one game tab of the friend page (arguments gameId, scene, emptyText from
 * FriendSubFragment), as IFriendDataService pulls them; refresh() pulls again for the scene now in
 * the arguments (a role picked in the page's role switch changes it).
 */
class GameFriendFragment : FragmentEx(), Refreshable {
    private var list: LinearLayout? = null

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.friends8_game_friend_fragment, container, false).also {
            list = it.findViewById(R.id.friends8_game_friend_list)
            refresh()
        }

    override fun refresh(): Boolean {
        val scene = arguments?.getString("scene").orEmpty()
        ServiceLocator.getService(IFriendDataService::class.java)?.pullGameFriend(scene) { show(it) }
        return true
    }

    private fun show(friends: List<FriendEntity>) {
        val list = list ?: return
        list.removeAllViews()
        val names = friends.map { it.name.orEmpty() }.ifEmpty { listOf(arguments?.getString("emptyText").orEmpty()) }
        names.forEach { list.addView(TextView(list.context).apply { text = it }) }
    }
}
