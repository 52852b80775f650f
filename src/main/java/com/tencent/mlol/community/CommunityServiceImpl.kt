package com.tencent.mlol.community

import androidx.fragment.app.Fragment
import com.tencent.container.app.AppContext
import com.tencent.mlol.community.api.ICommunityService
import com.tencent.mlol.community.api.UGCAction
import com.tencent.qt.qtl.activity.community.entrance.PostAddEntryExFragment
import com.tencent.qt.qtl.activity.community.publish.ZmAppRegistry

/** The community module's service: action checks, the circle list key, the post "+" entry and the publish config. */
class CommunityServiceImpl : ICommunityService {

    /** Profile and app-number changes are the signed-in user's own. */
    override fun checkAction(action: UGCAction): Boolean = AppContext.isLogin()

    /** A game's circle is its channel (as the circle tab's "channelId*<id>" keys); no game is the "all-0" channel. */
    override fun getMomentsListKey(gameId: String?): String? =
        "channelId*" + if (gameId.isNullOrEmpty()) "all-0" else gameId

    override fun createPostAddEntryExFragment(from: String, listKey: String): Fragment =
        PostAddEntryExFragment.newInstance(from, listKey)

    /** The publish config (games, channels, album size) and the open-SDK apps come with one answer. */
    override fun getPrePublishInfo() {
        ZmAppRegistry.getInstance().fetchOpenSdkApps()
    }
}
