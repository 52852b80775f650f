/*
 * Shows the inline reply list under a comment row. bind looks up the reply RecyclerView in the
 * holder and shows it only when the entity has replies and reply ids. A ReplyAdapter is created on
 * the first such bind and reused afterwards. Its ReplyTextBuilder callback opens the comment
 * detail sheet on a comment tap, and on a user tap it opens the user's profile and reports
 * replies.
 */
package com.tencent.mlol.comment.lego.item

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.CollectionUtils
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.mlol.comment.CommentRouter
import com.tencent.mlol.comment.ReplyCommentEntity
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.impl.R
import com.tencent.mlol.comment.list.report.CommentListReporter
import com.tencent.mlol.comment.reply.CommentTextListener
import com.tencent.mlol.comment.reply.ReplyTextBuilder
import com.tencent.mlol.sns.UserArgLoc
import com.tencent.mlol.sns.UserRoute
import com.tencent.wegame.comment.view.ReplyAdapter
import java.util.Properties

class ReplyListController( private val context: Context,  private val commentLegoItem: LegoItem) {

    /**
     * Created once and kept for the controller's lifetime, so the entity and callback captured at
     * creation stay in use on later binds.
     */
    private var replyAdapter: ReplyAdapter? = null
    /**
     * Reassigned on every bind. The lateinit means bind must run before updateReplyVisibility.
     */
    private lateinit var replyRecyclerView: RecyclerView


    fun bind(viewHolder: LegoViewHolder, entity: CommentEntity?) {
        replyRecyclerView = viewHolder.findViewById(R.id.comment_item_reply_rv)
        updateReplyVisibility(entity)
    }

    private fun updateReplyVisibility(entity: CommentEntity?) {
        entity?.let {
            // The list is hidden when allReplyCount is 0 or reply_ids is null or empty. A null
            // entity leaves the visibility unchanged.
            if (it.allReplyCount == 0) {
                replyRecyclerView.visibility = View.GONE
                return
            }
            if (CollectionUtils.isEmpty(it.reply_ids)) {
                replyRecyclerView.visibility = View.GONE
                return
            }
            replyRecyclerView.visibility = View.VISIBLE
            if (replyAdapter == null) {
                val reportScene = commentLegoItem.getContextData("comment_scene") as String?
                replyAdapter = ReplyAdapter(it, createReplyCallback(it), reportScene)
            }
            replyRecyclerView.adapter = replyAdapter
            // A new LinearLayoutManager is attached on every bind that shows replies.
            val layoutManager = LinearLayoutManager(context)
            replyRecyclerView.layoutManager = layoutManager
        }
    }

    private fun createReplyCallback(entity: CommentEntity): ReplyTextBuilder {
        val builder = ReplyTextBuilder(context, object : CommentTextListener {
            // Opens the detail sheet of the parent entity, built from its topic id, author uuid
            // and comment id, with the entity passed as the parentComment parcelable.
            override fun onCommentClick(comment: CommentEntity) {
                val bundle = Bundle()
                bundle.putParcelable("parentComment", entity)
                val detailUrl = CommentRouter.DetailSheetRouter.buildDetailSheetUrl(entity.topicId, entity.authorUuid, entity.commentId)
                ActivityRouteManager.getInstance().jump(context, detailUrl, bundle)
            }

            override fun onUserClick(view: View, uuid: String) {
                if (entity != null) {
                    // The profile opens only for a non-empty uuid, but the report below still runs
                    // for an empty one.
                    if (!TextUtils.isEmpty(uuid)) {
                        UserRoute.openUserProfileWithLoc(context, uuid, UserArgLoc.comment)
                    }
                    val scene = commentLegoItem.getContextData("scene") as String?
                    var properties = commentLegoItem.getContextData("properties") as java.util.Properties?
                    if (properties == null) {
                        properties = java.util.Properties()
                    }
                    if (entity is ReplyCommentEntity) {
                        CommentListReporter.report("62605", entity, properties)
                    }
                }
            }
        })
        return builder
    }
}
