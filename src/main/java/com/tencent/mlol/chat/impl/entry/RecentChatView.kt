/*
 * Shows up to three recent chat contacts in a list, merging recent conversations with recent
 * friends; the friends are SNS friends or cached game friends depending on the account type. The
 * contacts are gathered in a background coroutine, de-duplicated by uid and handed to a
 * BaseBeanAdapter, whose rows are RecentChatItem. A share click on a row travels through the
 * adapter's item bridge to the listener, which a host assigns after construction.
 */
package com.tencent.mlol.chat.impl.entry

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.chat.R
import com.tencent.chat.seq.SessionIdHelper
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.AppContext
import com.tencent.lego.adapter.bean.BaseBeanAdapter
import com.tencent.lego.factory.LegoItemFactory
import com.tencent.mlol.chat.api.ChatParam
import com.tencent.mlol.chat.api.IChatDataService
import com.tencent.mlol.friend.api.IFriendDataService
import com.tencent.mlol.thread.ThreadManager
import com.tencent.profile.user.entity.IUserProfileService
import com.tencent.profile.user.entity.UserQueryParam
import com.tencent.qt.qtl.game_role.GameRoleHelper
import com.tencent.wegamex.service.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RecentChatView : FrameLayout {

    companion object {
        const val TAG = "RecentChatView"
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        initView(context)
    }

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        initView(context)
    }

    /**
     * Defaults to a no-op, so clicks before a host assigns a callback are dropped.
     */
    var listener: ((ChatParam) -> Unit) = { }

    /**
     * Every constructor calls this. The views are set up on the calling thread (a view that is
     * already shown can't be touched from another); the chats are gathered on Dispatchers.Default,
     * and only setData is posted to the UI executor.
     */
    private fun initView(context: Context) {

        val layoutId = R.layout.chat_rencent_layout
        LayoutInflater.from(context).inflate(layoutId, this@RecentChatView, true)

        // 注册数据格式及宿主对应的布局文件
        LegoItemFactory.getInstance().apply {
            // The factory is a shared instance, and this runs for every view created. It maps
            // ChatParam beans to RecentChatItem rows, which the adapter needs before setData.
            register(ChatParam::class.java) { itemContext, bean ->
                RecentChatItem(itemContext, bean) // 业务的item文件
            }
        }

        findViewById<RecyclerView>(R.id.chant_recent_recycler_view).layoutManager =
            LinearLayoutManager(context)
        // 适配器配置
        val adapter = BaseBeanAdapter(context)
        findViewById<RecyclerView>(R.id.chant_recent_recycler_view).adapter = adapter
        // Only ChatParam payloads reach the listener; any other data is ignored.
        adapter.itemBridge.register("event_share_clicked") { _, _, data ->
            if (data is ChatParam) {
                listener.invoke(data)
            }
        }
        GlobalScope.launch(Dispatchers.Default) {
            var recentChatConversation: List<ChatParam> = ServiceLocator.getService(IChatDataService::class.java).getRecentChat()
            var recentSnSFriend: List<ChatParam>
            // Friend entries get 0 in the fourth argument here and 1 in the game branch, which
            // also carries the main role's scene.
            if (!AppConfig2.isGameAccount()) {
                recentSnSFriend = ServiceLocator.getService(IFriendDataService::class.java).recentSnsFriends.map { friend ->
                    ChatParam(SessionIdHelper.sessionId(AppContext.getContext(), friend.userId), "", friend.userId, 0, "", friend.name)
                }
            } else {
                // With no main role info, the scene passed to getCachedGameFriends falls back to
                // "".
                val user = GameRoleHelper.getMainRoleInfo(AppConfig2.getUserId())
                recentSnSFriend =
                    ServiceLocator.getService(IFriendDataService::class.java).getCachedGameFriends(user?.scene ?: "").map { friend ->
                        ChatParam(friend.session_id, friend.openId, friend.userId, 1, GameRoleHelper.getMainRoleInfo(AppConfig2.getUserId())?.scene, friend.name)
                    }
            }
            Logger2.info(TAG, "recentChatConversation:$recentChatConversation")
            Logger2.info(TAG, "recentSnSFriend:$recentSnSFriend")
            // Conversations come first, so they win duplicates. For example, conversations [A,B]
            // plus friends [B,C,D] give A,B,C,D after distinctBy, and take(3) keeps A,B,C.
            val uniqueList2 =
                (recentChatConversation + recentSnSFriend).distinctBy { it.uid }.take(3) // 去重后最多显示三个
            // Sends the uid and scene of only the kept entries; the returned value is not used
            // here.
            ServiceLocator.getService(IUserProfileService::class.java).queryUserInfo(uniqueList2.map {
                UserQueryParam(
                    it.uid,
                    it.scene
                )
            })

            // Still inside the coroutine, so the list is fully built before the adapter sees it.
            ThreadManager.getInstance().getMainExecutor().execute {
                adapter.setData(uniqueList2)
            }
        }
    }
}
