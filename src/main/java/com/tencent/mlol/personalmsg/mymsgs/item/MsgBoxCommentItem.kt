/*
 * Binds one message-box entry into a recycled list row. The row shows the operator's avatar, name,
 * level, gender and game tags, a reply button or deletion label, and a preview card of the topic
 * the message refers to. The item is its own LifecycleOwner. onBindViewHolder looks up every view,
 * restarts the lifecycle, and then subscribes to profile LiveData, so bindUserInfo and the
 * topic-author callbacks run whenever the profile service publishes. Each rebind and each detach
 * drives the lifecycle to DESTROYED, which drops the observers left by the earlier bind.
 */
package com.tencent.mlol.personalmsg.mymsgs.item

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.AppConfig2
import com.tencent.richtext.HtmlTextConverter
import com.tencent.emote.component.EmoteManager
import com.tencent.kit.dsl.setVisibleOrGone
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.mlol.personalmsg.impl.R
import com.tencent.mlol.personalmsg.new_protocol.msg.MsgBoxItem
import com.tencent.mlol.personalmsg.new_protocol.msg.MsgTypeHelper
import com.tencent.mlol.personalmsg.new_protocol.msg.MsgTypeMapper
import com.tencent.profile.user.level.LevelUtils
import com.tencent.profile.user.entity.IUserProfileService
import com.tencent.profile.user.entity.User
import com.tencent.wegame.comment.view.CommentTextLayout
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegamex.service.ServiceLocator
import com.tencent.wgx.utils.TimeFormatter
import com.tencent.wgx.utils.ViewStyler
import com.tencent.wgx.utils.click.SafeClickListener
import com.tencent.zm.uploader.utils.CDNPictureUtils

/**
 * Base list item of the message box: binds the operator's profile and the topic the message refers to.
 */
abstract class MsgBoxCommentItem(context: Context, msgBoxItem: MsgBoxItem?) :
        BaseBeanItem<MsgBoxItem>(context, msgBoxItem), View.OnAttachStateChangeListener, LifecycleOwner {

    /**
     * These view references are filled in onBindViewHolder, and reading one before the first bind
     * throws UninitializedPropertyAccessException. They are protected so subclasses can use them
     * after calling super.onBindViewHolder. They are reassigned on each bind because the item may
     * land on a different view holder.
     */
    protected lateinit var headView: RoundedImageView
    protected lateinit var headBoxView: ImageView
    protected lateinit var nicknameView: TextView
    protected lateinit var communityLevelView: TextView
    protected lateinit var communityLevelIv: ImageView
    protected lateinit var genderView: ImageView
    protected lateinit var timeView: TextView
    protected lateinit var replyButton: Button
    protected lateinit var stateView: TextView
    protected lateinit var contentContainer: View
    protected lateinit var contentFriendTextView: CommentTextLayout
    protected lateinit var msgCommentTrendView: View
    protected lateinit var contentTargetTextView: CommentTextLayout
    protected lateinit var praiseIcon: View
    protected lateinit var trendUserNameView: TextView
    protected lateinit var trendContentLayoutView: View
    protected lateinit var teamInviteLayout: View
    protected lateinit var trendTextView: TextView
    protected lateinit var videoIcon: ImageView
    protected lateinit var trendSecondImg: RoundedImageView
    protected lateinit var trendImgView: RoundedImageView
    protected lateinit var sourceView: TextView
    protected lateinit var gameInfoContainer: LinearLayout
    /**
     * Attaching moves the lifecycle to RESUMED, so observers registered while bound become active
     * and receive the latest LiveData value.
     */
    override fun onViewAttachedToWindow(v: View) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    /**
     * DESTROYED makes LiveData remove every observer tied to this owner. A later reattach resumes
     * the lifecycle, but the removed observers stay gone until the next bind registers new ones.
     */
    override fun onViewDetachedFromWindow(v: View) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    /**
     * One registry lives as long as the item object and is shared by all of its binds, which is
     * why each bind destroys it first.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    /**
     * The layout must contain every id looked up in onBindViewHolder, including those read only
     * through the protected fields.
     */
    override fun getLayoutId(): Int {
        return R.layout.msg_box_comment_mlol_lego_item
    }

    /**
     * The order matters: views are found first, then the lifecycle is restarted, and only then are
     * observers added. LiveData ignores observe calls made while the owner is DESTROYED.
     */
    override fun onBindViewHolder(viewHolder: LegoViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        headView = viewHolder.findViewById(R.id.user_header)
        headBoxView = viewHolder.findViewById(R.id.user_header_box)
        nicknameView = viewHolder.findViewById(R.id.user_nickname)
        communityLevelView = viewHolder.findViewById(R.id.tv_community_level)
        communityLevelIv = viewHolder.findViewById(R.id.iv_level)
        genderView = viewHolder.findViewById(R.id.user_sex)
        timeView = viewHolder.findViewById(R.id.time)
        replyButton = viewHolder.findViewById(R.id.reply)
        stateView = viewHolder.findViewById(R.id.state)
        contentContainer = viewHolder.findViewById(R.id.content)
        contentFriendTextView = viewHolder.findViewById(R.id.content_friend_with_gif)
        msgCommentTrendView = viewHolder.findViewById(R.id.msg_comment_trend)
        contentTargetTextView = viewHolder.findViewById(R.id.content_self_textwithgifview)
        praiseIcon = viewHolder.findViewById(R.id.praise_icon)
        trendUserNameView = viewHolder.findViewById(R.id.trend_user_name)
        trendContentLayoutView = viewHolder.findViewById(R.id.trend_content_layout)
        trendTextView = viewHolder.findViewById(R.id.trend_text)
        videoIcon = viewHolder.findViewById(R.id.video_icon)
        trendSecondImg = viewHolder.findViewById(R.id.trend_second_img)
        trendImgView = viewHolder.findViewById(R.id.trend_img)
        sourceView = viewHolder.findViewById(R.id.source)
        gameInfoContainer = viewHolder.findViewById(R.id.game_info_container)
        teamInviteLayout = viewHolder.findViewById(R.id.content_team_invite)

        // Removing before adding keeps a single listener registration when the item is bound to
        // the same view again.
        viewHolder.itemView.removeOnAttachStateChangeListener(this)
        viewHolder.itemView.addOnAttachStateChangeListener(this)
        // Restart the lifecycle so observers from a previous bind are removed
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        // Returning to RESUMED makes the observers added below active at once, even before the
        // view is attached.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)

        // Only the first operator is used. A null or empty operator list gives an empty uuid,
        // which is still passed to the profile service.
        val uuid = bean.operatorUserList?.firstOrNull()?.uuid ?: ""

        // The observer can fire at once with a value the LiveData already holds, and again on each
        // update, rebinding the header each time.
        ServiceLocator.getService(IUserProfileService::class.java)
                .getUserLiveData(uuid, "")
                .observe(this, Observer {
                    bindUserInfo(it)
                })

        // State and content depend only on the bean, so they are bound synchronously, whether or
        // not the profile has arrived.
        updateStateView()
        bindContent()
    }

    /**
     * A null user resets the nickname and gender to placeholders instead of leaving the previous
     * row's values. Outside lite mode the level text falls back to Lv1, while in lite mode both
     * level views are hidden.
     */
    private fun bindUserInfo(user: User?) {
        if (user == null) {


            if (!AppConfig2.isLiteMode()) {
                communityLevelView.visibility = View.VISIBLE
                communityLevelView.visibility = View.GONE
                communityLevelView.text = "Lv1"
            } else {
                communityLevelView.visibility = View.GONE
                communityLevelIv.visibility = View.GONE

            }
            nicknameView.text = ""
            genderView.visibility = View.GONE
            return
        }
        // The uuid comes from the bean, not from the user, so clicks open the operator named in
        // the message.
        val uuid = bean.operatorUserList?.firstOrNull()?.uuid ?: ""
        // The default avatar is set before loading, so a recycled view does not show the previous
        // user's picture while the new one loads.
        headView.setImageResource(R.drawable.sns_default)
        val communityInfo = user.communityInfo
        ImageLoader3.load(context, communityInfo.smallHeadUrl, headView)
        // The avatar and the nickname share one action, which routes to the operator and records a
        // click event.
        headView.setOnClickListener {
            openMsgTarget(bean.msgType, uuid)

        }
        nicknameView.setOnClickListener {
            openMsgTarget(bean.msgType, uuid)
        }
        nicknameView.text = communityInfo.name
        // Outside lite mode the level is written as text, for example Lv5 for communityLevel 5.
        // Lite mode leaves the level to LevelUtils, which draws it into the icon view.
        if (!AppConfig2.isLiteMode()) {
            communityLevelView.visibility = View.VISIBLE
            communityLevelView.visibility = View.GONE
            communityLevelView.text = "Lv${communityInfo.communityLevel}"
        } else {
            communityLevelView.visibility = View.GONE
            LevelUtils.showLevelIcon(communityInfo, communityLevelIv)
        }

        // isBoy chooses the male or female icon only when isShowGender is set.
        if (communityInfo.isShowGender) {
            if (communityInfo.isBoy) {
                genderView.setImageResource(R.drawable.user_male)
            } else {
                genderView.setImageResource(R.drawable.user_female)
            }
        } else {
            genderView.visibility = View.GONE
        }
        genderView.visibility = View.VISIBLE
        bindGameInfo(user)
        //捏脸头像框==============================
        headBoxView.setVisibleOrGone(!communityInfo.head_box_small_url.isNullOrEmpty())
        // The frame overlay is shown only for a non-empty small frame URL, as set just above, and
        // that same URL is then passed to the loader.
        ImageLoader3.load(context, communityInfo.head_box_small_url, headBoxView)
    }

    /**
     * The container is cleared first so a recycled row keeps no tags from an earlier user. A null
     * or empty list leaves it empty.
     */
    private fun bindGameInfo(user: User) {
        gameInfoContainer.removeAllViews()
        val gameInfoList = user.gameInfoList

        if (gameInfoList == null || gameInfoList.isEmpty()) {
            return
        }
        val views = ArrayList<TextView>()
        for (item in gameInfoList) {
            // Each tag is inflated with the container as parent for its layout params but is not
            // attached, so tags can be added afterwards in list order.
            val view = LayoutInflater.from(context).inflate(R.layout.comment_game_info, gameInfoContainer, false) as TextView
            ViewStyler.setTextColor(view, item.gameColor)
            ViewStyler.setBackgroundColor(view, item.gameColor, 31)
            // With a tier, the tag reads the short name, a space, then the tier, so short name A
            // with tier B gives "A B". Without a tier, only the short name is shown.
            if (!TextUtils.isEmpty(item.tier)) {
                view.text = "${item.gameShortName} ${item.tier}"
            } else {
                view.text = item.gameShortName
            }
            views.add(view)
        }

        for (view in views) {
            gameInfoContainer.addView(view)
        }
    }

    /**
     * Routes to the target named by uuid, then records an event labelled by message type. Comment
     * types are checked first, then praise, and every other type gets the third label.
     */
    protected fun openMsgTarget(msgType: Int, uuid: String?) {
        ActivityRouteManager.getInstance().jump(context, uuid)
        var msgTypeName = ""
        if (MsgTypeHelper.isComment(MsgTypeMapper.map(msgType))) {
            msgTypeName = "评论"
        } else if (MsgTypeHelper.isPraise(MsgTypeMapper.map(msgType))) {
            msgTypeName = "赞"
        } else {
            msgTypeName = "组队邀约"
        }

        MtaHelper.build("60455").modeId(3040).prop("msgType", msgTypeName).traceEvent()

    }

    /**
     * State 0 shows the reply button and hides the label, and any other state does the opposite.
     * For example, state 3 gives the third label, and an unlisted value such as 5 falls to the
     * generic label.
     */
    private fun updateStateView() {
        val state = bean.state
        if (state == 0) {
            replyButton.visibility = View.VISIBLE
            stateView.visibility = View.GONE
        } else {
            replyButton.visibility = View.GONE
            stateView.visibility = View.VISIBLE
            when (state) {
                1 -> stateView.text = "已被你删除"
                2 -> stateView.text = "已被作者删除"
                3 -> stateView.text = "已被管理员删除"
                else -> stateView.text = "已删除"
            }
        }
    }

    private fun bindContent() {
        val notifyInfo = bean.notifyInfo

        // from_msg wins when it is non-empty. Otherwise a label is derived from sourceType, with a
        // missing type treated as 0. If both are empty, the source line is hidden.
        var sourceText = notifyInfo?.from_msg
        if (sourceText.isNullOrEmpty()) {
            sourceText = MsgTypeHelper.getSourceText(notifyInfo?.sourceType ?: 0)
        }
        if (!TextUtils.isEmpty(sourceText)) {
            sourceView.visibility = View.VISIBLE
            sourceView.text = sourceText
        } else {
            sourceView.visibility = View.GONE
        }
        // The value is multiplied by 1000 before formatting, so 1_700_000_000 becomes
        // 1_700_000_000_000. A missing timestamp formats 0.
        timeView.text = TimeFormatter.format((bean.msgTimestamp?.msgSec ?: 0L) * 1000)
        msgCommentTrendView.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {

                // jump_info is tried first, and detail_url is used only when that jump returns
                // false. The bean is read at click time, not at bind time.
                if (!ActivityRouteManager.getInstance().jump(context, bean.notifyInfo?.topicData?.jump_info)) {
                    ActivityRouteManager.getInstance().jump(context, bean.notifyInfo?.topicData?.detail_url)
                }

            }
        })



        trendContentLayoutView.visibility = View.VISIBLE

        // If a target comment id or target content is present, the card gets the highlighted
        // background and inner padding. Otherwise it gets the plain topic background and zero
        // padding, so a recycled row is reset either way.
        if (!bean.notifyInfo?.targetCommentId.isNullOrEmpty() || !bean.notifyInfo?.targetContent.isNullOrEmpty()) {
            trendContentLayoutView.setBackgroundColor(context.resources.getColor(R.color.color_17))
            val padding = context.resources.getDimensionPixelSize(R.dimen.msg_trend_padding)
            msgCommentTrendView.setPadding(padding, padding, padding, padding)
        } else {
            trendContentLayoutView.setBackgroundColor(context.resources.getColor(R.color.msg_topic_content_bg))
            msgCommentTrendView.setPadding(0, 0, 0, 0)
        }

        val title = bean.notifyInfo?.topicData?.title
        val ownId = bean.notifyInfo?.topicData?.topic_user_id

        trendUserNameView.setSingleLine(true)

        // Without a title, the line shows the topic author's name, filled later by bindTrendUser
        // in a fixed color. With a title, the click listener is cleared so a recycled row drops
        // one set for an earlier author.
        if (TextUtils.isEmpty(title)) {
            trendUserNameView.setTextColor(0xFF416A74.toInt())

            ServiceLocator.getService(IUserProfileService::class.java)
                    .getUserLiveData(ownId.orEmpty())
                    .observe(this, Observer { data: User? -> bindTrendUser(data) })
        } else {
            trendUserNameView.text = EmoteManager.getInstance().parse(title)
            trendUserNameView.setTextColor(context.resources.getColor(R.color.color_21))
            trendUserNameView.setOnClickListener(null)
        }

        // An empty picture URL switches the card to the topic author's avatar in the second image
        // view. Otherwise the 480-size picture loads over a placeholder.
        val url = CDNPictureUtils.buildPicUrl(bean.notifyInfo?.topicData?.pic_url, CDNPictureUtils.PicSize._480)
        if (TextUtils.isEmpty(url)) {
            // topic用户的头像
            trendImgView.visibility = View.GONE
            trendSecondImg.visibility = View.VISIBLE

            // This second subscription to the author's LiveData only loads the avatar. Like the
            // name observer, it is removed by the next bind's ON_DESTROY.
            ServiceLocator.getService(IUserProfileService::class.java)
                    .getUserLiveData(ownId.orEmpty())
                    .observe(this, object : Observer<User> {
                        override fun onChanged(o: User?) {
                            ImageLoader3.load(context, o?.communityInfo?.headUrl, trendSecondImg)
                        }

                    })
        } else {
            trendImgView.visibility = View.VISIBLE
            trendSecondImg.visibility = View.GONE
            trendImgView.setImageResource(R.drawable.default_l_light)
            ImageLoader3.load(context, url, trendImgView)
        }
        trendUserNameView.visibility = View.VISIBLE
        trendTextView.visibility = View.VISIBLE

        // 摘要
        val digest = bean.notifyInfo?.topicData?.digest ?: ""
        // A null digest becomes an empty string before conversion, so the text is set on every
        // bind.
        trendTextView.text = HtmlTextConverter(digest).convert()
    }
    /**
     * A null user leaves the name line unchanged. A non-null user gets its parsed name and a click
     * that opens that user.
     */
    private fun bindTrendUser(data: User?) {
        if (data != null) {
            trendUserNameView.setOnClickListener(UserNameClickListener(data))
            trendUserNameView.text = EmoteManager.getInstance().parse(data.communityInfo.name)
        }
    }


    /**
     * Holds the User given at creation, so the click opens that user's uuid even if the profile
     * LiveData changes later.
     */
    class UserNameClickListener internal constructor(private val user: User) : SafeClickListener() {

        override fun onSafeClick(v: View) {
            ActivityRouteManager.getInstance().jump(v.context, user.communityInfo.uuid)
        }
    }


}
