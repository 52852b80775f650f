/*
 * Turns a comment into a share image and hands back a share dialog for it. shareComment looks up
 * the author's profile and loads a background picture. showSharePreview then inflates a preview
 * layout and binds the user, text, topic and rating into it. It counts every image load it starts
 * and renders the view to a bitmap on the main thread only after each of those loads has reported
 * back. buildShareBitmap places that preview on the background with a QR code for the link from
 * buildShareUrl. createShareDialog offers the result to the share channels and logs each channel
 * click.
 */
package com.tencent.comment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ObjectUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.kit.dsl.setVisibleOrGone
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.mlol.comment.ICommentUiService
import com.tencent.mlol.comment.ReplyCommentEntity
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.entity.CommentItemUtils
import com.tencent.mlol.comment.entity.TopicData
import com.tencent.mlol.comment.impl.R
import com.tencent.mlol.comment.lego.CommentContentLegoItem
import com.tencent.mlol.score.ScoreRatingBar
import com.tencent.profile.user.entity.IUserProfileService
import com.tencent.profile.user.entity.User
import com.tencent.qbar.QrCodeEncoder
import com.tencent.share.core.ImageExtra
import com.tencent.share.core.ShareData
import com.tencent.share.core.ShareHandler
import com.tencent.share.core.ShareManager
import com.tencent.share.core.WGXShareChannel
import com.tencent.share.ui.ShareDialogs
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegame.common.mta.SafeProperties
import com.tencent.wegamex.service.ServiceLocator
import com.tencent.wgx.utils.BitmapComposer
import com.tencent.zm.uploader.utils.CDNPictureUtils
import com.tencent.richtext.HtmlTextConverter

import java.util.Properties

/**
 * 评论分享助手类，提供生成分享图片和创建分享弹窗的方法
 */
object CommentShareHelper {

    /**
     * Background used when neither the comment item nor the reply item supplies a shareBgUrl.
     */
    private const val DEFAULT_SHARE_IMAGE_URL = "https://images.example/comment/share_bg.webp"

    /**
     * Landing-page prefix used by buildShareUrl. It is returned bare when the topic has no jump
     * info. Otherwise a percent-encoded non-http jump link is appended after it as the intent
     * value.
     */
    private const val OPEN_PAGE_URL = "https://share.example/landing/index.html?intent="

    /**
     * Receives the rendered preview. When called from showSharePreview it runs on the main
     * looper's handler, so the code inside may touch views.
     */
    fun interface ShareBitmapCallback {
        fun onBitmapReady(bitmap: Bitmap?)
    }

    /**
     * 分享评论
     */
    @JvmStatic
    fun shareComment(context: Context, comment: CommentEntity, topicData: TopicData?, filterKey: String?, callback: (Dialog) -> Unit) {
        // A comment item takes priority over a reply item when picking the author id. A reply's
        // author comes from from_uuid.
        val commentItem = comment.commentItem
        val replyItem = comment.replyItem
        val commentOutId = if (commentItem?.comment_uuid != null) {
            commentItem.comment_uuid
        } else {
            replyItem?.from_uuid
        }

        // The profile value is read once, with no observer. If it is not loaded yet it is null,
        // and the preview's user section stays unbound. When both ids are null, an empty id is
        // looked up.
        val userInfo = ServiceLocator.getService(IUserProfileService::class.java).getUserLiveData(commentOutId.orEmpty()).value

        // 加载背景图URL
        var bgUrl: String?
        if (commentItem != null && commentItem.shareBgUrl != null) {
            // A non-null shareBgUrl on the comment item wins. Otherwise the reply item's value is
            // used even if it is null, which the check below replaces with the default.
            bgUrl = commentItem.shareBgUrl
        } else if (replyItem != null) {
            bgUrl = replyItem.shareBgUrl
        } else {
            bgUrl = null
        }
        if (bgUrl == null) {
            bgUrl = DEFAULT_SHARE_IMAGE_URL
        }

        // 加载背景图
        ImageLoader3.loadBitmap(context, bgUrl, object : CustomTarget<Bitmap>() {
            // Success path: the preview is composed onto the loaded background with a QR code
            // before the dialog is built. The preview uses the topicData argument, while the share
            // link is built from comment.topicData.
            override fun onResourceReady(bgBitmap: Bitmap, transition: Transition<in Bitmap>?) {
                // 生成分享预览图
                showSharePreview(context, comment, userInfo, topicData, object : ShareBitmapCallback {
                    override fun onBitmapReady(shareBitmap: Bitmap?) {
                        // 构建最终分享图片
                        val finalBitmap = CommentShareHelper.buildShareBitmap(
                            context, comment, shareBitmap, 
                            bgBitmap, comment.topicData, filterKey
                        )

                        // 创建并返回分享弹窗
                        val dialog = createShareDialog(context, comment, finalBitmap)
                        // Runs once for each preview bitmap delivered, after the dialog has been
                        // built.
                        callback(dialog)
                    }
                })
            }

            // When the target is cleared, the dialog gets the plain preview bitmap, with no
            // background and no QR code.
            override fun onLoadCleared(p0: Drawable?) {
                // 生成分享预览图
                showSharePreview(context, comment, userInfo, topicData, object : ShareBitmapCallback {
                    override fun onBitmapReady(shareBitmap: Bitmap?) {
                        // 创建并返回分享弹窗
                        val dialog = createShareDialog(context, comment, shareBitmap)
                        callback(dialog)
                    }
                })
            }
        })
    }

    /**
     * 生成分享预览图
     *
     * @param context 上下文
     * @param commentEntity 评论实体
     * @param userEntity 用户实体
     * @param topicData 话题数据
     * @param callback 位图回调
     */
    @JvmStatic
    fun showSharePreview(
            context: Context,
            commentEntity: CommentEntity,
            userEntity: User?,
            topicData: TopicData?,
            callback: ShareBitmapCallback
    ) {
        // 创建分享预览视图
        val root = LayoutInflater.from(context)
            .inflate(R.layout.layout_comment_item_share_preview, FrameLayout(context), false)

        // 加载状态跟踪：所有图片加载完成后再截图
        val state =
            object : PendingLoadTracker {
                    // Counts loads reported done. It is compared with start, and the capture only
                    // proceeds when the two are equal.
                    var finish = 0
                        private set
                    // Counts loads begun by the bind helpers. It is raised before each image
                    // request, so a request that completes at once cannot make the counts match
                    // early.
                    var start = 0
                        private set
                    // Message id for the delayed capture. Every post first removes pending
                    // messages with this id, so at most one capture is queued at a time.
                    val what = 100
                    // Bound to the main looper, so the measuring, layout and bitmap rendering
                    // below run on the UI thread whatever thread posts the message.
                    val handler =
                        object : Handler(Looper.getMainLooper()) {
                            override fun handleMessage(msg: Message) {
                                // The counts are checked again here because a load may have
                                // started after the message was posted. If they differ, nothing
                                // happens, and the last onLoadFinished posts a new message.
                                if (finish == start) {
                                    // The width is fixed at SizeUtils.dp2px(390f) and the height is
                                    // UNSPECIFIED, so the preview grows to fit the comment text.
                                    root.measure(
                                        View.MeasureSpec.makeMeasureSpec(
                                            SizeUtils.dp2px(390f),
                                            View.MeasureSpec.EXACTLY
                                        ),
                                        View.MeasureSpec.makeMeasureSpec(
                                            0,
                                            View.MeasureSpec.UNSPECIFIED
                                        )
                                    )
                                    // Layout must follow measure so that children get positions
                                    // before BitmapComposer draws the view.
                                    root.layout(
                                        0,
                                        0,
                                        root.getMeasuredWidth(),
                                        root.getMeasuredHeight()
                                    )

                                    // Renders the laid-out preview off screen. The view is never
                                    // attached to a window.
                                    val bitmap =
                                        BitmapComposer().fromView(root).build()

                                    // 回调返回位图
                                    callback.onBitmapReady(bitmap)
                                }
                            }
                        }

                    // Every call must be matched by exactly one onLoadFinished, on success or
                    // failure. If one is missed, start never equals finish and the callback never
                    // fires.
                    override fun onLoadStarted() {
                        start++
                    }

                    // Example: the avatar and the topic picture start, so start = 2. The first
                    // finish makes finish 1, which differs from 2, so nothing is posted. The
                    // second makes finish 2, which equals start, so a capture is queued for 100 ms
                    // later.
                    override fun onLoadFinished() {
                        finish++

                        if (start == finish) {
                            handler.removeMessages(what)
                            // The delay puts the capture after the current main-thread work.
                            // Targets that call onLoadFinished before setImageBitmap therefore
                            // still have their image set by capture time.
                            handler.sendEmptyMessageDelayed(what, 100)
                        }
                    }
                }

        // 绑定用户信息
        bindUserInfo(context, root, userEntity, state)

        // 绑定评论内容
        bindCommentContent(root, commentEntity, state)

        // 绑定话题信息
        bindTopicInfo(context, root, topicData, state)

        // 绑定评分信息
        bindRateInfo(context, root, commentEntity, state)

        // 绑定来源地址
        root.findViewById<TextView>(R.id.tv_from).text = commentEntity.from_addr

        // 延迟截图
        state.handler.removeMessages(state.what)
        // This initial post covers previews with no tracked images, where start = finish = 0. It
        // also replaces any capture that a synchronous load queued during binding.
        state.handler.sendEmptyMessageDelayed(state.what, 100)
    }

    /**
     * 绑定用户信息到预览视图
     *
     * @param context 上下文
     * @param root 预览根视图
     * @param entity 用户实体
     * @param listener 待加载跟踪监听器
     */
    private fun bindUserInfo(context: Context, root: View, entity: User?, listener: PendingLoadTracker) {
        // 头像
        val headView = root.findViewById<ImageView>(R.id.iv_head)

        // 昵称
        val nameView = root.findViewById<TextView>(R.id.tv_name)

        // 掌瓦号
        val numberView = root.findViewById<TextView>(R.id.tv_number)

        // 绑定用户信息
        entity?.let {
            // 开始加载
            listener.onLoadStarted()

            // 加载头像
            ImageLoader3.loadBitmap(context, it.communityInfo.smallHeadUrl, UserHeadTarget(listener, headView))

            // 设置昵称
            nameView.text = it.communityInfo.name

            // 设置掌瓦号
            numberView.text = "掌瓦号：" + it.communityInfo.appNum
        }
    }

    /**
     * 绑定评论内容到预览视图
     *
     * @param root 预览根视图
     * @param commentEntity 评论实体
     * @param state 待加载状态跟踪
     */
    private fun bindCommentContent(root: View, commentEntity: CommentEntity, state: PendingLoadTracker) {
        // The comment's content is turned into display text by the comment UI service. The two
        // flags are passed as they stand.
        val content: CharSequence? =
                ServiceLocator.getService(
                        ICommentUiService::class.java
                ).generateCommentExplicit(
                        commentEntity.content,
                        false,
                        true
                )

        // The text view is filled even when content is null. Visibility is settled just below.
        val contentView = root.findViewById<TextView>(R.id.content)

        contentView.text = content

        // 设置是否显示内容
        val noContent = content == null || content.isEmpty()
        // A null or empty result hides the text view, leaving the layout to the GIF and emoji
        // container bound next.
        contentView.setVisibleOrGone(!noContent)
        // 绑定评论中的动图与表情
        CommentContentLegoItem().apply {
            // A fresh lego item binds the comment's GIFs and emojis into their container. Nothing
            // here reports to the load tracker.
            bindContent(root.findViewById<ViewGroup>(R.id.comment_text_gif_and_face), commentEntity)
        }
    }

    /**
     * 绑定话题信息到预览视图
     *
     * @param context 上下文
     * @param root 预览根视图
     * @param data 话题数据
     * @param tracker 待加载跟踪监听器
     */
    private fun bindTopicInfo(context: Context, root: View, data: TopicData?, tracker: PendingLoadTracker) {
        // 话题容器
        val topicContainer = root.findViewById<ViewGroup>(R.id.ll_topic_container)

        // 话题图片
        val topicImageView = root.findViewById<ImageView>(R.id.iv_topic_image)

        // 话题名称
        val topicNameView = root.findViewById<TextView>(R.id.tv_topic_title)

        // 绑定话题信息
        data?.let {
            // A non-null topic always shows the container. Only the picture can be hidden on its
            // own.
            topicContainer.visibility = View.VISIBLE
            // A load is counted only when a picture URL exists. An empty URL hides the image and
            // leaves the tracker counts unchanged.
            if (ObjectUtils.isNotEmpty(it.pic_url)) {
                topicImageView.visibility = View.VISIBLE
                tracker.onLoadStarted()
                // The thumbnail form of the picture URL is requested instead of the full URL.
                ImageLoader3.loadBitmap(
                        context,
                        CDNPictureUtils.toThumbnailUrl(it.pic_url),
                        TopicImageTarget(topicImageView, tracker)
                )
            } else {
                topicImageView.visibility = View.GONE
            }
            // Type 0 prefers the title and falls back to the digest. Every other type prefers the
            // digest and falls back to the title. Either way the HTML text is converted before
            // display.
            if (it.topic_type == 0) {
                if (ObjectUtils.isNotEmpty(it.title)) {
                    topicNameView.text = HtmlTextConverter(it.title).build()
                } else {
                    topicNameView.text = HtmlTextConverter(it.digest).build()
                }
            } else {
                if (ObjectUtils.isNotEmpty(it.digest)) {
                    topicNameView.text = HtmlTextConverter(it.digest).build()
                } else {
                    topicNameView.text = HtmlTextConverter(it.title).build()
                }
            }
        } ?: run { topicContainer.visibility = View.GONE }
    }

    /**
     * 绑定评分信息到预览视图
     *
     * @param context 上下文
     * @param root 预览根视图
     * @param entity 评论实体
     * @param tracker 待加载跟踪监听器
     */
    private fun bindRateInfo(context: Context, root: View, entity: CommentEntity, tracker: PendingLoadTracker) {
        // 评分内容
        val rateContainer = root.findViewById<FrameLayout>(R.id.rate_container)

        // 选手头像
        val playerImage = root.findViewById<ImageView>(R.id.player_avatar)

        // 英雄头像
        val championImage = root.findViewById<ImageView>(R.id.hero_avatar)

        // 评分标题
        val rateTitleView = root.findViewById<TextView>(R.id.rate_title)

        // 打分
        val rateView = root.findViewById<ScoreRatingBar>(R.id.rate_bar)

        // 评分描述
        val rateDescView = root.findViewById<TextView>(R.id.rate_desc)

        // 绑定评分信息
        val rateInfo = entity.commentItem?.rateInfo
        // The rating section needs both rate info and CommentItemUtils.isRateVisible. A null
        // comment item makes the let return null, which "!= true" treats as hidden.
        if (rateInfo == null ||
                entity.commentItem?.let { CommentItemUtils.isRateVisible(it) } != true
        ) {
            // Returning here skips every load below, so a hidden rating never adds to the tracker
            // counts.
            rateContainer.visibility = View.GONE
            return
        }
        rateContainer.visibility = View.VISIBLE

        // 绑定选手头像
        if (!rateInfo.headUrl.isNullOrEmpty()) {
            // The player avatar is loaded only when headUrl is non-empty, but its view's
            // visibility is not changed in either case.
            tracker.onLoadStarted()
            ImageLoader3.loadBitmap(
                    context,
                    rateInfo.headUrl,
                    PlayerAvatarTarget(playerImage, tracker)
            )
        }

        // 绑定英雄头像
        if (!rateInfo.rateHeroUrl.isNullOrEmpty()) {
            // The hero avatar is counted and shown together. An empty URL hides it without
            // touching the counts.
            tracker.onLoadStarted()
            championImage.visibility = View.VISIBLE
            ImageLoader3.loadBitmap(
                    context,
                    rateInfo.rateHeroUrl,
                    HeroAvatarTarget(championImage, tracker)
            )
        } else {
            championImage.visibility = View.GONE
        }

        // 绑定评分标题
        rateTitleView.text = rateInfo.name + rateInfo.rateTitle

        // 评分样式
        rateView.setRateStyle("comment_lego", rateInfo.rateType ?: 1)

        // 评分值
        rateView.rating = rateInfo.myRate.toFloat()

        // 评分描述
        rateDescView.text = rateInfo.rateMatchResult
    }

    /**
     * 创建分享弹窗
     * @param context 上下文
     * @param entity 评论实体
     * @param shareBitmap 分享图片
     * @return 分享弹窗
     */
    @JvmStatic
    fun createShareDialog(context: Context, entity: CommentEntity, shareBitmap: Bitmap?): Dialog {
        // Returns the built dialog. The same bitmap is shown as the preview and sent to every
        // channel the user taps.
        return ShareDialogs.ShareDialogBuilder(context)
                .setTitle("为你生成分享图，分享给更多的好友吧")
                .setShareImageWithMargin(shareBitmap, 0)
                .setCancelable(true)
                .useDefaultChannels(
                        object : ShareDialogs.ChannelClickListener {
                            // Runs once for each channel tap. The event is logged first, and the
                            // share is then dispatched through the handler registered for that
                            // channel.
                            override fun onShareChannelClick(shareChannel: WGXShareChannel) {
                                // 埋点
                                val property: Properties = SafeProperties()
                                property.setProperty("category", "comment")
                                property.setProperty("shareChannel", shareChannel.channelName())
                                MtaHelper.traceEvent("SharePic", property)
                                val shareData = ShareData()
                                // Only the image is shared. The ShareData carries no link or text
                                // here.
                                shareData.extra = ImageExtra(shareBitmap)

                                val handler: ShareHandler = ShareManager.getChannelHandler(shareChannel)
                                // The context must be an Activity. Any other context makes this
                                // cast throw when a channel is tapped.
                                handler.share(context as Activity, shareChannel, shareData)
                            }
                        }
                )
                .build()
    }

    /**
     * 构建最终的分享图片（包含二维码等元素）
     *
     * @param context 上下文
     * @param commentEntity 评论实体
     * @param shareBitmap 分享图内容
     * @param bgBitmap 分享背景图
     * @param topicData 话题数据
     * @param filterKey 过滤键
     * @return 最终生成的分享图片
     */
    fun buildShareBitmap(
            context: Context?,
            commentEntity: CommentEntity,
            shareBitmap: Bitmap?,
            bgBitmap: Bitmap?,
            topicData: TopicData?,
            filterKey: String?
    ): Bitmap {
        // Null when the comment has no topic. In that case the QR code is encoded from a null
        // link.
        val shareUrl = buildShareUrl(commentEntity, topicData, filterKey)
        // Top padding is taken from the comment item, then the reply item, then 70. The same dp
        // value sets the content's top margin and is part of totalHeight.
        val shareBgPaddingTop =
                commentEntity.commentItem?.shareBgPaddingTop
                        ?: commentEntity.replyItem?.shareBgPaddingTop ?: 70
        // The non-null assertion throws if context is null. The temporary FrameLayout is passed
        // only so the inflater can build layout params.
        val root =
                LayoutInflater.from(context)
                        .inflate(
                                R.layout.layout_common_comment_item_share,
                                FrameLayout(context!!),
                                false
                        )

        // 分享内容
        val contentBitmap =
                ImageUtils.clip(
                        shareBitmap,
                        0,
                        0,
                        shareBitmap?.width ?: 0,
                        shareBitmap?.height ?: 0,
                        true
                )

        // 宽度390dp
        val contentWidth = SizeUtils.dp2px(390f)
        // 分享图按去掉左右边距后的宽度等比缩放后的高度
        val contentHeight =
                contentBitmap.height *
                        (contentWidth -
                                SizeUtils.dp2px(16f) -
                                SizeUtils.dp2px(16f)) /
                        contentBitmap.width
        // With the default padding of 70, the fixed terms sum to 70+24+48+13+32+38 = 225, giving
        // SizeUtils.dp2px(225f) + contentHeight. contentHeight multiplies before dividing to keep integer
        // precision. For example, a 1000×2000 bitmap with contentWidth 1000 and 40 per side margin
        // becomes 2000*920/1000 = 1840.
        val totalHeight =
                SizeUtils.dp2px(
                        shareBgPaddingTop + 24 + 48 + 13 + 32 + 38f
                ) + contentHeight

        // 分享背景图
        val bgView = root.findViewById<ImageView>(R.id.iv_background)
        // The background fills the whole canvas. At a density of 3, contentWidth is 1170 and the
        // inner width is 1170 − 96 = 1074. A 1000×2000 preview then scales to 2000×1074/1000 =
        // 2148. With the default padding, totalHeight is 675 + 2148 = 2823.
        bgView.layoutParams.width = contentWidth
        bgView.layoutParams.height = totalHeight
        bgView.setImageBitmap(bgBitmap)

        // 分享内容
        val contentView = root.findViewById<View>(R.id.iv_share_content) as ImageView
        // The top margin pushes the preview below the background's header band. It uses the same
        // shareBgPaddingTop counted in totalHeight.
        contentView.setImageBitmap(contentBitmap)
        (contentView.layoutParams as? RelativeLayout.LayoutParams)?.let { layoutParams ->
            layoutParams.topMargin = SizeUtils.dp2px(shareBgPaddingTop.toFloat())
        }

        // 二维码
        val qrView = root.findViewById<View>(R.id.iv_barcode) as ImageView
        // The QR code is rendered as an 85 dp square bitmap of the share link.
        qrView.setImageBitmap(QrCodeEncoder.encode(shareUrl, SizeUtils.dp2px(85f)))
        // Both sides are measured EXACTLY here, unlike the preview. The canvas height is therefore
        // fixed by totalHeight rather than by the content.
        root.measure(
                View.MeasureSpec.makeMeasureSpec(SizeUtils.dp2px(390f), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(totalHeight, View.MeasureSpec.EXACTLY)
        )
        // Layout has to follow measure before the view can be drawn into a bitmap.
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)

        // 生成位图
        return BitmapComposer().fromView(root).build()
    }

    /**
     * 构建分享链接
     *
     * @param commentEntity 评论实体
     * @param topicData 话题数据
     * @param filterKey 评论筛选key
     * @return 分享链接
     */
    private fun buildShareUrl(commentEntity: CommentEntity, topicData: TopicData?, filterKey: String?): String? {
        // Replies point the link at their parent comment's id. Other comments use their own id. A
        // null id prints as "null" in the string templates below.
        val value: String?
        val replyId: String
        if (commentEntity is ReplyCommentEntity) {
            value = commentEntity.parentComment?.commentId
        } else value = commentEntity.commentId

        // Top-level comments send an empty topReplyId.
        replyId = commentEntity.replyItem?.reply_id ?: ""
        topicData?.let {
            val detailUrl = it.detail_url ?: ""
            if (detailUrl.isNotEmpty()) {
                // A non-empty detail URL wins over jump info and is the only branch that adds
                // curFilterKey. A null filter key becomes "null" in the link.
                return "${detailUrl}&topCommentId=$value&topReplyId=$replyId&curFilterKey=$filterKey"
            }

            val jumpInfo = it.jump_info ?: ""
            if (jumpInfo.isEmpty()) {
                // With no detail URL and no jump info, the QR code leads to the bare landing page.
                return OPEN_PAGE_URL
            }

            // The comment and reply ids are appended to the jump info with "&", so the jump info
            // is expected to already contain a query.
            val url = "$jumpInfo&topCommentId=$value&topReplyId=$replyId"
            return if (jumpInfo.startsWith("http")) {
                url
            } else {
                // Non-http jump links are percent-encoded whole, so their "&" and "=" stay inside
                // the single intent value.
                OPEN_PAGE_URL + Uri.encode(url)
            }
        }

        // Reached only when topicData is null.
        return null
    }

    /**
     * 简单的待加载跟踪监听器接口
     */
    interface PendingLoadTracker {
        /**
         * 开始加载
         */
        fun onLoadStarted()
        /**
         * 完成加载
         */
        fun onLoadFinished()
    }

    /**
     * 用户头像目标
     */
    private class UserHeadTarget(
            private val tracker: PendingLoadTracker,
            private val headView: ImageView
    ) : CustomTarget<Bitmap>() {
        /**
         * Used for the author avatar. It reports finish before setting the bitmap, which is safe
         * because the capture runs in a later handler message.
         */
        override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
        ) {
            tracker.onLoadFinished()
            headView.setImageBitmap(resource)
        }

        /**
         * A failed load still counts as finished, so a missing avatar cannot block the capture.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            tracker.onLoadFinished()
        }

        /**
         * Nothing to release. The view keeps whatever bitmap it was given.
         */
        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    /**
     * 选手头像目标
     */
    private class PlayerAvatarTarget(
            private val playerImage: ImageView,
            private val tracker: PendingLoadTracker
    ) : CustomTarget<Bitmap>() {
        /**
         * Used for the player avatar in the rating section. Unlike the user head target, it sets
         * the bitmap before reporting finish.
         */
        override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
        ) {
            playerImage.setImageBitmap(resource)
            tracker.onLoadFinished()
        }

        /**
         * A failure counts as finished, so the rating section cannot hold back the capture.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            tracker.onLoadFinished()
        }

        /**
         * Left empty; the preview only needs the bitmap until it has been rendered once.
         */
        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    /**
     * 英雄头像目标
     */
    private class HeroAvatarTarget(
            private val championImage: ImageView,
            private val tracker: PendingLoadTracker
    ) : CustomTarget<Bitmap>() {
        /**
         * Used for the hero avatar. It is created only when that view has been made visible.
         */
        override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
        ) {
            championImage.setImageBitmap(resource)
            tracker.onLoadFinished()
        }

        /**
         * A failure counts as finished. The view stays visible but without an image.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            tracker.onLoadFinished()
        }

        /**
         * Left empty for the same reason as the other targets.
         */
        override fun onLoadCleared(placeholder: Drawable?) {}
    }
    /**
     * 话题图片目标
     */
    private class TopicImageTarget(
            private val topicImageView: ImageView,
            private val tracker: PendingLoadTracker
    ) : CustomTarget<Bitmap>() {
        /**
         * Receives the topic thumbnail requested in bindTopicInfo.
         */
        override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
        ) {
            topicImageView.setImageBitmap(resource)
            tracker.onLoadFinished()
        }

        /**
         * A failure counts as finished, so the topic row renders with whatever the view already
         * shows.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            tracker.onLoadFinished()
        }

        /**
         * Left empty; clearing does not affect the start and finish counts.
         */
        override fun onLoadCleared(placeholder: Drawable?) {}
    }
}
