/*
 * Shows a GameFriendFragment alone on a page. launch puts the scene and areaId extras into the
 * intent, and onCreate copies them into the fragment's arguments under the same keys.
 */
package com.tencent.friend.sns

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tencent.container.page.activity.LolActivity
import com.tencent.friend.R
import com.tencent.mlol.friend.impl.gamefriend.GameFriendFragment

/** The game friends of an area (scene and areaId extras) on a page of their own. */
class GameFriendListActivity : LolActivity() {

    override fun getLayoutId(): Int = R.layout.activity_route_container

    override fun onCreate() {
        super.onCreate()
        // Adding is skipped when the container already holds a fragment, such as one the manager
        // restored, so a recreated activity keeps a single list.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            val fragment = GameFriendFragment().apply {
                arguments = Bundle().apply {
                    putString("scene", intent.getStringExtra("scene"))
                    // A missing areaId extra becomes 0.
                    putInt("areaId", intent.getIntExtra("areaId", 0))
                }
            }
            supportFragmentManager.beginTransaction().add(R.id.container, fragment).commitNow()
        }
    }

    companion object {
        @JvmStatic
        fun launch(context: Context, scene: String?, areaId: Int) {
            context.startActivity(Intent(context, GameFriendListActivity::class.java)
                .putExtra("scene", scene)
                .putExtra("areaId", areaId))
        }
    }
}
