package com.tencent.friend.sns

import android.content.Context
import android.content.Intent
import com.tencent.friend.R
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe

/** The users a user follows (scene v1_===_focus) on a page of their own, titled with their count, asked again after an unfollow. */
class SnSFriendActivity : CommunityRelationshipActivity() {

    override fun onCreate() {
        super.onCreate()
        EventCenter.getInstance().register(this)
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            val fragment = SnSFriendFragment().apply { arguments = intent.extras }
            supportFragmentManager.beginTransaction().add(R.id.container, fragment).commitNow()
        }
    }

    @TopicSubscribe(topic = "Remove_Friend")
    fun onRemoveFriend() {
        refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventCenter.getInstance().unregister(this)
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
