/*
 * Binds a pinned, highlighted comment from a CommentBean into the comment_king_item layout.
 * onBindViewHolder drives every step. It widens the name area's right margin and hands the entity
 * to the shared author, content, reply-text and topic helpers. Then it runs its own binders for
 * text, praise, the top stamp, the rating block, time and share. It may rewrite rateMatchResult on
 * the bean before bindRate reads it, so that step must stay ahead of bindRate. Tapping the row
 * opens the comment menu, while the share icon routes to a URL built from the CommentItem.
 */
package com.tencent.mlol.comment.king

import androidx.lifecycle.LifecycleOwner
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.richtext.HtmlTextConverter
import com.tencent.face.utils.FaceTextParser
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.mlol.comment.CommentRouter
import com.tencent.mlol.comment.entity.CommentItem
import com.tencent.mlol.comment.impl.R
import com.tencent.mlol.comment.lego.CommentContentLegoItem
import com.tencent.mlol.comment.lego.CommentLegoItem
import com.tencent.mlol.comment.lego.CommentTopicLegoItem
import com.tencent.mlol.comment.lego.CommentUserRenderHelper
import com.tencent.mlol.comment.lego.item.ReplyListController
import com.tencent.mlol.score.ScoreRatingBar
import com.tencent.wegame.comment.view.PraiseLayout

/**
 * 置顶高光评论的 Lego Item
 * 绑定评论内容、评分信息、置顶标记、点赞、时间与分享入口
 */
open class KingCommentItem(
    context: Context,
    data: CommentBean
) : BaseBeanItem<CommentBean>(context, data) {

    /**
     * Built once per item with this item passed in and reused on every bind; its flags are (true,
     * false, false), unlike the feed item's (false, false, false).
     */
    private val helper = CommentUserRenderHelper(this, true, false, false)

    private val gifFaceRenderer = CommentContentLegoItem()

    private val actionHandler = CommentLegoItem(context, this)

    private val textBinder = ReplyListController(context, this)

    private val entityBinder = CommentTopicLegoItem(this)

    override fun getLayoutId(): Int = R.layout.comment_king_item

    override fun onBindViewHolder(holder: LegoViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val _holder = holder

        val nameArea = _holder.findViewById<View>(R.id.comment_item_name_area)
        (nameArea.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            // Reserves 96dp on the right, converted to pixels; reassigning layoutParams makes the
            // view pick up the changed margin.
            it.rightMargin = SizeUtils.dp2px(96f)
            nameArea.layoutParams = it
        }

        // The context must be a LifecycleOwner, otherwise this cast throws ClassCastException
        // during binding.
        helper.observeAuthor(_holder, context as LifecycleOwner, bean.entity)

        val textLayout = _holder?.findViewById<View>(R.id.comment_text_gif_and_face)
        // The view is cast to ViewGroup without a null check, so the layout must contain
        // comment_text_gif_and_face.
        gifFaceRenderer.bindContent(textLayout as ViewGroup, bean?.entity)

        // A rateId starting with "0" gets a fixed label in place of its match result; the bean
        // itself is changed, so the label stays on later binds, and bindRate below shows it in
        // rate_desc.
        if (bean.entity.commentItem?.rateInfo?.rateId?.startsWith("0") == true) {
            bean.entity.commentItem?.rateInfo?.rateMatchResult = "赛前期待值"
        }

        bindTextLayout(_holder, bean)

        textBinder.bind(_holder, bean.entity)
        entityBinder.bindTopic(_holder, bean.entity)
        bindPraise(_holder, bean)
        bindTopStamp(_holder, bean)
        bindRate(_holder, bean)
        bindTime(_holder, bean)
        bindShareIcon(_holder, bean)

        // These run after all the binders, so the author tag and medal container end up GONE
        // whatever the earlier calls did to them.
        val authorTag = _holder.findViewById<View>(R.id.comment_item_author_tag)
        authorTag?.visibility = View.GONE
        val medalContainer = _holder.findViewById<View>(R.id.comment_item_medal_container)
        medalContainer?.visibility = View.GONE
    }

    override fun onClick() {
        super.onClick()
        // The menu is built from the current bean's entity at tap time, not at bind time.
        actionHandler.showCommentMenu(bean?.entity)
    }

    private fun bindTextLayout(holder: LegoViewHolder, data: CommentBean?) {
        val textView = holder.findViewById<View>(R.id.comment_item_text_layout) as TextView?
        textView?.let {
            val entity = data?.entity ?: return
            // Face markup is filtered out first; emote parsing then runs on the filtered text, and
            // a null result falls back to an empty string before HTML conversion.
            val content = FaceTextParser.filter(entity.content)
            val emoteContent = com.tencent.emote.component.EmoteManager.getInstance().parse(content)
            textView.text = HtmlTextConverter(emoteContent ?: "").convert()
        }
    }

    private fun bindPraise(holder: LegoViewHolder, data: CommentBean?) {
        val praiseLayout = holder.findViewById<View>(R.id.comment_item_praise_layout) as PraiseLayout
        val favourStyle = data?.entity?.commentItem?.favourStyle
        // The style comes from commentItem and may be null when commentItem is absent; the same
        // entity is then bound to the layout.
        praiseLayout.setPraiseType(favourStyle)
        praiseLayout.bindComment(data?.entity)
    }

    /**
     * 绑定置顶 stamp
     */
    private fun bindTopStamp(holder: LegoViewHolder, data: CommentBean?) {
        val stamp = holder.findViewById<View>(R.id.comment_item_top_stamp) as ImageView
        // Always shown with the same drawable, since every item of this type is pinned.
        stamp.visibility = View.VISIBLE
        stamp.setImageResource(R.drawable.comment_king_top_stamp)
    }

    /**
     * 绑定评分区：球员头像、英雄头像、标题、评分条与评分描述
     */
    private fun bindRate(holder: LegoViewHolder, data: CommentBean?) {
        val container = holder.findViewById<View>(R.id.comment_rate_player_with_hero) as FrameLayout
        val playerAvatar = holder.findViewById<View>(R.id.player_avatar) as ImageView
        val heroAvatar = holder.findViewById<View>(R.id.hero_avatar) as ImageView
        val rateTitle = holder.findViewById<View>(R.id.rate_title) as TextView
        val rateBar = holder.findViewById<View>(R.id.rate_bar) as ScoreRatingBar
        val rateDesc = holder.findViewById<View>(R.id.rate_desc) as TextView

        val rateInfo = data?.entity?.commentItem?.rateInfo
        // Without rating info the whole player/hero block is hidden and none of the rating views
        // below are touched.
        if (rateInfo == null) {
            container.visibility = View.GONE
            return
        }
        container.visibility = View.VISIBLE

        // 球员头像
        if (!rateInfo.headUrl.isNullOrEmpty()) {
            ImageLoader3.load(context, rateInfo.headUrl, playerAvatar, R.drawable.player_default)
        }
        // 英雄头像
        if (!rateInfo.rateHeroUrl.isNullOrEmpty()) {
            // The hero avatar is only shown when a URL exists; otherwise it is set to GONE so the
            // player avatar stands alone.
            ImageLoader3.load(context, rateInfo.rateHeroUrl, heroAvatar, R.drawable.player_default)
            heroAvatar.visibility = View.VISIBLE
        } else {
            heroAvatar.visibility = View.GONE
        }
        // 标题
        rateTitle.text = "${rateInfo.name}${rateInfo.rateTitle}"
        // 评分条
        val scoreBarStyle = "comment_lego"
        // A null rateType falls back to style 1.
        rateBar.setRateStyle(scoreBarStyle, rateInfo.rateType ?: 1)
        rateBar.setRating(rateInfo.myRate.toFloat())

        // Shows either the server's match result or the label written in onBindViewHolder for
        // "0"-prefixed rate ids.
        rateDesc.text = rateInfo.rateMatchResult
    }

    private fun bindTime(holder: LegoViewHolder, data: CommentBean?) {
        val timeTv = holder.findViewById<View>(R.id.comment_item_time_on_top) as TextView
        timeTv.visibility = View.VISIBLE
        // A missing postTime is formatted as 0L rather than skipped.
        val postTime = data?.entity?.postTime ?: 0L
        timeTv.text = com.tencent.wgx.utils.TimeFormatter.format(postTime, true)
    }

    private fun bindShareIcon(holder: LegoViewHolder, data: CommentBean?) {
        val shareIcon = holder.findViewById<View>(R.id.comment_item_share_icon) as ImageView
        // Without a commentItem no listener is set.
        val commentItem = data?.entity?.commentItem ?: return
        shareIcon.setOnClickListener(ShareClickListener(commentItem))
    }

    /**
     * A nested, not inner, class: it keeps only the CommentItem and builds the share URL when the
     * icon is tapped, then routes with the tapped view's context.
     */
    class ShareClickListener(private val item: CommentItem) : View.OnClickListener {
        override fun onClick(v: View) {
            val shareUrl = CommentRouter.ShareRouter.buildCommentShareUrl(item)
            ActivityRouteManager.getInstance().jump(v.context, shareUrl)
        }
    }
}
