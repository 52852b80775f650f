/*
 * Fills one friend row from a FriendItem: avatar and frame, a badge, name, level, game labels,
 * relation text and a chat button. bind stores the item in the row's tag, which ItemClickListener
 * later reads back. In invite mode the row gets only MiniItemClickListener and the chat button is
 * hidden. Otherwise the chat button, the row click and the row long click each get their own
 * listener.
 */
package com.tencent.mlol.friend.impl.sns

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.labels.LabelsView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.AppContext
import com.tencent.friend.R
import com.tencent.friend.sns.FriendTabRepository
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.mlol.sns.UserArgLoc
import com.tencent.mlol.sns.UserRoute
import com.tencent.profile.user.entity.CommunityInfo
import com.tencent.profile.user.entity.GameInfo
import com.tencent.profile.user.level.LevelUtils
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wgx.utils.ViewStyler
import com.tencent.wgx.utils.click.SafeClickListener
import java.util.Properties

class FriendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val tvType = itemView.findViewById<TextView>(R.id.tv_friend_type)
    private val ivAvatar = itemView.findViewById<ImageView>(R.id.iv_friend_avatar)
    private val ivAvatarBox = itemView.findViewById<ImageView>(R.id.iv_friend_avatar_box)
    private val tvName = itemView.findViewById<TextView>(R.id.tv_friend_name)
    private val tvLevel = itemView.findViewById<TextView>(R.id.level)
    private val ivLevel = itemView.findViewById<ImageView>(R.id.iv_level)
    private val btnChat = itemView.findViewById<Button>(R.id.btn_chat_or_invite)
    private val labelsView = itemView.findViewById<LabelsView>(R.id.tab_layout)
    private val ivVerified = itemView.findViewById<ImageView>(R.id.img_v)

    fun bind(bean: FriendItem, inviteMode: Boolean) {

        val context = itemView.context
        // ItemClickListener casts this tag back to FriendItem, so the tag must be set before any
        // click arrives.
        itemView.tag = bean
        if (inviteMode) {
            bindItemClick(context, bean)
        } else {
            bindFullClicks(bean, context)
        }

        bindAvatarAndBadges(bean)

        //用户昵称
        bindNameAndLabels(bean)

        // 关系显示文案
        if (!TextUtils.isEmpty(bean.relation.relation_content)) {
            tvType.visibility = View.VISIBLE
            tvType.text = bean.relation.relation_content
        } else {
            tvType.visibility = View.GONE
        }

        //聊天
        if (inviteMode) {
            btnChat.visibility = View.GONE
        } else {
            // Stores the user on the button, keyed by the button's own id.
            btnChat.setTag(R.id.btn_chat_or_invite, bean.user)
            btnChat.visibility = View.VISIBLE
        }
    }

    private fun bindItemClick(
        context: Context,
        item: FriendItem
    ) {
        itemView.setOnClickListener(MiniItemClickListener(context, item) )
    }

    //头像和认证标识
    private fun bindAvatarAndBadges(item: FriendItem) {
        ImageLoader3.load(
            itemView.context,
            CommunityInfo.sGetHeadUrl(
                item.user.communityInfo.headUrl,
                0,
                item.user.communityInfo.timestamp
            ),
            ivAvatar,
            R.drawable.sns_default
        )
        // Uses a safe call here, although the rest of the method reads communityInfo directly. The
        // frame is hidden when the URL is null or empty.
        val headBoxUrl = item.user.communityInfo?.head_box_small_url
        if (headBoxUrl.isNullOrEmpty()) {
            ivAvatarBox.visibility = View.GONE
        } else {
            ivAvatarBox.visibility = View.VISIBLE
            ImageLoader3.load(itemView.context, headBoxUrl, ivAvatarBox)
        }
        // ivVerified shows only one icon. Verification wins: style 1 gives the blue V and any
        // other style the normal V. Without verification, the gender icon appears only if
        // isShowGender is set; otherwise the view is hidden.
        if (item.user.communityInfo.vAuthority) {
            ivVerified.visibility = View.VISIBLE
            // 官方认证 显示蓝V
            if (item.user.communityInfo.authorVStyle == 1) {
                ivVerified.setImageResource(R.drawable.v_icon_blue)
            } else {
                ivVerified.setImageResource(R.drawable.v_normal)

            }
        } else {
            if (item.user.communityInfo.isShowGender) {
                ivVerified.visibility = View.VISIBLE
                if (item.user.communityInfo.isBoy) {
                    ivVerified.setImageResource(R.drawable.user_male)
                } else {
                    ivVerified.setImageResource(R.drawable.user_female)
                }
            } else {
                ivVerified.visibility = View.GONE
            }
        }
    }

    //昵称和游戏标签
    private fun bindNameAndLabels(item: FriendItem){
        // 昵称
        tvName.text = item.user.communityInfo.name
        // Clears any compound drawables left on the name view from an earlier bind of this
        // recycled row.
        tvName.setCompoundDrawables(null, null, null, null)

        //手盟等级
        if (AppConfig2.isCommunityLevelEnabled()) {
            ivLevel.visibility = View.GONE
            LevelUtils.showLevelText(item.user.communityInfo.communityLevel, tvLevel)
        } else {
            tvLevel.visibility = View.GONE
            LevelUtils.showLevelIcon(item.user.communityInfo, ivLevel)
        }

        //标签列表
        labelsView.visibility = View.VISIBLE
        // Builds one label per GameInfo in gameInfoList, with labelCreator supplying the text and
        // colors.
        labelsView.setLabels(item.user.gameInfoList, labelCreator)
    }

    private fun bindFullClicks(
        item: FriendItem,
        context: Context
    ) {
        btnChat.setOnClickListener(ChatButtonClickListener(item, context))

        itemView.setOnClickListener(ItemClickListener(context))

        itemView.setOnLongClickListener(ItemLongClickListener(context, item))
    }

    /**
     * Handles a tap on the whole row in normal mode. It reads the item from the row's tag, not
     * from a constructor field.
     */
    class ItemClickListener(private val context: Context): SafeClickListener() {
        override fun onSafeClick(v: View) {
            val item = v.tag as FriendItem


            val properties = Properties()
            // Finds the friend tab whose scene equals the item's scene. When the tabs are null or
            // none match, typeName is the empty string.
            val uiItem = FriendTabRepository.getFriendTabs(AppContext.getContext())?.find {
                it.scene == item.scene
            }
            properties["typeName"] = uiItem ?: ""
            MtaHelper.traceEvent("60407", 3040, properties)


            val uId = item.userId
            // With an empty userId, no navigation happens, but the second event is still traced.
            if (!TextUtils.isEmpty(uId)) {
                val communityInfo = item.user.communityInfo
                val intent = communityInfo?.intent
                // A non-empty intent on communityInfo takes priority over opening the profile page
                // with the friendFollowList location.
                if (communityInfo != null && !TextUtils.isEmpty(intent)) {
                    ActivityRouteManager.getInstance().jump(context, intent)
                } else {
                    UserRoute.openUserProfileWithLoc(
                        context, uId, UserArgLoc.friendFollowList)
                }
            }
            MtaHelper.traceEvent("60463", 3040)
        }

    }

    /**
     * Styles each game label with the game's color for both the text and the background.
     */
    object labelCreator: LabelsView.LabelTextProvider<GameInfo> {
        override fun getLabelText(view: TextView?, i: Int, gameInfo: GameInfo): String? {
            ViewStyler.setTextColor(view, gameInfo.gameColor)
            ViewStyler.setBackgroundColor(view, gameInfo.gameColor, 31)
            view?.let {
                // The text is set only when content is non-null. The same possibly-null content is
                // returned to LabelsView.
                if (gameInfo.content != null) {
                    view.setText(gameInfo.content)
                }
            }
            return gameInfo.content
        }

    }
}
