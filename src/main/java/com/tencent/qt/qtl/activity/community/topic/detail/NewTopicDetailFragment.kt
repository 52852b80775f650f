/*
 * Builds a topic detail page: it requests one topic's stats, renders a header card and a tab strip
 * from the reply, and offers publish, collapsing-title and share actions. The sticky-tab base
 * class drives loading through getCacheKey, sendRequest and parseRsp. parseRsp stores the first
 * stat entry in topicState and posts all view work to the main thread. Header rendering ends by
 * scheduling ContentCollapseTask, which measures the description area after layout and folds it
 * behind a toggle when it is too tall. The title listener, publish button and share dialog all
 * read topicState later, so they act only after a successful parse.
 */
package com.tencent.qt.qtl.activity.community.topic.detail

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.base.http.HttpProtocol
import com.tencent.base.http.HttpProtocolUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.base.route.api.RouteInfo
import com.tencent.common.log.Logger2
import com.tencent.community.R
import com.tencent.container.app.AppConfig2
import com.tencent.container.net.header.HttpHeaders
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.mlol.chat.api.IChatDataService
import com.tencent.mlol.chat.api.IChatUiService
import com.tencent.mlol.chat.api.ShareMsg
import com.tencent.mlol.community.api.report.IReportShareActionServices
import com.tencent.mlol.community.api.report.ShareContentType
import com.tencent.qt.qtl.activity.community.topic.TopicDetailResult
import com.tencent.qt.qtl.activity.community.topic.TopicState
import com.tencent.qt.qtl.activity.ugc.helper.TopicEventReporter
import com.tencent.qt.qtl.activity.ugc.view.UgcAwardView
import com.tencent.qt.qtl.game_role.GameRoleHelper
import com.tencent.share.core.ShareData
import com.tencent.share.core.ShareManager
import com.tencent.share.core.TextExtra
import com.tencent.share.core.WGXShareChannel
import com.tencent.share.ui.ShareDialogs
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegame.common.mta.SafeProperties
import com.tencent.wegamex.arch.lol.tabview.SimpleStickyTabFragment
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragmentV2
import com.tencent.wegamex.service.ServiceLocator
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo
import java.lang.ref.WeakReference
import java.util.Properties
import kotlin.math.abs
import org.json.JSONObject

@RouteInfo(values = ["valpage://topic_detail"])
class NewTopicDetailFragment : SimpleStickyTabFragment() {

    /**
     * Filled from the "topicId" route param; a missing or non-numeric value becomes 0. It is the
     * only entry of label_ids in the request and the topic_id in every report.
     */
    private var topicId: Int = 0
    /**
     * Empty string when the route param is absent; sendRequest adds it as top_topic_id only when
     * it is non-empty.
     */
    private var postId: String? = null
    /**
     * Null until parseRsp reads the first stat_list entry; the title listener, publish click and
     * share dialog all read this field.
     */
    private var topicState: TopicState? = null
    /**
     * Held weakly so a closed dialog is not kept alive; it is read only to dismiss the dialog
     * after a chat share is sent.
     */
    private var shareDialog: WeakReference<Dialog>? = null
    /**
     * One shared instance, so scheduleContentCollapse can cancel a pending run with
     * removeCallbacks before posting it again.
     */
    private val contentCollapseTask = ContentCollapseTask(this)

    /**
     * A nested (not inner) Runnable that gets the fragment explicitly. It sums the heights of the
     * desc text and desc_container, then either caps content_container with a toggle button or
     * restores full height and hides the button.
     */
    private class ContentCollapseTask(
        private val fragment: NewTopicDetailFragment
    ) : Runnable {
        override fun run() {
            // fragment 已不可见时，停止所有 UI 更新
            if (fragment.isDestroyed) {
                return
            }

            try {
                // Worked example: desc 300px plus desc_container 200px gives 500. With a 70dp cap
                // of 210px at density 3, 500 > 210, so the container is fixed at 210 and the
                // toggle is shown.
                val descHeight =
                    fragment.requireView().findViewById<TextView>(R.id.desc).height + fragment.requireView()
                        .findViewById<LinearLayout>(R.id.desc_container).height
                // maxHeight never exceeds descHeight, so the collapse branch runs only when the
                // content is taller than the SizeUtils.dp2px(70f) cap.
                val maxHeight = descHeight.coerceAtMost(SizeUtils.dp2px(70f))
                if (descHeight > maxHeight) {
                    fragment.requireView().findViewById<LinearLayout>(R.id.content_container).let {
                        it.layoutParams?.height = maxHeight
                    }

                    fragment.requireView().findViewById<CheckedTextView>(R.id.expend_btn).let {
                        it.visibility = View.VISIBLE
                    }
                    // The listener captures this run's maxHeight. Checked expands to WRAP_CONTENT
                    // and unchecked returns to the cap. requestLayout is needed because assigning
                    // layoutParams.height alone does not re-measure the view.
                    fragment.requireView().findViewById<CheckedTextView>(R.id.expend_btn)
                        .setOnClickListener {
                            // 展开或收起内容
                            val expendBtn = it as CheckedTextView
                            expendBtn.toggle()
                            fragment.requireView().findViewById<LinearLayout>(R.id.content_container).let { container ->
                                container.layoutParams?.height =
                                    if (expendBtn.isChecked) LinearLayout.LayoutParams.WRAP_CONTENT else maxHeight
                                container.requestLayout()
                            }
                        }
                } else {
                    // The content fits, so the container goes back to WRAP_CONTENT and the button
                    // is hidden; a fold left over from an earlier run does not stay.
                    fragment.requireView().findViewById<LinearLayout>(R.id.content_container).let {
                        it.layoutParams?.height = LinearLayout.LayoutParams.WRAP_CONTENT
                    }

                    fragment.requireView().findViewById<CheckedTextView>(R.id.expend_btn).let {
                        it.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
                Logger2.e(e)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        topicId = getParam<String>("topicId", "").toIntOrNull() ?: 0
        postId = getParam<String>("postId", "")

        // Exposure event traced once per fragment creation, carrying the parsed topic id (0 when
        // the param was unusable).
        Properties().apply {
            put("topic_id", topicId)
            MtaHelper.traceEvent("topic_detail_expo", this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_topic_detail_new,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ((getRefreshView() as? SimpleStickyTabFragment.StickyTabView)).apply {
            this?.setStickyMode(1)
            this?.refreshStickyState()
        }

        // The app bar offset is 0 when expanded and grows negative while scrolling up. Once its
        // absolute value reaches 40dp, the activity title shows the topic name; below that the
        // title is cleared.
        val collapsingTitleOffset = SizeUtils.dp2px(40f)
        requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(
            object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
                    // With an empty or missing label_name the title is never touched, whatever the
                    // offset.
                    if (!topicState?.label_name.isNullOrEmpty()) {
                        if (abs(offset) >= collapsingTitleOffset) {
                            updateTitle()
                        } else {
                            clearTitle()
                        }
                    }
                }
            }
        )
    }

    override fun getCacheKey(): String {
        // The key combines the host and app version code and is then passed through
        // applyEnvironment, so each environment and version gets its own cache entry.
        val url = "https://${AppConfig2.host}/go/moments/label/stat?plat=android${'$'}&version=${AppConfig2.getVersionCode()}"
        return AppConfig2.applyEnvironment(url)
    }

    fun resolveUrl(path: String?): String? {
        return null
    }

    /**
     * Returns null when the fragment is destroyed or the body is empty. Otherwise it always
     * returns a TabConfigRsp, with an empty tab list if parsing fails, and sends the exposure
     * report.
     */
    override fun parseRsp(contents: String?): SimpleTabFragmentV2.TabConfigRsp? {
        if (isDestroyed) {
            return null
        }

        if (contents.isNullOrEmpty()) {
            return null
        }

        val tabs = mutableListOf<ModeTabInfo>()
        try {
            // Expects a "data" object that holds stat_list; only its first entry is used for the
            // page.
            JSONObject(contents).optJSONObject("data")?.let { data ->
                topicState = GsonUtils.fromJson(
                    data.toString(),
                    TopicDetailResult::class.java
                )?.stat_list?.get(0)

                // Each tab becomes a ModeTabInfo of scheme URL and title, kept in response order.
                topicState?.tabs?.forEach {
                    tabs.add(ModeTabInfo(it.schemeUrl, it.title))
                }

                // View work is posted to the UI thread because parseRsp is not assumed to run
                // there. The share button is enabled only when common_share_info is present.
                ThreadUtils.runOnUiThread {
                    if (topicState?.common_share_info != null) {
                        enableShareButton()
                    }
                    renderTopicInfo(topicState)
                    updatePublishButton(topicState)
                }
            }
        } catch (e: Exception) {
            Logger2.e(e)
        }

        // The report is sent even when parsing failed; in that case the state passed along may be
        // null.
        return SimpleTabFragmentV2.TabConfigRsp().apply {
            this.tabs = tabs
        }.also {
            val state = topicState
            val today = SafeProperties().apply { put("topic_id", topicId) }
            TopicEventReporter.reportStateEvent("topic_detail_expo", state, today)
        }
    }

    override fun sendRequest(url: String?, callback: HttpProtocol.Callback?) {
        // Example body for topicId 12 and postId "abc":
        // {"app_id":1,"client_type":9,"top_topic_id":"abc","label_ids":[12]}.
        val requestObj = JsonObject().apply {
            addProperty("app_id", 1)
            addProperty("client_type", 9)
            if (postId.isNullOrEmpty().not()) {
                addProperty("top_topic_id", postId)
            }
        }

        JsonArray().apply {
            add(topicId)
        }.let {
            requestObj.add("label_ids", it)
        }

        // url and callback are asserted non-null, so a null from the base class throws here
        // instead of sending.
        HttpProtocolUtils.postJson(
            url!!,
            HttpHeaders.forHost(AppConfig2.host),
            requestObj.toString(),
            callback!!
        )
    }

    private fun renderTopicInfo(state: TopicState?) {
        // Returns quietly when the fragment has no view, for example when the posted render
        // arrives after the view was destroyed.
        if (view?.findViewById<LinearLayout>(R.id.text_topic_layout) == null) {
            return
        }

        // A null state or a label_id of 0 or below hides the whole header card and skips every
        // step below.
        if (state == null || state.label_id <= 0) {
            requireView().findViewById<LinearLayout>(R.id.text_topic_layout).visibility = View.GONE
            return
        }

        requireView().findViewById<LinearLayout>(R.id.text_topic_layout).let {
            it.visibility = View.VISIBLE

            // 话题icon
            if (!state.pic.isNullOrEmpty()) {
                requireView().findViewById<RoundedImageView>(R.id.topic_icon).visibility =
                    View.VISIBLE
                (requireView().findViewById<LinearLayout>(R.id.num_layout).layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                    SizeUtils.dp2px(11f)
                (requireView().findViewById<LinearLayout>(R.id.topic_name_layout).layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                    SizeUtils.dp2px(4f)
                ImageLoader3.load(context, state.pic,
                    requireView().findViewById<RoundedImageView>(R.id.topic_icon), R.drawable.default_l_light)
            } else {
                requireView().findViewById<RoundedImageView>(R.id.topic_icon).visibility = View.GONE
                (requireView().findViewById<LinearLayout>(R.id.num_layout).layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                    SizeUtils.dp2px(5f)
                (requireView().findViewById<LinearLayout>(R.id.topic_name_layout).layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                    SizeUtils.dp2px(6f)
            }

            // 话题名称
            requireView().findViewById<TextView>(R.id.topic_name).text =
                if (state.label_name?.startsWith("#") == true) {
                    state.label_name?.subSequence(1, state.label_name!!.length)
                } else {
                    state.label_name
                }

            // 浏览量 & 内容条数
            if (state.read_num == 0) {
                requireView().findViewById<TextView>(R.id.read_count).visibility =
                    View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.read_count).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.read_count).text =
                    formatViewCount(state.read_num)
            }

            // Example: topic_num 35 shows "35条内容"; 0 hides the view.
            if (state.topic_num == 0) {
                requireView().findViewById<TextView>(R.id.content_count).visibility =
                    View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.content_count).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.content_count).text =
                    (state.topic_num.toString() + "条内容")
            }

            when {
                requireView().findViewById<TextView>(R.id.read_count).visibility == View.VISIBLE -> {
                    if (requireView().findViewById<TextView>(R.id.content_count).visibility == View.VISIBLE) {
                        requireView().findViewById<View>(R.id.content_divider).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<View>(R.id.content_divider).visibility =
                            View.GONE
                    }
                }
                else -> {
                    requireView().findViewById<View>(R.id.content_divider).visibility =
                        View.GONE
                }
            }

            when {
                requireView().findViewById<TextView>(R.id.read_count).visibility == View.VISIBLE -> {
                    requireView().findViewById<LinearLayout>(R.id.num_layout).visibility =
                        View.VISIBLE
                }
                requireView().findViewById<TextView>(R.id.content_count).visibility == View.VISIBLE -> {
                    requireView().findViewById<LinearLayout>(R.id.num_layout).visibility =
                        View.VISIBLE
                }
                else -> {
                    requireView().findViewById<LinearLayout>(R.id.num_layout).visibility =
                        View.GONE
                }
            }

            // 话题说明
            if (!state.content.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.desc).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.desc).text = state.content
            } else {
                requireView().findViewById<TextView>(R.id.desc).visibility = View.GONE
            }

            // The container is cleared before refilling so repeated renders do not stack items.
            // Each item after the first gets a 17dp top margin.
            if (!state.describes.isNullOrEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.desc_container).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.desc_container).removeAllViews()
                state.describes!!.forEachIndexed { index, describes ->
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        if (index > 0) {
                            topMargin = SizeUtils.dp2px(17f)
                        }
                    }
                    // Inflated with a null root, so the params built above are the ones addView
                    // applies.
                    LayoutInflater.from(context)
                        .inflate(R.layout.topic_detail_desc_item, null).apply {
                            findViewById<TextView>(R.id.desc_title).text = describes.title
                            findViewById<TextView>(R.id.desc_content).text = describes.content

                            requireView().findViewById<LinearLayout>(R.id.desc_container)
                                .addView(this, params)
                        }
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.desc_container).visibility =
                    View.GONE
            }

            // Runs after desc and desc_container are filled, because the task measures exactly
            // those two views.
            scheduleContentCollapse()

            // 话题奖励
            requireView().findViewById<UgcAwardView>(R.id.award_view).setData(state.award_info)
        }
    }

    private fun scheduleContentCollapse() {
        // 布局完成后检查内容高度，过长时折叠
        // Only the last render's check runs, on the whole content: an earlier fold would cap the heights it reads.
        ThreadUtils.getMainHandler().removeCallbacks(contentCollapseTask)
        requireView().findViewById<LinearLayout>(R.id.content_container).layoutParams?.height = LinearLayout.LayoutParams.WRAP_CONTENT
        // The 50 ms delay lets the layout pass that follows the reset finish, so the task reads
        // measured heights.
        ThreadUtils.runOnUiThreadDelayed(contentCollapseTask, 50)
    }

    private fun updatePublishButton(state: TopicState?) {
        // Without a view the method returns at once. It also hides the button when the state is
        // null, label_id is 0 or below, or the publish text is empty.
        val publishBtn = view?.findViewById<TextView>(R.id.publish_btn) ?: return
        if (state == null || state.label_id <= 0 || state.publish?.text.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.publish_btn).visibility = View.GONE
            return
        }

        publishBtn.visibility = View.VISIBLE
        publishBtn.text = state.publish?.text

        publishBtn.setOnClickListener {
            state.publish?.intent?.let {
                if (it.isEmpty()) {
                    return@let
                }
                context?.let { context ->
                    ActivityRouteManager.getInstance()
                        .jump(context, it + if (it.contains("?")) "&scene=2" else "?scene=2")

                    SafeProperties().apply {
                        put("topic_id", topicId)
                        TopicEventReporter.reportStateEvent("topic_publish_click",state,this)
                    }
                }
            }
        }
    }

    /**
     * Examples: 999 gives "999浏览", 1500 gives "1.5k浏览", 12345 gives "1.2w浏览". format uses the
     * default locale, so the decimal separator follows the device.
     */
    private fun formatViewCount(view: Int): String {
        return when {
            view < 1000 -> "$view"  + "浏览"
            view < 10000 -> "%.1fk".format( view / 1000f) + "浏览"
            else -> "%.1fw".format(view / 10000f) + "浏览"
        }
    }

    private fun updateTitle() {
        // Title changes apply only when the host is NewTopicDetailActivity; any other host makes
        // this a no-op.
        if (activity !is NewTopicDetailActivity) {
            return
        }

        (activity as? NewTopicDetailActivity)?.titleView?.setTitle(topicState?.label_name)
    }

    private fun clearTitle() {
        // Same host check as updateTitle; an empty string clears the title while the app bar is
        // expanded.
        if (activity !is NewTopicDetailActivity) {
            return
        }

        (activity as? NewTopicDetailActivity)?.titleView?.setTitle("")
    }

    private fun enableShareButton() {
        // Only NewTopicDetailActivity exposes the share bar button; each click opens a fresh
        // dialog.
        if (activity !is NewTopicDetailActivity) {
            return
        }

        (activity as? NewTopicDetailActivity)?.enableShareBarButton(object : View.OnClickListener {
                override fun onClick(v: View) {
                    showShareDialog()
                }
            })
    }

    private fun showShareDialog() {
        // 展示share对话框
        val channels = mutableListOf<WGXShareChannel>()
        // The chat channels need chat_share_info, and the Val friend channel is added only in the
        // Val app. The four WeChat/QQ channels need common_share_info. With no channels the dialog
        // is not shown.
        if (topicState?.chat_share_info != null) {
            // 分享到Val好友
            if (AppConfig2.isValApp()) {
                channels.add(WGXShareChannel.valFriend)
            }
            // 转发到群聊
            channels.add(WGXShareChannel.valChatRoom)
        }
        if (topicState?.common_share_info != null) {
            // 分享到微信
            channels.add(WGXShareChannel.wxSession)
            channels.add(WGXShareChannel.wxTimeline)
            // 分享到 QQ
            channels.add(WGXShareChannel.qqSession)
            channels.add(WGXShareChannel.qZone)
        }
        if (channels.isNullOrEmpty()) {
            return
        }

        val shareInfo = topicState!!.common_share_info!!
        val chatRoomShareInfo = topicState!!.chat_share_info

        // 分享上报信息
        val reportActionInfo = mapOf(
            "content_type" to ShareContentType.Topic.type,
            "content_id" to topicId.toString()
        )
        // The builder is bound to the current activity; a channel click builds fresh ShareData, so
        // each share reads the topic state as it is at that moment.
        val dialogBuilder = ShareDialogs.ShareDialogBuilder(activity).apply {
            addChannels(
                channels,
                object : ShareDialogs.ChannelClickListener{
                    override fun onShareChannelClick(channel: WGXShareChannel) {
                        val shareData = ShareData().apply {
                            // Val channels carry the main game role as sender, plus the chat share
                            // info as JSON extra. The other channels use the common share title,
                            // content, thumbnail and link URL.
                            if (channel == WGXShareChannel.valFriend || channel == WGXShareChannel.valChatRoom) {
                                val currentGameRoleInfo = GameRoleHelper.getMainRoleInfo(AppConfig2.getGameId())
                                sender = ShareData.SenderInfo(
                                    currentGameRoleInfo?.uuid,
                                    currentGameRoleInfo?.scene,
                                    if (AppConfig2.isValApp()) "valapp" else "lolapp"
                                )
                                shareType = "val_label_share"
                                reportExt = GsonUtils.toJson(reportActionInfo)
                                extra = GsonUtils.toJson(chatRoomShareInfo)
                            } else {
                                title = shareInfo.title
                                content = shareInfo.content
                                thumbUrl = shareInfo.thumb_url
                                extra = TextExtra().apply {
                                    url = shareInfo.url
                                }
                            }
                        }
                        // When no handler exists for the channel, nothing is shared, but the share
                        // action is still reported below.
                        ShareManager.getChannelHandler(channel)?.let {
                            it.share(this@NewTopicDetailFragment.activity, channel, shareData)
                        }
                        ServiceLocator.getService(IReportShareActionServices::class.java)
                            .report(channel, ShareContentType.Topic, topicId.toString())
                    }
                }
            )

            // Only the Val app gets the recent-chat bottom view. Picking a chat builds a ShareMsg
            // from chat_share_info and sends it directly, bypassing the channel listener.
            if (AppConfig2.isValApp()) activity?.let {
                ServiceLocator.getService(IChatUiService::class.java)
                    .buildRecentChatView(it) { chatParam ->
                        var message: ShareMsg? = null
                        // If chat_share_info is null, Gson's toJsonTree yields JsonNull and
                        // asJsonObject throws. The exception is logged, message stays null, and
                        // nothing is sent.
                        try {
                            message = ShareMsg().apply {
                                title = chatRoomShareInfo?.data?.title
                                content = chatRoomShareInfo?.data?.content
                                thumb_url = chatRoomShareInfo?.data?.thumb_url
                                url = chatRoomShareInfo?.data?.url
                                intent_ext = chatRoomShareInfo?.data?.intent
                                expand_msg_info = Gson().toJsonTree(chatRoomShareInfo).asJsonObject
                            }
                        } catch (e: Exception) {
                            Logger2.e("Share", e)
                        }

                        // The dialog is dismissed only after a message was actually sent; a failed
                        // build leaves it open.
                        if (message != null) {
                            ServiceLocator.getService(IChatDataService::class.java)
                                .sendShareMessage(chatParam, message, GsonUtils.toJson(reportActionInfo))
                            shareDialog?.get()?.dismiss()
                        }
                    }
                        .let { chatRoomView ->
                            setBottomView(chatRoomView)
                        }
            }
        }


        val dialog = dialogBuilder.build()
        dialog.show()
        // Stored after show so the recent-chat callback can dismiss this dialog; the weak
        // reference may already be cleared by then.
        shareDialog = WeakReference(dialog)
    }
}
