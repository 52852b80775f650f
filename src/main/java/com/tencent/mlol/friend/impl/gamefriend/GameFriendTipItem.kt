/*
 * Shows a dismissible tip row in a list, and a flag kept in CacheManager decides on every bind
 * whether the row is expanded or collapsed. Once the close button sets the flag, each later bind
 * collapses the row before any listener is attached. The add-follow icon opens the game friend
 * list for the bean's scene and area.
 */
package com.tencent.mlol.friend.impl.gamefriend

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.tencent.friend.R
import com.tencent.friend.sns.GameFriendListActivity
import com.tencent.kit.cache.store.CacheManager
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wgx.utils.click.SafeClickListener

/**
 * 游戏好友提示条目，负责展示提示条及关闭逻辑
 */
internal class GameFriendTipItem(context: Context, bean: GameFriendTipEntity) :
    BaseBeanItem<GameFriendTipEntity>(context, bean) {

    override fun getLayoutId(): Int {
        return R.layout.common_tips_layout
    }

    override fun onBindViewHolder(viewHolder: LegoViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)

        // The flag is read on each bind, so one dismissal also hides rows bound later; a missing
        // entry counts as not dismissed.
        val hasShowTip = CacheManager.getInstance().get(SHOW_FRIEND_TIPS_FLAG, false) as Boolean
        if (hasShowTip) {
            collapseView(viewHolder.itemView)
            return
        }
        // The row must be expanded here because the same view can be bound again after an earlier
        // collapse changed its layout params in place.
        expandView(viewHolder.itemView)

        viewHolder.findViewById<View>(R.id.icon_add_follow).setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                MtaHelper.traceEvent("60410", 3040)
                // An areaId that is null or not a whole number is sent as area 0.
                GameFriendListActivity.launch(this@GameFriendTipItem.context, this@GameFriendTipItem.bean.scene, this@GameFriendTipItem.bean.areaId?.toIntOrNull() ?: 0)
            }
        })

        viewHolder.findViewById<View>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                MtaHelper.traceEvent("60411", 3040)
                // The flag is stored before collapsing, so the tip stays hidden on every later
                // bind as well.
                CacheManager.getInstance().put(SHOW_FRIEND_TIPS_FLAG, true, 2)
                collapseView(viewHolder.itemView)
            }
        })

        val tipsLayout = viewHolder.findViewById<View>(R.id.tips_layout)
        tipsLayout.visibility = View.VISIBLE
    }

    private fun collapseView(view: View) {
        view.visibility = View.GONE
        val params = view.layoutParams
        // The height is set to 0 as well as GONE so the row leaves no gap. Reassigning the params
        // makes the view lay out again. The view must already have layout params.
        params.height = 0
        view.layoutParams = params
    }

    private fun expandView(view: View) {
        view.visibility = View.VISIBLE
        val params = view.layoutParams
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        view.layoutParams = params
    }

    companion object {
        private const val SHOW_FRIEND_TIPS_FLAG = "show_friend_tips_flag"
    }
}
