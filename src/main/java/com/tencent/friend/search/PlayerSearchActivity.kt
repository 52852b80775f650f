/*
 * Searches players by nickname and lists their game nicknames. onCreate wires the cancel button,
 * the list tap and the Enter key, fills the input with the launch keyword and searches it at once
 * when it is non-empty. Each successful answer replaces players and the adapter together, so a
 * tapped position indexes the same entries the list shows. A failure leaves the last results in
 * place.
 */
package com.tencent.friend.search

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.widget.ArrayAdapter
import android.widget.ListView
import com.tencent.base.route.utils.RouteUtils
import com.tencent.container.page.activity.LolActivity
import com.tencent.container.protocol.BaseProtocol
import com.tencent.friend.R
import com.tencent.friend.protocol.PlayerListItem
import com.tencent.friend.protocol.PlayerSearchBean
import com.tencent.friend.protocol.PlayerSearchProtocol
import com.tencent.wegamex.components.search.SearchBarView

/**
 * Summoner search of a game (opened from the friend search with its keyword): the players found by nickname; a tap
 * opens the player's game profile.
 */
class PlayerSearchActivity : LolActivity() {
    /**
     * Kept in step with the adapter's rows; it is empty until the first answer.
     */
    private var players: List<PlayerListItem> = emptyList()

    override fun getNavigationBarLayoutId(): Int = R.layout.news_search_navigation_bar

    override fun getLayoutId(): Int = R.layout.activity_player_search

    override fun onCreate() {
        super.onCreate()
        val searchBar = findViewById<SearchBarView>(R.id.searchBar)
        val list = findViewById<ListView>(R.id.lv_player_result)
        findViewById<android.view.View>(R.id.btn_cancel).setOnClickListener { finish() }
        list.setOnItemClickListener { _, _, position, _ ->
            val player = players[position]
            RouteUtils.openGameProfile(this, player.uuid, player.lol_scene)
        }
        // Only the key release starts a search, so one Enter press sends one request instead of
        // two. Other keys pass on to the input.
        searchBar.getETInput().setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                search(searchBar.getETInput().text.toString(), list)
                true
            } else false
        }
        val keyword = intent.getStringExtra(KEY_KEYWORD).orEmpty()
        searchBar.getETInput().setText(keyword)
        if (keyword.isNotEmpty()) search(keyword, list)
    }

    private fun search(nick: String, list: ListView) {
        PlayerSearchProtocol(nick).post(this, object : BaseProtocol.ProtocolCallback<PlayerSearchBean> {
            override fun onSuccess(data: PlayerSearchBean?, fromCache: Boolean) {
                // A null answer or a null list clears the results to empty.
                players = data?.player_list.orEmpty()
                // A null nickname shows as an empty row, so the rows stay aligned with players.
                list.adapter = ArrayAdapter(this@PlayerSearchActivity, android.R.layout.simple_list_item_1,
                    players.map { it.game_nick.orEmpty() })
            }

            override fun onFail(errCode: Int, errMsg: String?) {}
        })
    }

    companion object {
        private const val KEY_KEYWORD = "keyword"
        private const val KEY_GAME_NAME = "game_name"

        @JvmStatic
        fun launch4Result(activity: Activity, gameName: String, keyword: String, requestCode: Int) {
            val intent = Intent(activity, PlayerSearchActivity::class.java)
                .putExtra(KEY_GAME_NAME, gameName)
                .putExtra(KEY_KEYWORD, keyword)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
