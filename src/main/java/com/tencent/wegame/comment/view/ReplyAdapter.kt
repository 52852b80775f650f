package com.tencent.wegame.comment.view

import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mlol.comment.CommentConverter
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.reply.ReplyTextBuilder

/**
 * The replies shown under a comment (reply_ids), then "共N条回复" when there are more; tapping
 * that row or a reply's text goes to the builder's listener.
 */
internal class ReplyAdapter(
    private val entity: CommentEntity,
    private val textBuilder: ReplyTextBuilder,
    private val reportScene: String?
) : RecyclerView.Adapter<ReplyAdapter.Holder>() {
    private val replies = entity.reply_ids.orEmpty().mapNotNull {
        CommentConverter.toReplyCommentEntity(entity.appId, entity.topicId, entity.commentId, it)
    }

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(TextView(parent.context).apply { movementMethod = LinkMovementMethod.getInstance() })
    }

    override fun getItemCount(): Int = replies.size + if (entity.allReplyCount > replies.size) 1 else 0

    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (position < replies.size) {
            val reply = replies[position]
            holder.textView.text = textBuilder.buildContentSpans(reply.content ?: "", reply)
            holder.textView.setOnClickListener(null)
        } else {
            holder.textView.text = "共${entity.allReplyCount}条回复"
            holder.textView.setOnClickListener { textBuilder.onCommentEventListener.onCommentClick(entity) }
        }
    }
}
