/*
 * Binds a comment into the comment_king_item_on_feed layout, where it shows a topic line and opens
 * the topic when the row is tapped. The author row is rendered only when UserInfoLoader reports a
 * loaded user. Content takes one of two paths. Without rateInfo the text is set at once. With
 * rateInfo a rating bar and player icon are bound first, and once the icon bitmap arrives the
 * rating container is drawn into a bitmap and placed as an image span at the start of the text.
 * Praise, share and time are bound on every pass, and the top stamp is always hidden.
 */
package com.tencent.mlol.comment.king

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.richtext.HtmlTextConverter
import com.tencent.face.utils.FaceTextParser
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.mlol.comment.CommentRouter
import com.tencent.mlol.comment.entity.CommentItem
import com.tencent.mlol.comment.entity.TopicDataUtils
import com.tencent.mlol.comment.impl.R
import com.tencent.mlol.comment.lego.CommentUserRenderHelper
import com.tencent.mlol.score.ScoreRatingBar
import com.tencent.profile.user.UserInfoLoader
import com.tencent.profile.user.entity.User
import com.tencent.wegame.comment.view.PraiseLayout

/**
 * Feed 流中展示的评论 Lego Item
 * 特点：
 * 1. 显示「原文：xxx」话题标签
 * 2. 点击整项跳转到话题
 *
 * 内容区分两种形态：
 * A. rateInfo != null → 评分条与选手头像绘制成图片，插入到文字开头
 * B. rateInfo == null → 纯文字内容区
 */
class KingFeedCommentItem(
    context: Context,
    data: CommentBean
) : BaseBeanItem<CommentBean>(context, data) {

    private val helper = CommentUserRenderHelper(this, false, false, false)
    /**
     * Reuses convertView when one is given; otherwise it inflates the layout with attachToRoot
     * false, so the parent adds the view itself.
     */
    fun createViewHolder(parent: ViewGroup, convertView: View?): LegoViewHolder {
        if (convertView != null) {
            return LegoViewHolder(convertView)
        }
        val layout = LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)
        return LegoViewHolder(layout)
    }

    override fun getLayoutId(): Int = R.layout.comment_king_item_on_feed

    override fun onBindViewHolder(holder: LegoViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val _holder = holder

        // The entity's commentUuid is paired with an empty string as the lookup key; the author is
        // rendered only in onLoaded.
        UserInfoLoader.loadUser(Pair(bean.entity.commentUuid, ""), false, object : UserInfoLoader.LoadCallback {
            override fun onLoaded(code: Int, user: User?) {
                helper.renderComment(_holder, bean.entity, user)
            }

            // Cached results are ignored here, so the author row waits for onLoaded.
            override fun onCached(user: User, loading: Boolean) {
            }
        })

        // Overwrites the match result for "0"-prefixed rate ids on the commentItem's rateInfo, the
        // same override the pinned item applies.
        if (bean.entity.commentItem?.rateInfo?.rateId?.startsWith("0") == true) {
            bean.entity.commentItem?.rateInfo?.rateMatchResult = "赛前期待值"
        }

        bindContentArea(holder, bean)
        bindTopic(holder, bean)

        bindPraise(holder, bean)
        hideStamp(holder, bean)
        bindShareIcon(holder, bean)

        bindTime(_holder, bean)

        // Each bind replaces the row's click listener; the topic URL is built from the bean's
        // topicData at tap time, or null when there is none.
        _holder?.itemView?.setOnClickListener { v ->
            val topicData = bean.entity.topicData
            ActivityRouteManager.getInstance().jump(v.getContext(), topicData?.let { TopicDataUtils.toUrl(it) })
        }

        // Hidden after every binder has run, so this item always ends with both views GONE.
        val authorTag = _holder.findViewById<View>(R.id.comment_item_author_tag)
        authorTag?.visibility = View.GONE
        val medalContainer = _holder.findViewById<View>(R.id.comment_item_medal_container)
        medalContainer?.visibility = View.GONE
    }

    /**
     * 根据 rateInfo 是否存在来切换内容区的渲染方式
     */
    private fun bindContentArea(holder: LegoViewHolder, data: CommentBean?) {
        if (data == null) return
        // Returns at once when rateInfo is null; in that case the check below sets the text
        // directly, and otherwise the text waits for the avatar callback.
        bindPlayerRating(holder, data)
        // 没有评分信息时直接渲染文字内容
        if (data.entity.rateInfo == null)
            bindTextContent(holder, data)
    }

    /**
     * 渲染球员 ScoreRatingBar，头像加载完成后再渲染文字内容
     */
    private fun bindPlayerRating(holder: LegoViewHolder, data: CommentBean?) {
        val container = holder.findViewById<View>(R.id.comment_item_inner_text_container) as LinearLayout
        val playerIconView = holder.findViewById<View>(R.id.comment_item_inner_text_player_icon) as ImageView
        val ratingBar = holder.findViewById<View>(R.id.comment_item_inner_text_rating_bar) as ScoreRatingBar
        val rateInfo = data?.entity?.rateInfo ?: return

        val scoreBarStyle = "comment_lego"
        // Defaults: style 1 when rateType is null, and a maximum of 5 when maxRate is null.
        ratingBar.setRateStyle(scoreBarStyle, rateInfo.rateType ?: 1)
        ratingBar.setMax(rateInfo.maxRate?.toInt() ?: 5)
        ratingBar.setRating(rateInfo.myRate.toFloat())

        // The text is only written once the head image arrives in onResourceReady, because the
        // icon must be in place before the container is drawn into a bitmap.
        ImageLoader3.loadBitmap(playerIconView.context, rateInfo.headUrl, object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                playerIconView.setImageBitmap(resource)
                bindTextContent(holder, data)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    /**
     * 渲染文字内容；有评分信息时把评分区绘制成图片插入到文字开头
     */
    private fun bindTextContent(holder: LegoViewHolder, data: CommentBean) {
        val textView = holder.findViewById<View>(R.id.comment_item_text_layout) as TextView
        val playerContainer = holder.findViewById<View>(R.id.comment_item_inner_text_container) as LinearLayout
        val contentText = buildContentText(data)
        if (data.entity.rateInfo == null) {
            textView.text = contentText
            return
        }
        // Deferred with post so it runs after the current bind pass on the UI thread. The
        // container is measured and laid out at exactly 96dp by 16dp before drawing, because it is
        // drawn into an off-screen bitmap of that size.
        playerContainer.post {
            val width = SizeUtils.dp2px(96f)
            val height = SizeUtils.dp2px(16f)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            playerContainer.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            playerContainer.layout(0, 0, playerContainer.measuredWidth, playerContainer.measuredHeight)
            val canvas = Canvas(bitmap)
            playerContainer.draw(canvas)
            // INVISIBLE keeps the container's space in the layout while only its bitmap copy is
            // seen inside the text.
            playerContainer.visibility = View.INVISIBLE
            // Prepends the span, so the rating image sits before the first character of the
            // comment.
            contentText.insert(0, createImageSpan(bitmap))
            textView.text = contentText
        }
    }

    private fun createImageSpan(bitmap: Bitmap): CharSequence {
        val imageSpan = ImageSpan(context, bitmap)
        // A one-character holder string carries the span; ImageSpan draws the bitmap in place of
        // that character across range 0 to 1.
        val wrapper = SpannableString("t")
        wrapper.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return wrapper
    }

    private fun buildContentText(data: CommentBean): SpannableStringBuilder {
        val result = SpannableStringBuilder()
        val textOnly = FaceTextParser.filter(data.entity.content)
        // Faces are found on the raw content, since textOnly has already had them filtered out.
        val hasFaces = FaceTextParser.parseFace(data.entity.content) != null
        result.append(HtmlTextConverter(textOnly).convert())

        val picList = data.entity.picList
        // Pictures and faces are not drawn in the feed; either one adds the picture marker after
        // the text, e.g. plain text with no pictures and no faces gets no marker.
        if (!picList.isNullOrEmpty() || hasFaces) {
            result.append("[图片]")
        }
        return result
    }

    private fun bindTopic(holder: LegoViewHolder, data: CommentBean?) {
        val topicTv = holder.findViewById<View>(R.id.comment_item_topic) as TextView
        val title = data?.entity?.topicData?.title
        // A null prefix falls back to the default, e.g. title "X" with no prefix shows "原文：X".
        val topicPrefix = data?.entity?.topicData?.topicPrefix ?: "原文："
        // A null or empty title hides the topic line and leaves its text unchanged.
        if (title.isNullOrEmpty()) {
            topicTv.visibility = View.GONE
        } else {
            topicTv.visibility = View.VISIBLE
            topicTv.text = "$topicPrefix$title"
        }
    }

    private fun bindPraise(holder: LegoViewHolder, data: CommentBean?) {
        val praiseLayout = holder.findViewById<View>(R.id.comment_item_praise_layout) as PraiseLayout
        praiseLayout.bindComment(data?.entity)
        val favourStyle = data?.entity?.commentItem?.favourStyle
        praiseLayout.setPraiseType(favourStyle)
    }

    private fun hideStamp(holder: LegoViewHolder, data: CommentBean?) {
        val stamp = holder.findViewById<View>(R.id.comment_item_top_stamp) as ImageView
        stamp.visibility = View.GONE
    }

    private fun bindTime(holder: LegoViewHolder, data: CommentBean?) {
        val timeTv = holder.findViewById<View>(R.id.comment_item_time) as TextView?
        timeTv?.let { it.visibility = View.VISIBLE }
        // A missing postTime is formatted as 0L; the view is nullable, so the layout may omit it.
        val postTime = data?.entity?.postTime ?: 0L
        val timeText = com.tencent.wgx.utils.TimeFormatter.format(postTime, true)
        timeTv?.text = timeText
    }

    private fun bindShareIcon(holder: LegoViewHolder, data: CommentBean?) {
        val shareIcon = holder.findViewById<View>(R.id.comment_item_share_icon) as ImageView
        val commentItem = data?.entity?.commentItem ?: return
        shareIcon.setOnClickListener(FeedShareClickListener(commentItem))
    }

    /**
     * Same behaviour as the pinned item's listener: it builds the share URL from the CommentItem
     * when tapped and routes with the view's context.
     */
    class FeedShareClickListener(private val item: CommentItem) : View.OnClickListener {
        override fun onClick(v: View) {
            val shareUrl = CommentRouter.ShareRouter.buildCommentShareUrl(item)
            ActivityRouteManager.getInstance().jump(v.context, shareUrl)
        }
    }
}
