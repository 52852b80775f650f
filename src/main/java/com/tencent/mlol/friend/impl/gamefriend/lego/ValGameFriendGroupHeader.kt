/*
 * Builds a friend-group header row in a lego-adapter list, showing title and count, a fold arrow,
 * an optional refresh button, a mood-status entry, a friend ranking card and a tappable tip.
 * onBindViewHolder runs one bind step per area, and each step reads the constructor's
 * GroupTitleEntity, the showExtra and showTip flags, and services fetched through ServiceLocator.
 * The mood entry observes the current user's profile LiveData under lifecycleOwner. The rank card
 * is filled from a FriendRankProtocol callback, so both can repaint views after the bind has
 * returned. A refresh tap is reported outward by publishing an event whose payload is the bean.
 */
package com.tencent.mlol.friend.impl.gamefriend.lego

import com.tencent.lego.adapter.core.LegoItem

import com.tencent.lego.adapter.core.LegoViewHolder

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SizeUtils
import com.cpiz.android.bubbleview.BubbleStyle
import com.cpiz.android.bubbleview.BubbleTextView
import com.cpiz.android.bubbleview.BubblePopupWindow
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.common.log.Logger
import com.tencent.container.app.AppContext
import com.tencent.container.app.AppConfig2
import com.tencent.container.protocol.BaseProtocol
import com.tencent.friend.R
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.mlol.friend.impl.protocol.FriendRankDataResult
import com.tencent.mlol.friend.impl.protocol.FriendRankProtocol
import com.tencent.mlol.friend.impl.protocol.RankItem
import com.tencent.mlol.sns.dressup.IDressUpService
import com.tencent.mlol.zonemain.GameZone
import com.tencent.mlol.zonemain.IZoneMainUiService
import com.tencent.profile.user.entity.CommunityInfo
import com.tencent.profile.user.entity.IUserProfileService
import com.tencent.profile.user.entity.User
import com.tencent.qt.qtl.game_role.GameRoleHelper
import com.tencent.qtl.module_account.game_role.data.MainRoleInfo
import com.tencent.wegamex.service.ServiceLocator

/**
 * showExtra switches the mood entry and the rank card together, and showTip can hide the tip even
 * when a tip title exists; lifecycleOwner bounds how long the profile observer stays attached.
 */
class ValGameFriendGroupHeader(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val bean: GroupTitleEntity,
    private val showExtra: Boolean,
    private val showTip: Boolean = true
) : LegoItem(context) {

    override fun getLayoutId(): Int = R.layout.val_game_friend_group_header

    /**
     * Runs on every bind of this item; each step writes only its own views, so none of them
     * depends on another's result.
     */
    override fun onBindViewHolder(viewHolder: LegoViewHolder, position: Int) {
        // title
        bindTitle(viewHolder)
        // arrow
        bindArrow(viewHolder)

        // refresh
        bindRefresh(viewHolder)

        // moodState
        bindMoodState(viewHolder, showExtra)

        bindFriendRank(viewHolder, showExtra)

        // tip
        bindTip(viewHolder)

    }

    /**
     * bean.rightText goes to the count view and bean.title to the name view, unchanged.
     */
    private fun bindTitle(viewHolder: LegoViewHolder) {
        viewHolder.findView<TextView>(R.id.tv_friend_group_num)
            .let { rightText ->
                viewHolder.findView<TextView>(R.id.tv_friend_group_name).let { title ->
                    title.text = bean.title
                    rightText.text = bean.rightText
                }
            }
    }

    private fun bindArrow(viewHolder: LegoViewHolder) {
        viewHolder.findView<ImageView>(R.id.iv_group_next_icon).let { imageview ->
            if (!isFolded) {
                imageview.setImageResource(R.drawable.val_friend_group_arrow_down)
            } else {
                imageview.setImageResource(R.drawable.val_friend_group_arrow_up)
            }
        }
    }

    private fun bindRefresh(viewHolder: LegoViewHolder) {
        viewHolder.findView<ImageView>(R.id.iv_friend_group_refresh)
            .let { refreshView ->
                refreshView.clearAnimation()
                // Each tap loads a fresh rotation and publishes "val_header_refresh" with bean as
                // payload; the listener is set even when the button ends up hidden.
                refreshView.setOnClickListener { view -> // 点击刷新播放旋转动画
                    val rotateAnimation = AnimationUtils.loadAnimation(view.context, R.anim.anim_friend_group_refresh)
                    // A linear interpolator keeps the spin at a constant speed instead of easing
                    // in and out.
                    rotateAnimation.interpolator = LinearInterpolator()
                    refreshView.startAnimation(rotateAnimation)
                    publishEvent("val_header_refresh", bean)
                }
                // hasRefresh defaults to false in GroupTitleEntity, so headers built without it
                // have no refresh button.
                refreshView.visibility = if (bean.hasRefresh) View.VISIBLE else View.GONE
            }
    }

    private fun bindTip(viewHolder: LegoViewHolder) {
        val tipIconView = viewHolder.findView<ImageView>(R.id.iv_friend_group_tip_icon)
        val tipTextView = viewHolder.findView<TextView>(R.id.tv_friend_group_tip_text)
        // The tip exists only when the app id equals "agame"; any other id hides both tip views
        // and returns before reading context data.
        val product = AppConfig2.getAppId()
        val isAgame = "agame" == product
        if (!isAgame) {
            tipIconView.visibility = View.GONE
            tipTextView.visibility = View.GONE
            return
        }
        // Both values come from the item's context data under these keys and are null when they
        // were never supplied.
        val title: String? = getContextData("val_header_title")
        val content: String? = getContextData("val_header_content")
        Logger.info("ValGameFriendGroupHeader", "onBindViewHolder: $title, $content")
        // Example: title "Rules", content "", showTip true gives both views visible with "Rules",
        // but no bubble listener is attached because content is empty.
        if (title.isNullOrEmpty() || !showTip) {
            tipIconView.visibility = View.GONE
            tipTextView.visibility = View.GONE
        } else {
            tipIconView.visibility = View.VISIBLE
            tipTextView.visibility = View.VISIBLE
            tipTextView.text = title
            if (!content.isNullOrEmpty()) {
                // One listener serves both views; the bubble anchors to whichever view was tapped,
                // so its arrow points at that view.
                val bubbleClickListener = object : View.OnClickListener {
                    override fun onClick(v: View) {
                        showBubble(v, content)
                    }
                }
                tipTextView.setOnClickListener(bubbleClickListener)
                tipIconView.setOnClickListener(bubbleClickListener)
            }
        }
    }

    private fun bindMoodState(viewHolder: LegoViewHolder, showMood: Boolean) {
        // The entry needs showMood plus the mood-state permission from IDressUpService; otherwise
        // the whole container is hidden.
        val moodContainerView = viewHolder.findView<View>(R.id.mood_state_container)
        if (showMood && ServiceLocator.getService(IDressUpService::class.java)
                .hasSetMoodStatePermission()) {
            moodContainerView.visibility = View.VISIBLE
            val moodIconView = viewHolder.findView<ImageView>(R.id.mood_icon)
            val moodTextView = viewHolder.findView<TextView>(R.id.mood_name)
            val moodBtnView = viewHolder.findView<ImageView>(R.id.mood_more)
            // A placeholder state is set at once, with the add icon at 8dp and the more button
            // hidden, so the row is complete before any profile value arrives.
            moodIconView.setImageResource(R.drawable.ic_add_mood)
            moodTextView.text = "添加状态"
            moodBtnView.visibility = View.GONE
            val layoutParams = moodIconView.layoutParams
            // layoutParams can be null before the view has a parent, in which case the icon keeps
            // its layout size.
            if (layoutParams != null) {
                layoutParams.width = SizeUtils.dp2px(8f)
                layoutParams.height = SizeUtils.dp2px(8f)
            }

            // LiveData hands this observer the current user right away if one is held and then
            // every change while lifecycleOwner is at least started, removing it when the owner is
            // destroyed.
            ServiceLocator.getService(IUserProfileService::class.java).getUserLiveData(AppContext.getUserId())
                .observe(lifecycleOwner, object : Observer<User> {
                    override fun onChanged(user: User) {
                        val moodStateInfo: CommunityInfo.MoodState? =
                            user.communityInfo.moodState
                        // A missing mood or empty mood text returns the row to the 8dp
                        // placeholder, so clearing a mood elsewhere resets the row.
                        if (moodStateInfo == null || moodStateInfo.text.isNullOrEmpty()) {
                            moodIconView.setImageResource(R.drawable.ic_add_mood)

                            moodTextView.text = "添加状态"
                            moodBtnView.visibility = View.GONE
                            val layoutParams = moodIconView.layoutParams
                            if (layoutParams != null) {
                                layoutParams.width = SizeUtils.dp2px(8f)
                                layoutParams.height = SizeUtils.dp2px(8f)
                            }
                        } else {
                            // 有数据
                            val layoutParams = moodIconView.layoutParams
                            // A set mood enlarges the icon to 15dp and loads moodStateInfo.icon,
                            // with default_l_light shown until it loads or if it fails.
                            if (layoutParams != null) {
                                layoutParams.width = SizeUtils.dp2px(15f)
                                layoutParams.height = SizeUtils.dp2px(15f)
                            }
                            ImageLoader3.load(
                                context, moodStateInfo.icon,
                                moodIconView, R.drawable.default_l_light
                            )

                            // Example: mood text "Happy" displays "(Happy)" and reveals the more
                            // button.
                            moodTextView.text = "(" + moodStateInfo.text + ")"
                            moodBtnView.visibility = View.VISIBLE
                        }
                    }
                })

            // Tapping opens the mood menu page through the route manager, whether or not a mood is
            // set.
            moodContainerView.setOnClickListener {
                ActivityRouteManager.getInstance().jump(context, "valaction://open_rn_transparent_page?bundle=ValorantMoodStateMenuPage")
            }
        } else {
            moodContainerView.visibility = View.GONE
        }
    }

    private fun bindFriendRank(viewHolder: LegoViewHolder, showRank: Boolean) {
        // The card is shown only when showRank is true, the current zone is GameZone.CodeV and the
        // "codev" main role has a non-empty scene; every other case hides it.
        val friendRankView = viewHolder.findView<ViewGroup>(R.id.friend_rank)
        if (showRank && ServiceLocator.getService(IZoneMainUiService::class.java)
                .getCurGameZone() == GameZone.CodeV) {
            // 仅在 CodeV 专区展示
            val mainRoleInfo: MainRoleInfo? = GameRoleHelper.getMainRoleInfo("codev")
            val scene: String? = mainRoleInfo?.scene
            if (!scene.isNullOrEmpty()) {
                // The scene is the request parameter, and the card keeps its earlier visibility
                // until a result arrives.
                FriendRankProtocol(scene).post(object :
                    BaseProtocol.ProtocolCallback<FriendRankDataResult> {
                    // isCache is ignored, so cached and fresh results render the same way.
                    override fun onSuccess(data: FriendRankDataResult?, isCache: Boolean) {
                        renderFriendRank(friendRankView, data)
                    }

                    // A failure changes nothing, leaving the card as it was before the request.
                    override fun onFail(errCode: Int, errMsg: String?) {}
                })
            } else {
                friendRankView.visibility = View.GONE
            }
        } else {
            friendRankView.visibility = View.GONE
        }
    }

    /**
     * Null data hides the card; otherwise it fills the header text and icon, then shows only the
     * rank slots that have data.
     */
    private fun renderFriendRank(group: ViewGroup, data: FriendRankDataResult?) {
        if (data != null) {
            group.visibility = View.VISIBLE
            // The click reads data.intent from the result captured at render time and jumps only
            // when it is non-empty.
            group.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = data.intent
                    if (!intent.isNullOrEmpty()) {
                        ActivityRouteManager.getInstance().jump(context, intent)
                    }
                }
            })

            val iconView = group.findViewById<ImageView>(R.id.icon)
            ImageLoader3.load(
                context, data.icon, iconView,
                R.drawable.ic_val_friend_battle_rank_logo
            )
            group.findViewById<TextView>(R.id.title).text = data.title
            group.findViewById<TextView>(R.id.desc).text = data.desc

            val firstGroup = group.findViewById<ViewGroup>(R.id.first_layout)
            val secondGroup = group.findViewById<ViewGroup>(R.id.second_layout)
            val thirdGroup = group.findViewById<ViewGroup>(R.id.third_layout)
            val mineGroup = group.findViewById<ViewGroup>(R.id.mine_layout)
            // All four slots are hidden first so that a shorter list than last time leaves no
            // stale rows visible.
            firstGroup.visibility = View.GONE
            secondGroup.visibility = View.GONE
            thirdGroup.visibility = View.GONE
            mineGroup.visibility = View.GONE

            val top3List: List<RankItem>? = data.top3_list
            // A null list counts as size 0. Indices past 2 match no branch of the when, so at most
            // three top entries show.
            val top3Size: Int = top3List?.size ?: 0
            for (i in 0 until top3Size) {
                val rankItem: RankItem? = top3List?.get(i)
                // A null entry leaves its slot hidden; for example [a, null, c] shows only the
                // first and third slots.
                if (rankItem == null) {
                    continue
                }
                when (i) {
                    0 -> {
                        firstGroup.visibility = View.VISIBLE
                        val avatarView = firstGroup.findViewById<ImageView>(R.id.first_avatar)
                        ImageLoader3.load(
                            context, rankItem.head_url,
                            avatarView, R.drawable.sns_default
                        )
                        // ranking is shown through toString, so the number appears as plain
                        // digits.
                        firstGroup.findViewById<TextView>(R.id.first_rank).text =
                            rankItem.ranking.toString()
                    }

                    1 -> {
                        secondGroup.visibility = View.VISIBLE
                        val avatarView = secondGroup.findViewById<ImageView>(R.id.second_avatar)
                        ImageLoader3.load(
                            context, rankItem.head_url,
                            avatarView, R.drawable.sns_default
                        )
                        secondGroup.findViewById<TextView>(R.id.second_rank).text =
                            rankItem.ranking.toString()
                    }

                    2 -> {
                        thirdGroup.visibility = View.VISIBLE
                        val avatarView = thirdGroup.findViewById<ImageView>(R.id.third_avatar)
                        ImageLoader3.load(
                            context, rankItem.head_url,
                            avatarView, R.drawable.sns_default
                        )
                        thirdGroup.findViewById<TextView>(R.id.third_rank).text =
                            rankItem.ranking.toString()
                    }
                }
            }

            // The mine slot appears only when the result carries a self entry.
            val selfRank: RankItem? = data.self
            if (selfRank != null) {
                mineGroup.visibility = View.VISIBLE
                val avatarView = mineGroup.findViewById<ImageView>(R.id.mine_avatar)
                ImageLoader3.load(
                    context, selfRank.head_url, avatarView, R.drawable.sns_default
                )
                mineGroup.findViewById<TextView>(R.id.mine_rank).text =
                    selfRank.ranking.toString()
            }

            // These checks read back the visibility set above rather than the raw list, so
            // null-skipped entries do not count.
            val canViewMore: Boolean = (firstGroup.visibility == View.VISIBLE) ||
                    (secondGroup.visibility == View.VISIBLE) ||
                    (thirdGroup.visibility == View.VISIBLE)
            val canViewMine: Boolean = mineGroup.visibility == View.VISIBLE
            // The dot shows only when a top slot and the mine slot are both visible; for example
            // one top entry with self null gives canViewMore true, canViewMine false, and the dot
            // hidden.
            val shouldHideDot = !canViewMore || !canViewMine
            group.findViewById<View>(R.id.dot).visibility = if (shouldHideDot) View.GONE else View.VISIBLE

        } else {
            group.visibility = View.GONE
        }
    }

    private fun showBubble(anchorView: View, content: String) {
        // The bubble needs an Activity context; any other context shows nothing.
        val context: Context = anchorView.context
        val activity = context as? Activity
        if (activity != null) {
            // The layout is inflated without a parent and cast to BubbleTextView, so its root must
            // be that type or the cast throws.
            val tipView =
                LayoutInflater.from(activity).inflate(R.layout.game_friend_header_item_tip_layout, null) as BubbleTextView

            tipView.setText(content)
            // 12dp is converted to pixels because setCornerRadius takes pixels.
            tipView.setCornerRadius(ConvertUtils.dp2px(12f).toFloat())

            // 创建并显示气泡弹窗，箭头向上指向 anchorView
            val popupWindow = BubblePopupWindow(tipView, tipView)
            popupWindow.showArrowTo(
                anchorView, BubbleStyle.ArrowDirection.Up,
                ConvertUtils.dp2px(8f)
            )
        }
    }

    companion object
}
