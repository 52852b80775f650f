package com.tencent.mlol.comment

import android.net.Uri
import com.blankj.utilcode.util.GsonUtils
import com.tencent.mlol.comment.entity.CommentItem
import com.tencent.mlol.comment.entity.ReplyItem
import kotlin.jvm.JvmStatic

object CommentRouter {

    object ShareRouter{
        /**
         * 构建一个分享页的 URL。
         *
         * @param commentItem 评论对象
         * @param referSn 作为 list_key 参数
         * @return 构建好的分享页 URL
         */
        @JvmStatic
        fun buildCommentShareUrl(commentItem: CommentItem, referSn: String ?= null): String {
            // Kotlin writes a null referSn as the text "null", so the link then carries
            // list_key=null; parentCommentId behaves the same way in the reply URL.
            return "valpage://comment_share?" +
                    "comment_data=${Uri.encode(GsonUtils.toJson(commentItem))}&" +
                    "list_key=${referSn}"
        }

        /**
         * 构建一个分享页的 URL。
         *
         * @param replyItem     回复对象
         * @param parentCommentId 父评论id
         * @param referSn 作为 list_key 参数
         * @return 构建好的分享页 URL
         */
        @JvmStatic
        fun buildReplyShareUrl(parentCommentId: String?,replyItem: ReplyItem, referSn: String?):String {
            return "valpage://comment_share?" +
                    "reply_data=${Uri.encode(GsonUtils.toJson(replyItem))}&" +
                    "parent_comment_id=$parentCommentId&" +
                    "list_key=${referSn}"
        }
    }
    object DetailSheetRouter {
        fun buildDetailSheetUrl(docId: String?, topicId: String?, commentId: String?): String {
            // docId fills targetId and topicId fills authorUuid. commentType, dialogue and
            // dialog_right_show are fixed at 1, and the title is appended without encoding.
            return "valpage://comments_detail_sheet?" +
                    "targetId=$docId&commentType=1&" +
                    "authorUuid=$topicId&" +
                    "commentId=$commentId&" +
                    "dialogue=1&" +
                    "dialog_right_show=1&" +
                    "title=评论详情"
        }

    }
}
