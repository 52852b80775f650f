/*
 * Renders one game-friend row in a Lego adapter list. It binds the avatar, a name with the search
 * keyword highlighted, online state, level and tier labels, a mobile-user icon and one action
 * button. That button either toggles a reminder subscription or sends a share message. Binding
 * reads "scene", "game_id", "search_type", "is_show_chat" and "keyword" from context data. The
 * item is its own LifecycleOwner, driven by binds and by the row view's attach and detach, so
 * profile LiveData updates rebind user details while the row is shown. subscribeHandler is chosen
 * during binding and then used by the button click and the long-press menu, and inviteSent keeps
 * the sent state for the item across rebinds.
 */
package com.tencent.mlol.friend.impl.gamefriend.lego

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.donkingliang.labels.LabelsView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig2
import com.tencent.container.protocol.BaseProtocol
import com.tencent.friend.R
import com.tencent.friend.subscribe.SubscribeConfig
import com.tencent.kit.dsl.toOneZeroString
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.mlol.chat.api.ChatParam
import com.tencent.mlol.chat.api.IChatDataService
import com.tencent.mlol.chat.api.ShareMsg
import com.tencent.mlol.friend.api.event.DeleteFriendEvent
import com.tencent.mlol.friend.api.entity.GameFriendEntity
import com.tencent.mlol.friend.impl.gamefriend.RemindServiceImpl
import com.tencent.mlol.friend.impl.gamefriend.SubscribeReminder
import com.tencent.mlol.friend.impl.gamefriend.SubscribeReminderImpl
import com.tencent.mlol.friend.impl.protocol.DeleteFriendRequest
import com.tencent.mlol.friend.impl.protocol.GameFriendDelRsp
import com.tencent.mlol.sns.UserArgLoc
import com.tencent.mlol.sns.UserRoute
import com.tencent.mlol.user.widget.UserAvatarView
import com.tencent.mlol.user.widget.UserNameTextView
import com.tencent.mlol.zonemain.GameZone
import com.tencent.profile.user.entity.GameInfo
import com.tencent.profile.user.level.LevelUtils
import com.tencent.profile.user.entity.IUserProfileService
import com.tencent.profile.user.entity.User
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegamex.service.ServiceLocator
import com.tencent.wgx.utils.ViewStyler
import com.tencent.wgx.utils.click.SafeClickListener
import com.tencent.wgx.utils.toast.ToastUtil
import com.tencent.wgx.utils.dialog.DialogBuilder
import com.tencent.wgx.utils.dialog.DialogUtil
import java.util.Date
import java.util.Locale

/**
 * Each instance wraps one GameFriendEntity as `bean`; callbacks write into it (user, subscribed),
 * so later binds of the same item see those changes.
 */
class GameFriendLegoItem(
    context: Context,
    entity: GameFriendEntity
) : BaseBeanItem<GameFriendEntity>(context, entity), View.OnAttachStateChangeListener, LifecycleOwner {

    /**
     * Owned by this item and moved only by onBindViewHolder and the attach listener; the profile
     * LiveData observe call uses it as its owner.
     */
    private val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    /**
     * Refreshed from "is_show_chat" on every bind; when true, tapping the row hands this friend
     * back to the calling Activity through finishWithResult.
     */
    private var showChatEntry = false
    /**
     * Value of "search_type": empty selects the subscribe button and "share" selects the send
     * button in bindInviteButton.
     */
    private var searchType: String = ""
    /**
     * Created in bindSubscribeIcon and possibly replaced in bindSubscribeAction by game id; while
     * it is null the ?. calls in the click and menu handlers do nothing.
     */
    private var subscribeHandler: SubscribeReminder? = null
    /**
     * Kept on the item rather than the view, so after a send the button stays disabled whenever a
     * recycled view binds this item again.
     */
    private var inviteSent = false

    /**
     * 将【发送】按钮置为已发送状态（显示已发送 + 禁用 + 点击无响应）
     */
    private object InviteButtonDisabler : (TextView) -> Unit {

        /**
         * Replaces the send listener so further taps on a sent button do nothing.
         */
        private object NoOpClickListener : View.OnClickListener {
            override fun onClick(v: View) {}
        }

        /**
         * Used both right after a send and when rebinding an item whose invite was already sent,
         * so both paths end in the same button state.
         */
        override fun invoke(btn: TextView) {
            btn.isEnabled = false
            btn.text = "已发送"
            btn.setOnClickListener(NoOpClickListener)
        }
    }

    /**
     * 为游戏段位标签设置颜色与文本，用于 [LabelsView.setLabels]
     */
    private object LabelTextFormatter : LabelsView.LabelTextProvider<GameInfo> {

        /**
         * Colors the label text with the game's color and its background with the same color plus
         * 31, then returns the tier so the returned text matches what was set on the label.
         */
        override fun getLabelText(label: TextView, position: Int, data: GameInfo): CharSequence? {
            ViewStyler.setTextColor(label, data.gameColor)
            ViewStyler.setBackgroundColor(label, data.gameColor, 31)
            label.text = data.tier
            return data.tier
        }
    }

    /** ═════════════════════════════════════════════════════════════════════════════════
     *  BaseBeanItem
     */

    /** ═════════════════════════════════════════════════════════════════════════
     *  @return Int 可展示视图的 Layout id
     */
    override fun getLayoutId(): Int = R.layout.game_friend_item

    /** ═════════════════════════════════════════════════════════════════════════
     *   对用户信息进行绑定设置等
     *   @param holder ViewHolder
     *   @param position Int
     */
    override fun onBindViewHolder(holder: LegoViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // observe when view is attached or detached
        holder.itemView.removeOnAttachStateChangeListener(this)
        // Removing before adding keeps a single registration of this item on the view, even when
        // the same view binds this item repeatedly.
        holder.itemView.addOnAttachStateChangeListener(this)
        // notify lifecycle restart
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        // The destroy event makes LiveData drop observers added by an earlier bind, and resume
        // lets the observe call below deliver at once; this order stops observers from stacking up
        // across binds.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)

        // context data
        val gameId = getContextData<String>("game_id") ?: ""
        // Missing context values fall back to "" or false, so later comparisons such as gameId ==
        // "agame" are always made on non-null values.
        val scene = getContextData<String>("scene") ?: ""
        showChatEntry = getContextData<Boolean>("is_show_chat") ?: false
        searchType = getContextData<String>("search_type") ?: ""
        val avatar = holder.findView<UserAvatarView>(R.id.game_friend_iv_friend_avatar)
        // Only the first game entry supplies the head URL and role name here; the result is null
        // when user or the list is null.
        val gameInfo = bean.user?.gameInfoList?.first()
        /** 初始化 头像 */
        ImageLoader3.load(
            avatar.context,
            gameInfo?.gameHeadUrl,
            avatar,
            R.drawable.sns_default
        )

        // Prefers the game role name and falls back to the entity's roleName; bindUserDetails sets
        // the name again when the user is non-null.
        val nickName = if (gameInfo?.roleName == null) bean.roleName else gameInfo.roleName
        /** 综合 昵称 和 备注 进行更新界面 */
        bindFriendName(holder, nickName ?: "")

        /** 配置 订阅条目 */
        bindSubscribeIcon(holder, gameId, scene)

        /** 配置 在线状态 */
        bindOnlineState(holder, bean)

        /** 仅仅配置 按钮 */
        bindInviteButton(holder, bean.user)
        /** 配置其他信息: 头像 昵称 备注 */
        bindUserDetails(holder, bean.user, gameId, scene)

        /** 配置 空函数 留作占位 */
        noOpBindUser(holder, bean.user)

        /** 配置 VIP 图标 */
        bindVipIcon(holder, gameId)

        // Observes the profile keyed by uuid and scene with this item as owner, so updates arrive
        // only while the lifecycle is active.
        if (AppConfig2.isSubscribeEnabled()) {
            /** 更新用户信息 */
            (ServiceLocator.getService(IUserProfileService::class.java))
                .getUserLiveData(bean.uuid.orEmpty(), bean.scene)
                .observe(this, Observer<User?> {
                    user: User? ->

                    if (user != null) {
                        // Storing the fresh user lets later binds, bindVipIcon and
                        // finishWithResult read it from bean without waiting for LiveData.
                        bean.user = user
                        /** 更新视图 */
                        bindUserDetails(holder, user, gameId, scene)
                        // Only user details are refreshed here; online state, button and VIP icon
                        // keep what the bind set.
                        noOpBindUser(holder, user)
                    }
                })
        }

        if (showChatEntry) {
            // In chat-picker mode a row tap ends the screen with this friend as the result.
            holder.itemView.setOnClickListener { finishWithResult() }
        }

        if (AppConfig2.isSubscribeEnabled()) {
            // UI Element
            val subscribeIcon: ImageView = holder.findView(R.id.game_friend_subscribe_iv)

            // A long press opens the subscribe menu; returning true consumes the event so no click
            // follows it.
            holder.itemView.setOnLongClickListener socketMenu@{
                v : View ->
                showSubscribeMenu(v, subscribeIcon, bean)
                return@socketMenu true
            }
        }
    }

    /** ═════════════════════════════════════════════════════════════════════════════════
     *  Functions
     */

    /**
     * 综合 昵称 和 备注 进行视图上的更新
     */
    private fun bindFriendName(holder: LegoViewHolder, nickName: String?) {
        val name = holder.findView<UserNameTextView>(R.id.game_friend_tv_name)
        // The name goes through highlightKeyword, so it shows the search match colored.
        name.text = highlightKeyword(nickName)
    }

    /**
     * Finds the first case-insensitive match of the "keyword" context value and colors it with
     * VAL_C0. For example, text "AbcDef" with keyword "cd" gives pos 2 and a span over 2..4
     * ("cD"). Null text returns "", and an empty keyword or no match returns the text unchanged.
     */
    private fun highlightKeyword(text: String?): CharSequence {
        if (text == null) {
            return ""
        }
        val keyword = getContextData<String>("keyword")
        if (keyword.isNullOrEmpty()) {
            return text
        }
        val spanText = SpannableStringBuilder(text)
        // Both sides are lowercased with the default locale so matching ignores case, and the
        // found index is then applied to the original builder.
        val pos = spanText.toString().lowercase(Locale.getDefault())
            .indexOf(keyword.lowercase(Locale.getDefault()))
        if (pos == -1) {
            return text
        }
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the match is not colored.
        spanText.setSpan(
            object : ForegroundColorSpan(context.resources.getColor(R.color.VAL_C0)) {

            },
            pos,
            pos.plus(keyword.length),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spanText
    }

    /**
     * 为订阅图标进行配置
     * @param gameId String 游戏 uri
     * @param scene String 游戏大区
     */
    private fun bindSubscribeIcon(holder: LegoViewHolder, gameId: String, scene: String) {
        val icon: ImageView = holder.findView(R.id.game_friend_subscribe_iv)
        // With subscriptions off the icon is hidden and no handler is created, so toggleSubscribe
        // would find subscribeHandler unchanged.
        if (!AppConfig2.isSubscribeEnabled()) {
            /** 未开启订阅，隐藏 */
            icon.visibility = View.GONE
            return
        }

        // Default handler; bindInviteButton runs later in the same bind and may swap it for
        // RemindServiceImpl when the game id is "lol".
        subscribeHandler = SubscribeReminderImpl()
        /** 显示订阅图标 */
        icon.visibility = if (bean.subscribed) View.VISIBLE else View.GONE
    }

    /**
     * 对用户信息进行绑定设置
     * @param user User? 用户信息
     * @param gameId String 游戏 uri
     * @param scene String 游戏大区
     */
    private fun bindUserDetails(holder: LegoViewHolder, user: User?, gameId: String, scene: String?) {
        // UI Elements
        /** 头像 */
        val avatar: UserAvatarView = holder.findView(R.id.game_friend_iv_friend_avatar)
        /** 用户名 */
        val name: UserNameTextView = holder.findView(R.id.game_friend_tv_name)
        /** 社区名字 */
        val desc: TextView = holder.findView(R.id.game_friend_community_name)
        /** 社区等级：例如 Lv20 */
        val info: TextView = holder.findView(R.id.game_friend_community_level)
        /** 贵族等级 Icon */
        val level: ImageView? = holder.findView(R.id.iv_level)
        /** 社区标签信息：例如 铜牌 白银等 */
        val labels: LabelsView = holder.findView(R.id.game_friend_community_labels)

        // Without a profile the row falls back to the entity's avatar and role name, hides the
        // labels and clears the description.
        if (user == null) {
            /** 重置视图，再进行配置 */

            /** 未设置 user 的时候，使用 bean 中的头像和角色名进行配置 */
            ImageLoader3.load(
                avatar.context,
                bean.avatarUrl,
                avatar,
                R.drawable.default_l_light
            )
            name.text = if (bean.roleName == null) {
                ""
            } else {
                bean.roleName
            }
            labels.visibility = View.GONE
            desc.text = ""
            return
        }

        // Reads bean.user instead of the parameter; in the LiveData path they match because
        // bean.user was assigned just before this call.
        val game = bean.user?.gameInfoList?.first()

        /** 用户头像 */
        val avatarUrl = if (bean.avatarUrl == null) {
            game?.gameHeadUrl
        } else {
            bean.avatarUrl
        }

        ImageLoader3.load(
            avatar.context,
            avatarUrl,
            avatar,
            R.drawable.sns_default
        )

        /** 用户名 */
        val roleName = if (bean.roleName == null) {
            game?.roleName
        } else {
            bean.roleName
        }

        /** 用户备注名 */
        val remarkName = game?.remarkName
        // A remark becomes the main name and the role name moves to the description; without a
        // remark the role name is the main name and the community name is the description. Both
        // are highlighted.
        if (remarkName.isNullOrEmpty()) {
            bindFriendName(holder, roleName ?: "")
            desc.text = highlightKeyword(user.communityInfo?.name)
        } else {
            bindFriendName(holder, remarkName)
            desc.text = highlightKeyword(roleName)
        }

        // With subscriptions on, the game level badge replaces the level icon; for example, level
        // 70 shows "Lv70", while level 0 or a missing game hides the badge. Otherwise LevelUtils
        // sets the icon from the community info.
        if (AppConfig2.isSubscribeEnabled()) {
            level?.visibility = View.GONE
            /** 用户游戏等级 Lv70 */
            val gameLevel: Int = (game?.level ?: 0)
            if (gameLevel == 0) {
                info.visibility = View.GONE
            } else {
                ViewStyler.setTextColor(info, "#50C3B5")
                ViewStyler.setBackgroundColor(info, "#50C3B5", 31)
                info.text = String.format("Lv%d", gameLevel)
                info.visibility = View.VISIBLE
            }
        } else {
            info.visibility = View.GONE
            LevelUtils.showLevelIcon(bean.user?.communityInfo, level)
        }

        labels.visibility = View.VISIBLE
        // Only games with a non-empty tier become labels, each one styled by LabelTextFormatter.
        labels.setLabels(
            user.gameInfoList?.filter {
                !(it.tier).isNullOrEmpty()
            },
            LabelTextFormatter
        )

        // Tapping the avatar opens the profile route built from uuid and scene, then reports the
        // click together with whether the IP update time is after SubscribeConfig.cutoffDate.
        avatar.setOnClickListener {

            /** 打开用户信息页 */
            val routePath = UserRoute.buildUserUrl(
                bean.uuid, bean.scene, scene, 1,
                UserArgLoc.friendFollowList
            )

            ActivityRouteManager.getInstance().jump(it.context, routePath)
            val userCommunityinfoIpupdateTs = bean.user?.communityInfo?.ip_update_ts ?: 0L
            // ip_update_ts is treated as seconds: 1600000000 becomes 1600000000000 ms for Date; a
            // missing value gives 0.
            val updateDate = Date(userCommunityinfoIpupdateTs.times(1000))

            MtaHelper.build("friend_list_click")
                .prop("target_uuid", bean.targetUuid)
                .prop("aclos_status", bean.onlineStatus)
                .prop("friend_name", bean.roleName)
                .prop("val_app_status", updateDate.after(SubscribeConfig.cutoffDate).toOneZeroString()).traceEvent()
        }
    }

    /**
     * Called from both bind paths, but it has an empty body and so has no effect.
     */
    private fun noOpBindUser(holder: LegoViewHolder, user: User?) {}

    /**
     * 根据入口和版本进行 [邀请] 按钮的视图配置
     * @param user User? 用户信息
     */
    private fun bindInviteButton(holder: LegoViewHolder, user: User?) {
        // Without a user the button is left as it is; it is hidden only after this check.
        if (user == null) {
            return
        }

        val inviteBtn: TextView = holder.findView(R.id.game_friend_opt_btn)

        /** 先隐藏 邀请 按钮 */
        inviteBtn.visibility = View.GONE

        // Branches are checked in order. Invite enabled with an empty search type gives the
        // subscribe toggle, and "share" requires subscriptions enabled. Any other case leaves the
        // button hidden.
        when {
            AppConfig2.isInviteEnabled() && searchType.isEmpty() -> {

                /** 对 订阅提醒 按钮进行配置 */
                bindSubscribeAction(inviteBtn, user)
            }
            AppConfig2.isSubscribeEnabled() && searchType == "share" -> {

                /** 对 发送 按钮进行配置 */
                bindShareButton(inviteBtn, user)
            }
        }
    }

    /**
     * 配置 订阅提醒 按钮
     * @param inviteBtn TextView 邀请按钮
     * @param user User 用户信息
     */
    private fun bindSubscribeAction(inviteBtn: TextView, user: User) {
        // The text is cleared and the size fixed at 52x26 dp; the selector background shows the
        // state through isSelected.
        inviteBtn.text = ""
        val lp: ViewGroup.LayoutParams? = inviteBtn.layoutParams
        lp?.width = ConvertUtils.dp2px(52.0F)
        lp?.height = ConvertUtils.dp2px(26.0F)
        val scene = getContextData<String>("scene") ?: ""
        val gameId = getContextData<String>("game_id") ?: ""

        // The handler is picked by game id; any other id hides the button and sets no listener.
        when (gameId) {
            "lol" -> {
                subscribeHandler = RemindServiceImpl()
            }
            "agame" -> {
                subscribeHandler = SubscribeReminderImpl()
            }
            else -> {
                /** 隐藏 按钮 */
                inviteBtn.visibility = View.GONE
                return
            }
        }

        /* 显示 */
        inviteBtn.visibility = View.VISIBLE

        /* LOL & AG 都需要 */
        inviteBtn.setBackgroundResource(R.drawable.friend_game_subscrib_selector)
        // The selected state mirrors bean.subscribed so the selector draws the current state.
        inviteBtn.isSelected = bean.subscribed
        inviteBtn.setOnClickListener(object : SafeClickListener() {

            // Decides the direction from bean.subscribed at tap time. Bean, button, report and the
            // "event_switch_subscribe" event change only inside the handler's callback, so a
            // handler that never calls back leaves everything unchanged.
            override fun onSafeClick(v: View) {
                if (bean.subscribed) {
                    /* 取消订阅 */
                    subscribeHandler?.unsubscribe(
                        v.context,
                        scene,
                        bean.scene.orEmpty()
                    ) {
                        bean.subscribed = false
                        /* 更新状态 */
                        inviteBtn.isSelected = false
                        /* 发送事件 */
                        MtaHelper.build("friend_reminder_delete")
                            .prop("target_uuid", bean.targetUuid).traceEvent()
                        publishEvent("event_switch_subscribe", bean)
                    }
                } else {
                    /* 增加订阅 */
                    subscribeHandler?.subscribe(
                        v.context,
                        scene, bean.scene.orEmpty()
                    ) {
                        bean.subscribed = true
                        /* 更新状态 */
                        inviteBtn.isSelected = true
                        /* 发送事件 */
                        MtaHelper.build("friend_reminder_subscribe")
                            .prop("target_uuid", bean.targetUuid).traceEvent()
                        publishEvent("event_switch_subscribe", bean)
                    }
                }
            }
        })
    }

    /**
     * 绑定 发送聊天消息 按钮的视图信息
     * @param inviteBtn TextView 邀请按钮
     * @param user User 用户信息
     */
    private fun bindShareButton(inviteBtn: TextView, user: User) {
        /* 显示 */
        inviteBtn.visibility = View.VISIBLE
        // An item already sent is shown disabled without installing a new send listener.
        if (inviteSent) {
            InviteButtonDisabler(inviteBtn)
            return
        }
        inviteBtn.isEnabled = true
        inviteBtn.text = "发送"
        inviteBtn.setOnClickListener(object : SafeClickListener() {

            override fun onSafeClick(v: View) {
                /** 绑定分享按钮，发送消息 */

                val shareMsg =
                    ShareMsg("title", "content",
                        "",
                        "",
                        "",
                        "",
                        ""
                    )

                // Built from the session id (or ""), the target uuid and the "scene" context value
                // next to the friend's scene.
                val chatParam =
                    ChatParam(
                        bean.sessionId.orEmpty(),
                        "",
                        bean.targetUuid,
                        1,
                        getContextData<String>("scene"),
                        bean.scene
                    )

                ServiceLocator.getService(IChatDataService::class.java).sendShareMessage(chatParam, shareMsg)

                // Set right after the call, without waiting on any send result, so the button
                // disables immediately.
                inviteSent = true

                /* 更新邀请按钮 */
                InviteButtonDisabler(inviteBtn)
            }
        })
    }

    /**
     * Hides the state label for an empty status. Otherwise it shows the status text and tints the
     * offline drawable with onlineStatusColor, for example "#33CC33". A color that fails to parse
     * is caught, so the icon keeps its own color.
     */
    private fun bindOnlineState(holder: LegoViewHolder, data: GameFriendEntity) {
        val item: View = holder.itemView
        val ctx: Context? = item.context
        if (ctx != null) {
            val tvState: TextView = holder.findView(R.id.game_friend_tv_friend_state)
            /** 加载资源信息 */
            val drawable: Drawable? = ResourcesCompat.getDrawable(
                ctx.resources,
                R.drawable.res_state_offline, null
            )
            // When the drawable can't be loaded, the label's visibility and text are left
            // untouched.
            if (drawable != null) {
                if (StringUtils.isEmpty(data.onlineStatus)) {
                    tvState.visibility = View.GONE
                    return
                }
                tvState.visibility = View.VISIBLE
                /** 显示状态文本 */
                tvState.text = data.onlineStatus

                try {
                    Logger2.i(TAG,
                        data.user?.communityInfo?.name + ",online_status:" + data.onlineStatus + "," +
                            "online_status_color" +
                            ":" + data.onlineStatusColor
                    )
                    // SRC_OVER draws the parsed color over the drawable's pixels.
                    drawable.setColorFilter(
                        Color.parseColor(data.onlineStatusColor),
                        PorterDuff.Mode.SRC_OVER
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                tvState.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            }
        }
    }

    /**
     * 配置 手机用户 图标
     * @param gameId String 游戏 Uri
     */
    private fun bindVipIcon(holder: LegoViewHolder, gameId: String) {
        // Shows the phone-user icon only for "agame" friends whose IP update time is after
        // agameCutoffDate; a missing community info hides it.
        val vipIcon: ImageView = holder.findView(R.id.game_friend_iv_vip)

        val communityInfo = bean.user?.communityInfo
        if (communityInfo == null) {
            vipIcon.visibility = View.GONE
            return
        }
        Logger2.d(
            TAG,
            "bind user :" + communityInfo.name.toString() + "friend.user.communityInfo" +
                ".ip_update_ts " +
                "= " + communityInfo.ip_update_ts
        )

        /* 图标匹配 */
        val updateDate = Date(communityInfo.ip_update_ts.times(1000))
        if (gameId == "agame" && updateDate.after(agameCutoffDate)) {
            vipIcon.visibility = View.VISIBLE
            vipIcon.setImageResource(R.drawable.friend_game_is_phone_user)
        } else {
            vipIcon.visibility = View.GONE
        }
    }

    /**
     * Works only when the item's context is an Activity. It returns uuid, scene, role name and
     * community name (or "") with RESULT_OK, then finishes.
     */
    private fun finishWithResult() {
        val activity = this.context as? Activity
        if (activity != null) {
            val result = Intent()
            result.putExtra("friendUuid", bean.uuid)
            result.putExtra("friendScene", bean.scene)
            result.putExtra("friendRoleName", bean.roleName)
            val communityName = bean.user?.communityInfo?.name ?: ""
            result.putExtra("friendCommunityName", communityName)
            activity.setResult(Activity.RESULT_OK, result)
            activity.finish()
        }
    }

    companion object {
        private const val TAG = "GameFriendLegoItem"

        /**
         * Fixed cutoff for bindVipIcon, built with the Date(year, month, day, ...) constructor,
         * which counts the year from 1900 and the month from 0.
         */
        private val agameCutoffDate = Date(123, 6, 12, 0, 0, 0)
    }

    private fun showSubscribeMenu(
        menuRootView: View,
        iconView: ImageView,
        data: GameFriendEntity?
    ) {
        // A null entity opens no menu.
        if (data == null) {
            return
        }

        val scene = getContextData<String>("scene")
        val gameId = getContextData<String>("game_id")
        // The menu has one entry, whose text depends on data.subscribed.
        val items = if (AppConfig2.getCurrentGameZone() == GameZone.CodeV.zoneName) {
            if (data.subscribed) {
                arrayOf<CharSequence>("取消订阅提醒")
            } else {
                arrayOf<CharSequence>("订阅提醒")
            }
        } else {
            if (data.subscribed) {
                arrayOf<CharSequence>("取消订阅提醒")
            } else {
                arrayOf<CharSequence>("订阅提醒")
            }
        }
        DialogUtil.showListDialog(
            context, null,
            items
        ) { parent, view, position, id ->
            if (position == 0) {
                // Entry 0 flips the subscription through subscribeHandler.
                toggleSubscribe(data, menuRootView, iconView)
            }
            // Entry 1 opens a confirmation dialog, and the delete request is sent only on
            // BUTTON_POSITIVE.
            if (position == 1) {
                val dialog = DialogBuilder(context).setTitle("删除好友")
                    .setMessage("删除好友将同步游戏内好友列表，是否删除？").setPositiveText("确认删除")
                    .setPositiveTextColor(context.resources.getColor(R.color.C7))
                    .setPositiveListener { dialog, which ->
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            sendDeleteRequest(data)
                        }
                    }.setNegativeText("取消")
                    .setNegativeTextColor(context.resources.getColor(R.color.C8))
                dialog.show()
            }
        }
    }

    /**
     * Toggles the subscription from the long-press menu; on success it updates the entity and the
     * small icon instead of the button, and publishes no event.
     */
    private fun toggleSubscribe(
        data: GameFriendEntity,
        menuRootView: View,
        iconView: ImageView
    ) {
        /* LOL & AG 都需要 */
        if (data.subscribed) {
            // The user's scene comes from context data, defaulting to "", and the friend's scene
            // from the entity.
            subscribeHandler?.unsubscribe(menuRootView.context, getContextData<String>("scene").orEmpty(), data.scene.orEmpty()) {
                data.subscribed = false
                /* 更新状态 */
                iconView.visibility = View.GONE
                /* 发送事件 */
                MtaHelper.build("friend_reminder_delete")
                    .prop("target_uuid", data.targetUuid)
                    .traceEvent()
            }
        } else {
            subscribeHandler?.subscribe(menuRootView.context, getContextData<String>("scene").orEmpty(), data.scene.orEmpty()) {
                data.subscribed = true
                iconView.visibility = View.VISIBLE
                /* 发送事件 */
                MtaHelper.build("friend_reminder_subscribe")
                    .prop("target_uuid", data.targetUuid).traceEvent()
            }
        }
    }

    /**
     * Posts DeleteFriendRequest with the user's and friend's scenes. Success posts
     * DeleteFriendEvent with target uuid and scene through EventCenter, and failure logs the code
     * and shows errMsg as a toast. This item changes no state itself.
     */
    private fun sendDeleteRequest(data: GameFriendEntity) {
        val scene = getContextData<String>("scene") ?: ""
        val friendScene = data.scene
        DeleteFriendRequest(scene, friendScene).post(object : BaseProtocol.ProtocolCallback<GameFriendDelRsp> {
            override fun onSuccess(response: GameFriendDelRsp?, isIgnoreSupportFrequency: Boolean) {
                Logger2.d(
                    TAG,
                    "deleteFriend success, friendScene=" + data.scene
                )

                //发事件
                EventCenter.getInstance().post(
                    DeleteFriendEvent(
                        data.targetUuid,
                        data.scene
                    )
                )
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                Logger2.e(
                    TAG,
                    "deleteFriend fail, errCode=$errCode, errMsg=$errMsg"
                )
                ToastUtil.show(errMsg)
            }
        })
    }

    /** ============================================================
     *  Lifecycle
     */

    override fun getLifecycle(): Lifecycle {
        // Returns the item's own registry, so LiveData observers follow this row rather than the
        // host screen.
        return lifecycleRegistry
    }

    override fun onViewAttachedToWindow(v: View) {
        // Reattaching resumes the lifecycle so observers get the latest user again.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onViewDetachedFromWindow(v: View) {
        // Detaching destroys the lifecycle, which makes LiveData remove this item's observers.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }
}
