/*
 * Renders one comment row in a lego list, binding a CommentEntity into the row through several
 * helper binders and then choosing its stamp, praise style, topic link and, optionally, a reply
 * list. The item is also its own LifecycleOwner. Each bind resets that lifecycle, attaching the
 * row to a window resumes it, and detaching destroys it. This lets the author observation
 * registered during binding stop when the row leaves the window and restart on the next bind.
 */
package com.tencent.mlol.comment.lego.item

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.tencent.container.app.AppConfig2
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.mlol.base.ui.ColorAnimHelper
import com.tencent.mlol.comment.ReplyCommentEntity
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.entity.CommentItem
import com.tencent.mlol.comment.impl.R
import com.tencent.mlol.comment.lego.CommentLegoItem
import com.tencent.mlol.comment.lego.CommentRateLegoItem
import com.tencent.mlol.comment.lego.CommentTopicLegoItem
import com.tencent.mlol.comment.lego.CommentUserRenderHelper
import com.tencent.mlol.comment.lego.CommentValRateLegoItem
import com.tencent.mlol.comment.list.report.CommentListReporter
import com.tencent.wegame.comment.view.PraiseLayout

open class CommentMainItem(
        context: Context,
        entity: CommentEntity
) : BaseBeanItem<CommentEntity>(context, entity), View.OnAttachStateChangeListener, LifecycleOwner {

    /**
     * Lifecycle handed out by getLifecycle. It is driven only by onBindViewHolder and the attach
     * and detach callbacks below.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Rating binder picked once per item from the app configuration. Both choices share the
     * ViewBinder contract.
     */
    private val styleBinder: ViewBinder = if (AppConfig2.isValApp()) CommentValRateLegoItem() else CommentRateLegoItem()
    private val commentLegoHelper = CommentUserRenderHelper(this)
    private val clickHandler = CommentLegoItem(context, this)
    private val replyListController: ReplyListController = ReplyListController(context, this)
    private val commentStyleBinder = CommentTopicLegoItem(this)
    /**
     * These four lateinit views are looked up again on every bind, so they always refer to the
     * holder most recently bound. Reading them before the first bind throws.
     */
    private lateinit var contentLayout: View
    private lateinit var stampView: ImageView
    private lateinit var praiseLayout: PraiseLayout
    private lateinit var itemView: View

    override fun getLayoutId(): Int {
        return R.layout.comment_item_main
    }

    override fun onBindViewHolder(viewHolder: LegoViewHolder, position: Int) {
        val commentEntity = bean ?: return
        // Removing the listener before adding it keeps exactly one registration when the same
        // holder is bound to this item again.
        viewHolder.itemView.removeOnAttachStateChangeListener(this@CommentMainItem)
        viewHolder.itemView.addOnAttachStateChangeListener(this@CommentMainItem)

        // Destroying first ends what was observed under the previous bind. Resuming then makes the
        // observation added by observeAuthor below active right away.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)

        itemView = viewHolder.itemView
        // Stops any highlight animation still running from an earlier bind of this recycled view.
        itemView.clearAnimation()
        // The highlight plays at most once per entity. The flag is cleared right after posting, so
        // later rebinds skip it.
        if (commentEntity.showTopAnim) {
            // Posting defers the animator until after this bind returns. It then tweens the row's
            // backgroundColor property from the background color to the next color from
            // ColorAnimHelper.
            itemView.post {
                val start = context.resources.getColor(R.color.background)
                val end = ColorAnimHelper.nextColor()
                val colorAnim = ObjectAnimator.ofObject(itemView, "backgroundColor",
                        ArgbEvaluator(), start, end)
                ColorAnimHelper.applyTo(colorAnim)
                colorAnim.start()
            }
            commentEntity.showTopAnim = false
        }

        contentLayout = itemView.findViewById(R.id.comment_item_content)
        contentLayout.setBackgroundResource(R.color.background)

        stampView = itemView.findViewById(R.id.comment_item_top_stamp)

        praiseLayout = itemView.findViewById(R.id.comment_item_praise_layout)

        itemView.visibility = View.VISIBLE
        // Tags the content view with the comment id so other code can find the row for a given
        // comment.
        contentLayout.tag = commentEntity.commentId
        contentLayout.setBackgroundResource(R.color.background)

        commentLegoHelper.observeAuthor(viewHolder, this, commentEntity)
        styleBinder.bind(viewHolder, commentEntity)
        // Falls back to an empty key when the list context has no current list key.
        val listKey = this.getContextData(COMMENT_LIST_KEY) as String? ?: ""
        clickHandler.listKey = listKey
        clickHandler.bindReplyItem(viewHolder, commentEntity)
        commentStyleBinder.bindTopic(viewHolder, commentEntity)
        // The praise callback reports only when the new state is praised. Un-praising sends no
        // report.
        praiseLayout.bindComment(commentEntity) { isPraise ->
            if (isPraise) {
                val reportScene = this.getContextData("comment_scene") as String?
                CommentListReporter.reportPraise(commentEntity.topicId, reportScene)
            }
        }
        // Replies take their favour style from replyItem, and every other entity takes it from
        // commentItem.
        when (commentEntity) {
            is ReplyCommentEntity -> {
                praiseLayout.setPraiseType(commentEntity.replyItem?.favourStyle)
            }
            else -> {
                praiseLayout.setPraiseType(bean?.commentItem?.favourStyle)
            }
        }

        // The king-top stamp wins over the award-winner flag when both equal 1. If commentItem is
        // null or neither flag is 1, the stamp is hidden.
        if (commentEntity.commentItem != null && (commentEntity.commentItem as CommentItem?)?.isKingTopComment == 1) {
            stampView.visibility = View.VISIBLE
            stampView.setImageResource(R.drawable.comment_king_top_stamp)
        } else if (commentEntity.commentItem != null && (commentEntity.commentItem as CommentItem?)?.isAwardWinnerComment == 1) {
            stampView.visibility = View.VISIBLE
            stampView.setImageResource(R.drawable.comment_is_lottery_flag)
        } else {
            stampView.visibility = View.GONE
        }

        // Replies are bound only when the list context sets show_reply to true. Otherwise the
        // reply list keeps whatever state the holder already had.
        val showReply = this.getContextData("show_reply") as Boolean? ?: false
        if (showReply) {
            replyListController.bind(viewHolder, commentEntity)
        }

        bindTopicView(viewHolder.findViewById<TextView>(R.id.tv_comment_2_topic))
    }

    /**
     * A tap on the row opens the comment menu for the bound bean.
     */
    override fun onClick() {
        clickHandler.showCommentMenu(bean)
    }

    /**
     * The reply item's create_intent is preferred over the comment item's. A null or empty intent
     * hides the topic view, and a non-empty one shows it and opens the intent on click.
     */
    private fun bindTopicView(view: TextView?) {
        view?.let {
            val intent = bean?.replyItem?.create_intent ?: bean?.commentItem?.create_intent
            if (intent.isNullOrEmpty()) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.setOnClickListener(TopicClickListener(intent))
            }
        }
    }

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    override fun onViewAttachedToWindow(v: View) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onViewDetachedFromWindow(v: View) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    companion object {

        private val COMMENT_LIST_KEY = "cur_list_key"
    }
}
