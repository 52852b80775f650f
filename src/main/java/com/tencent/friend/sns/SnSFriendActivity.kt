package com.tencent.friend.sns

import android.content.Context
import android.content.Intent
import com.tencent.friend.R

/** The users a user follows (scene v1_===_focus) on a page of their own, titled with their count. */
class SnSFriendActivity : CommunityRelationshipActivity() {

    override fun onCreate() {
        super.onCreate()
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            val fragment = SnSFriendFragment().apply { arguments = intent.extras }
            supportFragmentManager.beginTransaction().add(R.id.container, fragment).commitNow()
        }
    }

    companion object {
        @JvmStatic
        fun launch(context: Context, uuid: String?) {
            context.startActivity(Intent(context, SnSFriendActivity::class.java)
                .putExtra("uuid", uuid)
                .putExtra("scene", "v1_===_focus"))
        }
    }
}
