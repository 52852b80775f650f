/*
 * Binds one ChatParam as a recent-chat row. The avatar and nickname widgets both take the bean's
 * uid and scene. The share button publishes event_share_clicked with the bean, which the owning
 * adapter can receive through its item bridge.
 */
package com.tencent.mlol.chat.impl.entry

import android.content.Context
import android.view.View
import com.tencent.chat.R
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.mlol.chat.api.ChatParam
import com.tencent.mlol.user.widget.UserAvatarView
import com.tencent.mlol.user.widget.UserNameTextView

class RecentChatItem(context: Context, bean: ChatParam) : BaseBeanItem<ChatParam>(context, bean) {
    override fun getLayoutId(): Int {
        return R.layout.chat_recent_item
    }

    override fun onBindViewHolder(viewHolder: LegoViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        val chatRecentAvatar = viewHolder.findView(R.id.chat_recent_avatar) as UserAvatarView
        val chatRecentNickName = viewHolder.findView(R.id.chat_recent_nick_name) as UserNameTextView
        val chatRecentShare: View = viewHolder.findView(R.id.chat_recent_share)
        // The placeholder is set before setUidAndScene is applied to the avatar.
        chatRecentAvatar.setPlaceHolder(R.drawable.sns_default)
        chatRecentAvatar.setUidAndScene(bean.uid, bean.scene)
        chatRecentNickName.setUidAndScene(bean.uid, bean.scene)
        // setOnClickListener replaces any earlier listener, so a recycled row reports the bean it
        // currently shows.
        chatRecentShare.setOnClickListener {
            publishEvent("event_share_clicked", bean)
        }
    }
}
