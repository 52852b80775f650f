package com.tencent.wegame.comment.defaultimpl

import android.content.Context
import com.google.gson.JsonElement
import com.tencent.container.protocol.BaseProtocol
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.mlol.comment.ReplyCommentEntity
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.event.DeleteCommentSuccessEvent
import com.tencent.wegame.comment.defaultimpl.protocol.DeleteCommentParam
import com.tencent.wegame.comment.defaultimpl.protocol.DeleteCommentProtocol
import com.tencent.wegame.comment.defaultimpl.protocol.LikeCommentParam
import com.tencent.wegame.comment.defaultimpl.protocol.LikeCommentProtocol
import com.tencent.wegame.comment.defaultimpl.protocol.MoveOutCommentProtocol
import com.tencent.wegame.comment.defaultimpl.protocol.SetTopCommentParam
import com.tencent.wegame.comment.defaultimpl.protocol.SetTopCommentProtocol
import com.tencent.wgx.utils.toast.ToastUtil

/**
 * Sends the actions a user takes on a comment (praise, author top, delete, move out) to the
 * comment server. client_type is 9 (as in the list params).
 */
class CommentActionHandler {
    interface PraiseCallback {
        fun onPraiseResult(success: Boolean)
    }

    interface PraiseResultListener {
        fun onResult(isSuccess: Boolean, errMsg: String?)
    }

    fun praise(context: Context, appId: Int, topicId: String?, commentId: String?, commentUuid: String?,
               isPraised: Boolean, praisedTag: String?, emojiNo: String?, callback: PraiseCallback?) {
        val param = LikeCommentParam(appId, CLIENT_TYPE, null, topicId, commentId, commentUuid,
            if (isPraised) praisedTag ?: "1" else "", emojiNo, null)
        LikeCommentProtocol(param).post(ResultCallback { success, _ ->
            // Other pages showing the comment (PraiseLayout) take the new state; the sender's own page is told by its context.
            if (success) {
                EventCenter.getInstance().post("comment_praise_changed", hashMapOf("context" to context,
                    "topic_id" to topicId, "comment_id" to commentId, "is_favor" to isPraised))
            }
            callback?.onPraiseResult(success)
        })
    }

    /**
     * top 1 sets the author top, 2 cancels it.
     */
    fun changeTopState(context: Context, entity: CommentEntity, top: Int) {
        val param = SetTopCommentParam(entity.appId, CLIENT_TYPE, null, entity.topicId, entity.commentId,
            entity.commentUuid, null, 1, top)
        SetTopCommentProtocol(param).post(ResultCallback { success, msg ->
            if (success) {
                entity.commentItem?.isAuthorTopComment = if (top == 1) 1 else 0
                EventCenter.getInstance().post("auther_set_top", hashMapOf("topic_id" to entity.topicId))
            } else if (!msg.isNullOrEmpty()) {
                ToastUtil.show(msg)
            }
        })
    }

    fun deleteComment(context: Context, entity: CommentEntity) {
        DeleteCommentProtocol(deleteParam(entity)).post(ResultCallback { success, msg ->
            if (success) {
                entity.hasDeleted = true
                EventCenter.getInstance().post(DeleteCommentSuccessEvent(entity))
            } else if (!msg.isNullOrEmpty()) {
                ToastUtil.show(msg)
            }
        })
    }

    fun moveOutComment(context: Context, entity: CommentEntity, listener: PraiseResultListener?) {
        MoveOutCommentProtocol(deleteParam(entity)).post(ResultCallback { success, msg -> listener?.onResult(success, msg) })
    }

    /**
     * After its author was black-listed the comment's lists reload, which leaves the author out.
     */
    fun handleBlackUser(entity: CommentEntity) {
        EventCenter.getInstance().post("comment_super_operate", hashMapOf("topic_id" to entity.topicId))
    }

    private fun deleteParam(entity: CommentEntity): DeleteCommentParam {
        val topicId = (entity as? ReplyCommentEntity)?.parentComment?.topicId ?: entity.topicId
        return DeleteCommentParam(entity.appId, CLIENT_TYPE, null, topicId, entity.commentId, entity.commentUuid)
    }

    private class ResultCallback(private val block: (Boolean, String?) -> Unit) : BaseProtocol.ProtocolCallback<JsonElement> {
        override fun onSuccess(result: JsonElement?, fromCache: Boolean) {
            block(true, null)
        }

        override fun onFail(errCode: Int, errMsg: String?) {
            block(false, errMsg)
        }
    }

    companion object {
        private const val CLIENT_TYPE = 9
    }
}
