/*
 * Turns a comment's reply_ids into reply rows plus an optional summary row, and fetches each reply
 * sender's profile LiveData once, when the adapter is made. replies and senders are built in the
 * same order, so senders[i] belongs to replies[i]. Any profile update redraws every row.
 */
package com.tencent.wegame.comment.view

import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.doOnAttach
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mlol.comment.CommentConverter
import com.tencent.mlol.comment.ICommentUiService
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.reply.ReplyTextBuilder
import com.tencent.profile.user.entity.IUserProfileService
import com.tencent.profile.user.entity.User
import com.tencent.wegamex.service.ServiceLocator

/**
 * The replies shown under a comment (reply_ids), each after its sender's name, then "共N条回复" when
 * there are more; tapping that row, a reply's text or its sender goes to the builder's listener.
 * The rows redraw when a sender's profile arrives.
 */
internal class ReplyAdapter(
    private val entity: CommentEntity,
    private val textBuilder: ReplyTextBuilder,
    private val reportScene: String?
) : RecyclerView.Adapter<ReplyAdapter.Holder>() {
    /**
     * Ids the converter can't map are dropped, so replies may be shorter than reply_ids.
     */
    private val replies = entity.reply_ids.orEmpty().mapNotNull {
        CommentConverter.toReplyCommentEntity(entity.appId, entity.topicId, entity.commentId, it)
    }
    private val senders = replies.map { ServiceLocator.getService(IUserProfileService::class.java).getUserLiveData(it.commentUuid ?: "") }
    private val redraw = Observer<User> { notifyDataSetChanged() }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // doOnAttach waits until the RecyclerView is in a window so its lifecycle owner can be
        // found; with no owner nothing is observed.
        recyclerView.doOnAttach { view -> ViewTreeLifecycleOwner.get(view)?.let { owner -> senders.forEach { it.observe(owner, redraw) } } }
    }

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(TextView(parent.context).apply { movementMethod = LinkMovementMethod.getInstance() })
    }

    /**
     * With 2 mapped replies and allReplyCount 5 there are 3 rows, the last reading 共5条回复; with
     * allReplyCount 2 or less only the 2 reply rows show.
     */
    override fun getItemCount(): Int = replies.size + if (entity.allReplyCount > replies.size) 1 else 0

    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (position < replies.size) {
            val reply = replies[position]
            val content = ServiceLocator.getService(ICommentUiService::class.java).generateCommentExplicit(reply.content ?: "")
            // The sender may still be null before the profile arrives; the redraw observer binds
            // the row again when it does.
            holder.textView.text = textBuilder.buildReplyText(senders[position].value, content, reply, false)
            // Clears the listener a recycled summary row may have left on this holder.
            holder.textView.setOnClickListener(null)
        } else {
            holder.textView.text = "共${entity.allReplyCount}条回复"
            holder.textView.setOnClickListener { textBuilder.onCommentEventListener.onCommentClick(entity) }
        }
    }
}
