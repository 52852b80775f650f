/*
 * Shows the detail card for one post, fetched by id when the item is built. A successful response
 * is stored in topicData, shared with the activity's PostInfoViewModel and the comment data
 * service, and then followed by a load of the author's profile. Each response and profile load
 * calls notifyDataChanged, and onBindViewHolder hands the stored post to one binder per section.
 * The item stays hidden until a matching post arrives. The video helper is created during binding,
 * so the play, pause and stop calls do nothing before the first bind with a playable video. While
 * attached to an adapter, the item listens for visibility changes to its post and updates the
 * "only me" label in place.
 */
package com.tencent.qt.qtl.activity.ugc.item

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ObjectUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.common.log.Logger2
import com.tencent.community.R
import com.tencent.community.team.v1.CopyTeamInfoDialog
import com.tencent.community.team.v1.TeamCopyRequest
import com.tencent.community.team.v2.TeamInviteCopyDialog
import com.tencent.community.team.v3.TeamInviteView
import com.tencent.container.app.AppConfig
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.AppContext
import com.tencent.container.protocol.BaseProtocol.ProtocolCallback
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.mlol.clipboardparse.api.IClipboardParseService
import com.tencent.mlol.comment.ICommentDataService
import com.tencent.mlol.comment.entity.TopicData
import com.tencent.mlol.download.extend.GameReserveView
import com.tencent.mlol.download.extend.ReserveReportHelper
import com.tencent.profile.user.UserInfoLoader
import com.tencent.profile.user.entity.User
import com.tencent.qt.base.protocol.commentsvr.TopicDataContentType
import com.tencent.qt.qtl.activity.community.PostSchemeHelper
import com.tencent.qt.qtl.activity.community.publish.rate.RateInfoView
import com.tencent.qt.qtl.activity.ugc.base.BaseTopicItem
import com.tencent.qt.qtl.activity.ugc.data.TopicDataBean
import com.tencent.qt.qtl.activity.ugc.helper.PostVideoHelper
import com.tencent.qt.qtl.activity.ugc.helper.TopicEventReporter
import com.tencent.qt.qtl.activity.ugc.item.vote.VoteHelper
import com.tencent.qt.qtl.activity.ugc.protocol.TopicListResult
import com.tencent.qt.qtl.activity.ugc.protocol.TopicRequest
import com.tencent.qt.qtl.activity.ugc.view.PostImageView
import com.tencent.qt.qtl.activity.ugc.view.UgcAwardView
import com.tencent.qt.qtl.activity.ugc.view.UgcHotLabelEntrance
import com.tencent.qt.qtl.activity.ugc.view.UgcTextPostGuideView
import com.tencent.qt.qtl.activity.ugc.viewmodel.PostInfoViewModel
import com.tencent.qt.qtl.activity.ugc.viewmodel.PostUserInfoViewModel
import com.tencent.qt.qtl.follow.FollowManager
import com.tencent.qt.qtl.utils.ScanRecordDataUtils
import com.tencent.richtext.HtmlTextConverter
import com.tencent.wegame.comment.defaultimpl.protocol.PicEntity
import com.tencent.wegame.comment.utils.CountFormatter
import com.tencent.wegamex.service.ServiceLocator
import com.tencent.wgx.utils.DarkModeUtils
import com.tencent.wgx.utils.ScreenUtils
import com.tencent.wgx.utils.TimeFormatter
import com.tencent.wgx.utils.toast.ToastUtil
import com.tencent.wgx.utils.ViewStyler
import com.tencent.wgx.utils.click.SafeClickListener
import org.unbescape.html.HtmlEscape
import java.net.URLEncoder

/**
 * The context is cast to FragmentActivity when a post arrives and to Activity when a video is
 * bound, so the item must be hosted by such an activity.
 */
class PostDetailItem(context: Context, val topicId: String) : BaseTopicItem(context) {
    /**
     * Null until a response whose first topic matches topicId arrives; it is replaced on every
     * later successful response, and onBindViewHolder hides the whole item while it is null.
     */
    var topicData: TopicDataBean? = null
    /**
     * Built on the first bind that finds a playable video and reused afterwards, so later binds
     * keep the helper made from the first bound data.
     */
    private var videoHelper: PostVideoHelper? = null
    private var listener: ItemReadyListener? = null
    /**
     * Kept after bindMeta so onBridge can toggle the label without a rebind; it is null before the
     * first bind, and then onBridge only updates the data.
     */
    private var onlySelfView: TextView? = null
    private var voteHelper: VoteHelper? = null

    /**
     * Set on the first successful response so that the detail exposure, the card exposure and the
     * scan record each happen once per item, even if onSuccess runs again.
     */
    private var exposed = false
    private var referrer = ""
    /**
     * Sent together with referrer in every report this item makes.
     */
    private var referrerExtra = ""

    /**
     * Looked up once at construction; it may be null, so every use goes through a safe call.
     */
    private var followManager: FollowManager? = getService(FollowManager::class.java)

    init {
        // The request starts inside the constructor, so setReferrer has to be called before the
        // response arrives, or the exposure report carries an empty referrer.
        loadData()
    }

    override fun getLayoutId(): Int {
        // The fold layout is used only when the device is foldable and the fold switch is on; both
        // layouts must contain every view id the binders look up.
        if (ScreenUtils.isFold(context) && AppConfig2.isFoldEnabled()) {
            return R.layout.post_detail_item_fold
        }
        return R.layout.post_detail_item
    }

    fun setListener(listener: ItemReadyListener?) {
        this.listener = listener
    }

    fun setReferrer(referrer: String) {
        this.referrer = referrer
    }

    override fun onAttachAdapter() {
        super.onAttachAdapter()
        // Subscribing only while attached means onBridge gets visibility events only between these
        // two calls; onDetachAdapter removes the same subscription.
        subscribe("topic_visibility_changed_event")
    }

    override fun onDetachAdapter() {
        super.onDetachAdapter()
        unSubscribe("topic_visibility_changed_event")
    }

    /**
     * Requests the single post by id. On success it stores the post, shares it and loads the
     * author. On failure it shows a toast and may ask the listener to retry.
     */
    override fun loadData() {
        TopicRequest(topicId)
                .post(object : ProtocolCallback<TopicListResult> {
                    override fun onSuccess(result: TopicListResult?, isCache: Boolean) {
                        val hostContext = context
                        // A response that lands after the host activity is destroyed is dropped
                        // before any view model or view is touched.
                        if (hostContext is Activity && (hostContext as Activity).isDestroyed) {
                            return
                        }
                        val list = result?.topic_list ?: return
                        // Only the first entry is checked, and it must carry the requested id; for
                        // example, a list holding only post B in answer to a request for post A
                        // changes nothing.
                        if (list.isEmpty()) {
                            return
                        }
                        val topic = list[0]
                        if (topic.topic_id != topicId) {
                            return
                        }
                        topicData = topic
                        val activity = context as FragmentActivity
                        val topicInfoViewModel = ViewModelProvider(activity).get(PostInfoViewModel::class.java)
                        topicInfoViewModel.postBean.value = topicData
                        // Refreshes the follow state for the post author, passing an empty second
                        // list.
                        followManager?.updateFollow(topicData!!.topic_user_id, emptyList())

                        // This local name hides the field, which is why the report below reaches
                        // the stored bean through this@PostDetailItem.
                        val topicData = toTopicData(topic)
                        // The converted post is serialized to JSON with Gson and registered with
                        // the comment data service, passing 19 and an empty third argument.
                        ServiceLocator.getService(ICommentDataService::class.java)
                                .registerTopicData(19, GsonUtils.toJson(topicData), "")

                        // The rebind that notifyDataChanged starts shows the post at once; the
                        // author profile arrives later and triggers a second rebind from
                        // loadUserInfo.
                        loadUserInfo()
                        notifyDataChanged()

                        if (!exposed) {
                            exposed = true

                            // 上报详情页曝光
                            TopicEventReporter.reportTopicEvent("NewsDetailExpo",
                                    referrer,
                                    referrerExtra,
                                    this@PostDetailItem.topicData)

                            // Reads the reservation card from the current view holder, so it
                            // reports only if that card is already bound and visible at this
                            // moment.
                            reportCardExposure()
                            ScanRecordDataUtils.getInstance().record(topic)
                        }
                    }

                    // Uses the server message when there is one, and a fixed text otherwise. Only
                    // error code 1003 schedules listener.onRetry, 1000 ms later on the UI thread;
                    // nothing happens if no listener is set.
                    override fun onFail(errCode: Int, errMsg: String?) {
                        if (TextUtils.isEmpty(errMsg)) {
                            ToastUtil.show("帖子详情页异常")
                        } else {
                            ToastUtil.show(errMsg)
                        }
                        if (errCode == 1003) {
                            ThreadUtils.runOnUiThreadDelayed(Runnable { listener?.onRetry() }, 1000)
                        }
                    }
                })
    }


    /**
     * The three video controls forward to the helper and do nothing while no video has been bound;
     * stopVideo releases the player rather than pausing it.
     */
    fun playVideo() {
        videoHelper?.playVideo()
    }

    fun pauseVideo() {
        videoHelper?.pausePlayer()
    }

    fun stopVideo() {
        videoHelper?.releasePlayer()
    }

    fun reportCardExposure() {
        reportReservationExposure()
    }

    /**
     * Reports only when a view holder exists, its reservation card is visible and the card holds
     * data; the properties come from that data, the same way as for the card's click reports.
     */
    private fun reportReservationExposure() {
        val reserve = viewHolder?.findViewById<GameReserveView>(R.id.game_reserve_view)
        if (reserve != null && reserve.visibility == View.VISIBLE) {
            val reserveInfo = reserve.getData()
            if (reserveInfo != null) {
                val properties = ReserveReportHelper.buildProperties(reserveInfo)
                TopicEventReporter.reportTopicEvent("ContentReservationCardExpo", referrer, referrerExtra, topicData, properties)
            }
        }
    }

    /**
     * Hiding the root view rather than skipping the bind keeps an empty item from taking space
     * before the post loads; each binder then shows or hides its own section from topicData.
     */
    override fun onBindViewHolder(viewHolder: LegoViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)

        if (topicData == null) {
            viewHolder.itemView.visibility = View.GONE
            return
        }

        viewHolder.itemView.visibility = View.VISIBLE

        bindVideo()
        bindSuperLabel()
        bindImages()
        bindGameReserve()
        bindTitleAndContent()
        bindOuterLink()
        bindMeta()
        bindTeamInfo()
        bindTeamInvite()
        bindVote()
        bindLocation()
        bindAward()
        bindHotLabel()
        bindTextPostGuide()
        bindRateInfo()
    }

    private fun bindRateInfo() {
        val rateInfoContainer = viewHolder.findViewById<RateInfoView>(R.id.rv_score_container)
        // Passes the post's rate info, which may be null, with true as the second argument.
        rateInfoContainer?.updateUI(topicData?.let { topicData?.comment_ref_info?.rate_info }, true)

    }

    /**
     * Hides the video area when the post has no parsed video, or when it has neither a vid nor a
     * playUrl, and logs a warning in the second case.
     */
    private fun bindVideo() {
        val videoLayout = viewHolder.findViewById<RelativeLayout>(R.id.video_layout)
        val parsedVideo = topicData?.parsed_videocontent
        if (parsedVideo == null) {
            videoLayout.visibility = View.GONE
            return
        }

        if (TextUtils.isEmpty(topicData?.parsed_videocontent?.vid) && TextUtils.isEmpty(topicData?.parsed_videocontent?.playUrl)) {
            Logger2.warn("PostDetailItem", "视频中可播放内容为空")
            videoLayout.visibility = View.GONE
            return
        }

        if (videoHelper == null) {
            videoHelper = PostVideoHelper(context as Activity, videoLayout, videoLayout,
                    topicData?.parsed_videocontent, topicData)
        }
        videoLayout.visibility = View.VISIBLE
    }

    /**
     * Shows the super label row only when the post has one. Its text and icon are each hidden when
     * empty.
     */
    private fun bindSuperLabel() {
        val superLabelLayout = viewHolder.findViewById<View>(R.id.super_label_layout)
        val superLabelText = viewHolder.findViewById<TextView>(R.id.super_label_text)
        val superLabelIcon = viewHolder.findViewById<ImageView>(R.id.super_label_icon)

        val superLabel = topicData?.super_label
        if (superLabel == null) {
            superLabelLayout.visibility = View.GONE
        } else {
            superLabelLayout.visibility = View.VISIBLE

            if (superLabel.labelname.isNullOrEmpty()) {
                superLabelText.visibility = View.GONE
            } else {
                superLabelText.visibility = View.VISIBLE
                superLabelText.text = superLabel.labelname
                // The server colour is applied to the text and, through a tint of the label
                // background with 13 as the last argument, to the row; without a colour the layout
                // defaults remain.
                if (!superLabel.title_color.isNullOrEmpty()) {
                    ViewStyler.setTextColor(superLabelText, superLabel.title_color)
                    ViewStyler.setBackgroundTint(superLabelLayout, R.drawable.bg_super_topic, superLabel.title_color, 13)
                }
            }

            if (superLabel.label_icon.isNullOrEmpty()) {
                superLabelIcon.visibility = View.GONE
            } else {
                superLabelIcon.visibility = View.VISIBLE
                ImageLoader3.load(context, superLabel.label_icon, superLabelIcon)
            }

            // A click opens labelurl when it is set and falls back to labelcomurl; with both empty
            // the click does nothing.
            superLabelLayout.setOnClickListener { view ->
                if (!TextUtils.isEmpty(superLabel.labelurl)) {
                    ActivityRouteManager.getInstance().jump(context, superLabel.labelurl)
                } else if (!TextUtils.isEmpty(superLabel.labelcomurl)) {
                    ActivityRouteManager.getInstance().jump(context, superLabel.labelcomurl)
                }
            }
        }
    }

    /**
     * Builds one rich text from the title, or from the content when the raw title is empty, adds
     * badge images for vote type, hot, quality and pinned posts, and fills the title and content
     * views from it.
     */
    private fun bindTitleAndContent() {
        val content = viewHolder.findViewById<TextView>(R.id.content)

        // A null title or content becomes "". HTML entities are unescaped, so "&amp;" shows as
        // "&".
        val topicContent = topicData?.topic_content?.toString() ?: ""
        val topicTitle = topicData?.topic_title?.toString() ?: ""

        // 对标题和内容进行unescape处理
        val contentText = topicContent.let { HtmlEscape.unescapeHtml(it) }
        val titleText = topicTitle.let { HtmlEscape.unescapeHtml(it) }


        val hasTitle = !TextUtils.isEmpty(titleText)
        val richText = if (TextUtils.isEmpty(topicData?.topic_title)) contentText else titleText
        var contentString = ""
        var titleString = ""

        val richHtmlConverter = HtmlTextConverter(richText)
        // Badges go in only for type-3 posts with vote info; vote types 1 and 2 share an icon, 3
        // has its own, and other types add none.
        if (topicData?.topic_type == 3 && topicData?.vote_info != null) { // 帖子的投票
            when (topicData?.vote_info?.voteType) {
                1 -> {
                    richHtmlConverter.appendImage(0, R.drawable.ic_vote_in_detail)
                }
                2 -> {
                    richHtmlConverter.appendImage(0, R.drawable.ic_vote_in_detail)
                }
                3 -> { // PK投票
                    richHtmlConverter.appendImage(0, R.drawable.ic_pk_in_detail)
                }
                else -> {
                }
            }
        }

        // Hot and quality badges exclude each other: the hot one needs is_addimportant to be 0,
        // and the quality one needs it to be 1.
        if (topicData?.is_addimportant == 0 && topicData?.is_hot == 1) {
            //是热门帖子
            richHtmlConverter.appendImage(0, R.drawable.ic_hot_in_detail)
        }

        if (topicData?.is_addimportant == 1) {
            richHtmlConverter.appendImage(0, R.drawable.ic_top_quality_in_detail)
        }

        if (topicData?.is_top == 1) {
            // 如果是置顶帖子
            richHtmlConverter.appendImage(0, R.drawable.topic_top)
        }

        val titleTextView = viewHolder.findViewById<TextView>(R.id.post_title)
        // The title view shows the badges plus the title; titleString keeps the same built text
        // for the long-press copy.
        if (hasTitle) {
            titleTextView.text = richHtmlConverter.build()
            titleTextView.visibility = View.VISIBLE
            titleString = richHtmlConverter.build()?.toString() ?: ""
        } else {
            titleTextView.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(contentText)) {
            content.visibility = View.VISIBLE
            // With a title, the content is appended to the converter that already holds the badges
            // and title, and the content view shows that converter's whole build. Without a title,
            // the converter already starts from the content.
            if (hasTitle) { // 只有title才需要重新添加
                richHtmlConverter.appendText(contentText.toString())
            }
            // The link listener is attached only in this branch, so links open on tap only when
            // the content text is non-empty.
            richHtmlConverter.setLinkListener(LINK_CLICK_HANDLER)
            content.text = richHtmlConverter.build()
            contentString = richHtmlConverter.build()?.toString() ?: ""
        } else if (!TextUtils.isEmpty(richText) && !hasTitle) {
            content.text = richHtmlConverter.build()
            contentString = richHtmlConverter.build()?.toString() ?: ""
            content.visibility = View.VISIBLE
        } else {
            content.visibility = View.GONE
        }


        // LinkMovementMethod is required for clickable spans in the content to respond to taps.
        content.movementMethod = LinkMovementMethod.getInstance()
        // Long press copies the string captured when the text was built and consumes the event by
        // returning true; a hidden view cannot be long-pressed, so its empty string is not copied
        // this way.
        content.setOnLongClickListener {
            val context = it.context
            copyToClipboard(context, contentString)
            true
        }

        titleTextView.setOnLongClickListener {
            val context = it.context
            copyToClipboard(context, titleString)
            true
        }
    }

    /**
     * Writes through the clipboard service, passing the top activity from ActivityUtils rather
     * than the context argument, and turning a null text into an empty string. Any exception from
     * the lookup or the write is logged and dropped.
     */
    private fun copyToClipboard(context: Context, contentString: CharSequence?) {
        try {
            ServiceLocator.getService(IClipboardParseService::class.java).checkOrWrite2Clipboard(ActivityUtils.getTopActivity(), contentString?.toString() ?: "")
        } catch (e: Exception) {
            Logger2.printException(e)
        }
    }

    private fun bindImages() {
        val images = viewHolder.findViewById<PostImageView>(R.id.images)
        val picList = topicData?.topic_pic_list
        // The community app number comes from the author profile, which is null until loadUserInfo
        // finishes; the rebind after that load passes the real value.
        images.setData(topicData, picList, topicData?.userInfo?.communityInfo?.appNum)
    }

    /**
     * The reservation card is given the post's reserve info, which may be null, and a fixed source
     * tag. Its listener reports card and button clicks only while the card is visible and holds
     * data.
     */
    private fun bindGameReserve() {
        val gameReserve = viewHolder?.findViewById<GameReserveView>(R.id.game_reserve_view)
        gameReserve?.setData(topicData?.reserveInfo)
        gameReserve?.setFromSource("PostDetailItem")

        if (gameReserve != null) {
            gameReserve.setOnViewClickListener(object : GameReserveView.OnReserveActionListener {
                override fun onItemClick() {
                    if (gameReserve.visibility == View.VISIBLE) {
                        val reserveInfo = gameReserve.getData()
                        if (reserveInfo != null) {
                            val properties = ReserveReportHelper.buildProperties(reserveInfo)
                            TopicEventReporter.reportTopicEvent("ContentReservationClick", referrer, referrerExtra, topicData, properties)
                        }
                    }
                }

                override fun onDownloadClick() {
                    if (gameReserve.visibility == View.VISIBLE) {
                        val reserveInfo = gameReserve.getData()
                        if (reserveInfo != null) {
                            val properties = ReserveReportHelper.buildProperties(reserveInfo)
                            TopicEventReporter.reportTopicEvent("ContentReservationBtnClick", referrer, referrerExtra, topicData, properties)
                        }
                    }
                }
            })
        }
    }

    /**
     * Shows the outer link card when the post has a link. The cover loads only when a picture URL
     * exists, and the title is always set.
     */
    private fun bindOuterLink() {
        val outerLink = topicData?.outer_link
        val outerLinkLayout = viewHolder.findViewById<ViewGroup>(R.id.post_link_container)
        val linkTitle = viewHolder.findViewById<TextView>(R.id.tv_post_link_title)
        val linkImageView = viewHolder.findViewById<ImageView>(R.id.img_post_link_cover)
        if (outerLink != null) {
            outerLinkLayout.visibility = View.VISIBLE
            if (outerLink.pic_info != null && !TextUtils.isEmpty(outerLink.pic_info.pic_url)) {
                ImageLoader3.load(context, outerLink.pic_info.pic_url, linkImageView, R.drawable.default_l_dark)
            }
            linkTitle.text = outerLink.title
            outerLinkLayout.setOnClickListener(object : SafeClickListener() {
                override fun onSafeClick(v: View) {
                    try {
                        val extra = Bundle()
                        extra.putString("title", outerLink.title)
                        // link_url is preferred over com_url, and the link title travels in the
                        // extras bundle. A routing exception is logged instead of crashing the
                        // click.
                        if (!TextUtils.isEmpty(outerLink.link_url)) {
                            ActivityRouteManager.getInstance().jump(context, outerLink.link_url, extra)
                        } else if (!TextUtils.isEmpty(outerLink.com_url)) {
                            ActivityRouteManager.getInstance().jump(context, outerLink.com_url, extra)
                        }
                    } catch (e: Exception) {
                        Logger2.printException(e)
                    }

                }
            })
        } else {
            // Clearing the listener stops a recycled view from opening the previous post's link.
            outerLinkLayout.setOnClickListener(null)
            outerLinkLayout.visibility = View.GONE
        }
    }

    private fun bindMeta() {
        val readNum = viewHolder.findViewById<TextView>(R.id.read_num)
        // For example, the read count is formatted by CountFormatter and followed by the "阅"
        // suffix; with no post the text becomes null.
        readNum.text = topicData?.let { "${CountFormatter.format(it.read_num)}阅" }

        val time = viewHolder.findViewById<TextView>(R.id.time)
        time.text = topicData?.let { formatTime(it.timestamp) }

        val ipLoc = viewHolder.findViewById<TextView>(R.id.ip_addr)
        ipLoc.text = topicData?.from_addr ?: ""

        onlySelfView = viewHolder.findViewById(R.id.tv_only_self)
        // The "only me" label shows only when the post is in "self" mode and its author's uuid
        // equals the current user's uuid. INVISIBLE keeps the label's space so the row does not
        // shift when onBridge toggles it.
        if (topicData?.visibility_mode == "self" && topicData?.userInfo?.communityInfo?.uuid == AppContext.getUuid()) {
            onlySelfView?.visibility = View.VISIBLE
        } else {
            onlySelfView?.visibility = View.INVISIBLE
        }
    }

    /**
     * A new VoteHelper is built on every bind from the current post. Its events are re-published
     * through this item, and null or empty event names are dropped.
     */
    private fun bindVote() {
        val eventListener = object : PublishEventListener {
            override fun onPublishEvent(event: String) {
                if (!event.isNullOrEmpty()) {
                    this@PostDetailItem.publishEvent(event, null)
                }
            }
        }
        voteHelper = VoteHelper(context, topicData, eventListener)
        voteHelper?.bind(viewHolder)
    }

    /**
     * Shows the team card only when the post has team info, colours it for the current theme and
     * opens a copy dialog on click.
     */
    private fun bindTeamInfo() {
        val teamInfoLayout = viewHolder.findViewById<View>(R.id.team_info_container)
        val teamInfo = topicData?.team_info
        if (teamInfo == null) {
            teamInfoLayout?.visibility = View.GONE
            return
        }
        teamInfoLayout?.visibility = View.VISIBLE

        val title = viewHolder.findViewById<TextView>(R.id.team_title)
        val icon = viewHolder.findViewById<ImageView>(R.id.tier_icon)
        val roleInfoLayout = viewHolder.findViewById<View>(R.id.role_info_container)
        val roleName = viewHolder.findViewById<TextView>(R.id.role_name)
        val copy = viewHolder.findViewById<TextView>(R.id.copy)
        val roleInfo = viewHolder.findViewById<TextView>(R.id.role_info)

        title.text = teamInfo.game_title
        roleName.text = teamInfo.role_name
        roleInfo.text = teamInfo.game_summary
        val topColor = if (DarkModeUtils.isDarkMode()) teamInfo.top_dark_color else teamInfo.top_color
        // Color.parseColor throws IllegalArgumentException on a malformed string; the error is
        // logged and the view keeps its current background. The same applies to bgColor below.
        if (!topColor.isNullOrEmpty()) {
            try {
                title.setBackgroundColor(Color.parseColor(topColor))
            } catch (e: Exception) {
                Logger2.printException(e)
            }
        }
        val bgColor = if (DarkModeUtils.isDarkMode()) teamInfo.bg_dark_color else teamInfo.bg_color
        if (!bgColor.isNullOrEmpty()) {
            try {
                roleInfoLayout.setBackgroundColor(Color.parseColor(bgColor))
            } catch (e: Exception) {
                Logger2.printException(e)
            }
        }

        val tier = teamInfo.tier_icon
        if (tier != null) {
            icon.visibility = View.VISIBLE
            val layoutParams = icon.layoutParams
            // The server gives the tier icon size in dp; for example, a width of 20 becomes 20 dp
            // in pixels for this screen.
            layoutParams.width = SizeUtils.dp2px(tier.width)
            layoutParams.height = SizeUtils.dp2px(tier.height)
            icon.layoutParams = layoutParams

            ImageLoader3.load(context, tier.pic_url, icon, R.drawable.default_l_light)
        } else {
            icon.visibility = View.GONE
        }

        val listener = View.OnClickListener {
            var nick: String? = null
            val data = topicData
            val inviteInfo = data?.invite_info
            if (data != null && inviteInfo != null) {
                nick = inviteInfo.game_nick
            }
            // The invite dialog wins when the invite info has a game nick. Otherwise the copy
            // dialog opens only when a role name exists, using the dark image URL only in dark
            // mode and only when it is non-empty.
            if (!nick.isNullOrEmpty()) {
                TeamInviteCopyDialog.show(context, data?.invite_info)
            } else if (!teamInfo.role_name.isNullOrEmpty()) {
                CopyTeamInfoDialog(context)
                        .setNick(teamInfo.role_name)
                        .setUrl(if (DarkModeUtils.isDarkMode() && !teamInfo.operation_image_dark_url.isNullOrEmpty()) teamInfo.operation_image_dark_url else teamInfo.operation_image_url)
                        .setGameId(teamInfo.game_id)
                        .setAppLauncherInfo(teamInfo.game_info)
                        .show()
            }

            // 通知服务端组队信息已复制
            val data2 = topicData
            // The copy notice is sent whenever the post and its id are present, even when neither
            // dialog opened; both results are only logged.
            if (data2 != null) {
                val topicId2 = data2.topic_id
                if (topicId2 != null) {
                    TeamCopyRequest(topicId2).post(object : ProtocolCallback<String?> {
                        override fun onSuccess(result: String?, isCache: Boolean) {
                            Logger2.info("TopicItem", "copy success $result")
                        }

                        override fun onFail(errCode: Int, errMsg: String?) {
                            Logger2.info("TopicItem", "copy failed $errMsg $errCode")
                        }
                    })
                }
            }
        }
        // The card and its copy button share one listener, so both paths show the same dialog and
        // send the same notice.
        teamInfoLayout.setOnClickListener(listener)
        copy.setOnClickListener(listener)
    }

    private fun bindTeamInvite() {
        val teamInvite = viewHolder.findViewById<TeamInviteView>(R.id.team_invite_card)
        // The invite card is shown and given the card data with this item's topicId only when the
        // post carries one.
        if (topicData?.topic_invite_card != null) {
            teamInvite.visibility = View.VISIBLE
            teamInvite.setData(topicData?.topic_invite_card, topicId)
        } else {
            teamInvite.visibility = View.GONE
        }
    }

    private fun bindLocation() {
        val location = viewHolder.findViewById<TextView>(R.id.location)
        val poi = topicData?.poi
        // The location row is hidden when there is no poi or its title is empty, and shows the poi
        // title otherwise.
        if (poi?.title.isNullOrEmpty() || poi == null) {
            location.visibility = View.GONE
        } else {
            location.visibility = View.VISIBLE
            location.text = poi.title
        }
    }

    /**
     * The award, hot label and text-post guide views receive their data as it is, null included,
     * and handle showing or hiding themselves.
     */
    private fun bindAward() {
        val awardView = viewHolder.findViewById<UgcAwardView>(R.id.award_view)
        awardView.setData(topicData?.award_info)
    }

    private fun bindHotLabel() {
        val label = viewHolder.findViewById<UgcHotLabelEntrance>(R.id.hot_label_view)
        label.setData(topicData?.hot_label_info)
    }

    private fun bindTextPostGuide() {
        val guideView = viewHolder.findViewById<UgcTextPostGuideView>(R.id.text_post_guide_view)
        guideView.setData(topicData?.send_guide_info)
    }

    /**
     * Timestamps are in seconds; the Long multiplier keeps the product from overflowing Int, so
     * 1500 becomes 1500000L milliseconds.
     */
    fun formatTime(ts: Int): String {
        return TimeFormatter.format(1000L * ts, true)
    }

    /**
     * Loads the author only when the author id is non-empty, asking UserInfoLoader with an empty
     * second element in the pair and two true flags. A failure leaves the post as it was.
     */
    private fun loadUserInfo() {
        if (topicData != null && !ObjectUtils.isEmpty(topicData?.topic_user_id)) {
            val userId = topicData?.topic_user_id ?: ""
            UserInfoLoader.load(Pair(userId, ""), true, true, object : UserInfoLoader.Callback {
                override fun onUserInfoLoaded(userInfo: User?, isCache: Boolean) {
                    userInfo?.let {
                        // A null profile keeps any profile the post already had; the store happens
                        // before the destroyed check, so the bean is updated even when nothing is
                        // redrawn.
                        topicData?.userInfo = it
                    }

                    val activity = context as FragmentActivity
                    if (activity.isDestroyed) {
                        return
                    }

                    notifyDataChanged()

                    val userInfoViewModel = ViewModelProvider(activity).get(PostUserInfoViewModel::class.java)
                    // postValue is used here, so the view model update may come from any thread;
                    // the safe call skips it when the view model holds no LiveData.
                    userInfoViewModel.userInfo?.postValue(topicData?.userInfo)
                }

                override fun onUserInfoFailed(errorCode: Int, user: User?) {

                }
            })
        }
    }

    /**
     * Converts the post into the comment module's TopicData: id, title, content as digest, a
     * cover, a detail-page jump URL and the author.
     */
    private fun toTopicData(it: TopicDataBean?): TopicData? {
        val topicData = it ?: return null

        return TopicData().also { data ->
            data.docId = topicData.topic_id
            data.title = topicData.topic_title
            data.digest = topicData.topic_content
            // Cover pic_url
            if (topicData.parsed_videocontent != null) {
                data.topic_type = 1
                data.pic_url = topicData.parsed_videocontent.coverUrl
            } else if (topicData.outer_link != null) {
                data.topic_type = TopicDataContentType.TopicDataContentType_Link.value
                data.pic_url = topicData.outer_link.pic_info?.pic_url
            } else {
                data.topic_type = TopicDataContentType.TopicDataContentType_Normal.value
                topicData.topic_pic_list?.let { topicPicList ->
                    data.pic_list = topicPicList.map { topicPic ->
                        PicEntity().apply {
                            newPicUrl = topicPic.getWebpPicUrl()
                            picUrl = topicPic.pic_url
                            height = topicPic.height
                            width = topicPic.width
                        }
                    }
                    // The cover is the first picture's WebP URL, falling back to its plain URL;
                    // with an empty list both are null, and with no list the cover stays unset.
                    data.pic_list.let {
                        data.pic_url = it.firstOrNull()?.newPicUrl
                        if (data.pic_url.isNullOrEmpty()) {
                            data.pic_url = it.firstOrNull()?.picUrl
                        }
                    }
                }
            }

            data.jump_info = PostSchemeHelper.buildPostUrl(null, topicData.topic_id, false, null, -1)
            data.topic_user_id = topicData.topic_user_id

            // The team info is copied through a JSON round trip, so only fields whose JSON names
            // match the comment entity are carried over.
            topicData.team_info?.let { teamInfo ->
                data.team_info = GsonUtils.fromJson(GsonUtils.toJson(teamInfo), com.tencent.mlol.comment.entity.TopicTeamInfo::class.java)
            }
        }
    }

    /**
     * Handles the visibility event only for this item's own post. The label and the stored mode
     * change directly without a rebind.
     */
    override fun onBridge(sender: Any?, event: String?, args: Any?) {
        super.onBridge(sender, event, args)
        when (event) {
            "topic_visibility_changed_event" -> {
                val map = args as? MutableMap<*, *>
                map?.let {
                    val topicId = it["topic_id"] as? String
                    val visibilityMode = it["visibility_mode"] as? String
                    if (!topicId.isNullOrEmpty() && topicId == this.topicData?.topic_id) {
                        // Any mode other than "self", missing included, is stored as "all" and
                        // hides the label.
                        if (visibilityMode == "self") {
                            onlySelfView?.visibility = View.VISIBLE
                            this.topicData?.visibility_mode = "self"
                        } else {
                            onlySelfView?.visibility = View.INVISIBLE
                            this.topicData?.visibility_mode = "all"
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Called only after a failure with error code 1003, once the one-second delay has passed.
     */
    interface ItemReadyListener {
        fun onRetry()
    }

    object LINK_CLICK_HANDLER : HtmlTextConverter.RichLinkListener {
        override fun onLinkClick(url: String?) {
            if (url.isNullOrEmpty()) {
                return
            }

            if (url.startsWith("http://") || url.startsWith("https://")) {
                val uri = Uri.parse(url)
                if (uri != null && AppConfig.isTrustedHost(uri.host)) {
                    ActivityRouteManager.getInstance().jump(Utils.getApp().applicationContext, "valpage://web?url=" + URLEncoder.encode(url))
                }
            } else if (url.startsWith("valpage://") || url.startsWith("valaction://") || url.startsWith("valCreate://")) {
                ActivityRouteManager.getInstance().jump(Utils.getApp().applicationContext, url)
            }
        }
    }

    companion object
}
