/*
 * Converts server comment and reply records into the CommentEntity model that the comment UI works
 * with. toCommentEntity copies a top-level comment, including a short display copy of each inlined
 * reply. toReplyCommentEntity turns a single reply into a ReplyCommentEntity that points back to
 * its parent comment. Boxed numbers that may be null go through toIntOrZero, and flag fields
 * become booleans only when they equal 1.
 */
package com.tencent.mlol.comment;

import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.mlol.comment.entity.CommentEntity;
import com.tencent.mlol.comment.entity.CommentItem;
import com.tencent.mlol.comment.entity.ReplyItem;
import com.tencent.mlol.comment.entity.ReplyShowInfo;

import java.util.ArrayList;

/**
 * 评论数据结构(CommentItem/ReplyItem)转CommentEntity的工具类
 */
public class CommentConverter {

    /**
     * 回复转换
     */
    public static ReplyCommentEntity toReplyCommentEntity(int appId, String topicId, String commentId, ReplyItem replyItem) {
        // A null reply gives null rather than an empty entity, so callers must check the result.
        if (replyItem == null) {
            return null;
        }

        ReplyCommentEntity commentEntity = new ReplyCommentEntity();

        commentEntity.appId = appId;
        commentEntity.topicId = topicId;
        // The raw reply is kept next to the copied fields, so code that needs a field not copied
        // here can still read it.
        commentEntity.replyItem = replyItem;

        commentEntity.commentId = replyItem.reply_id;
        commentEntity.commentUuid = replyItem.from_uuid;
        commentEntity.commentUserSuffixIcon = replyItem.comment_user_suffix_icon;
        commentEntity.toUuid = replyItem.to_uuid;
        commentEntity.paraisedCount = toIntOrZero(replyItem.favour_num);
        // A favour_stat of null or 0 means false; only exactly 1 marks the reply as praised by the
        // current user.
        commentEntity.isSelfParaised = toIntOrZero(replyItem.favour_stat) == 1;
        commentEntity.content = replyItem.content;
        // The int timestamp is widened to long by the 1000L factor before multiplying, so
        // 1700000000 becomes 1700000000000 with no int overflow; a null timestamp gives 0.
        commentEntity.postTime = toIntOrZero(replyItem.timestamp) * 1000L;

        // The parent entity is built fresh and holds only topicId and commentId, enough to
        // identify the comment this reply belongs to.
        commentEntity.parentComment = new CommentEntity();
        commentEntity.parentComment.topicId = topicId;
        commentEntity.parentComment.commentId = commentId;

        commentEntity.authorUuid = replyItem.author_uuid;
        commentEntity.from_addr = replyItem.from_addr;

        commentEntity.dialogue_intent = replyItem.dialogue_intent;
        commentEntity.dialogue_title = replyItem.dialogue_title;
        commentEntity.picList = replyItem.pic_list;
        commentEntity.topicData = replyItem.topic_data;
        commentEntity.vote_info = replyItem.vote_info;
        return commentEntity;
    }

    /**
     * Unboxes a nullable Integer and maps null to 0, so missing JSON numbers never cause a
     * NullPointerException.
     */
    public static int toIntOrZero(Integer value) {
        return null == value ? 0 : value;
    }

    /**
     * 评论转换
     */
    public static CommentEntity toCommentEntity(int appId, String topicId, CommentItem comment) {
        // A null comment gives null, like the reply converter.
        if (comment == null) {
            return null;
        }

        CommentEntity commentEntity = new CommentEntity();

        commentEntity.appId = appId;
        commentEntity.topicId = topicId;
        commentEntity.commentItem = comment;

        commentEntity.commentId = comment.comment_id;
        commentEntity.commentUuid = comment.comment_uuid;
        commentEntity.commentUserSuffixIcon = comment.comment_user_suffix_icon;
        commentEntity.paraisedCount = toIntOrZero(comment.favour_num);
        commentEntity.isSelfParaised = toIntOrZero(comment.favour_stat) == 1;
        commentEntity.content = comment.content;
        // CommentItem.timestamp is a Long, which toIntOrZero cannot take, so null is checked here;
        // 1700000000 becomes 1700000000000.
        commentEntity.postTime = null == comment.timestamp ? 0 : comment.timestamp * 1000L;
        commentEntity.lastReplyUuid = comment.last_reply_user;
        commentEntity.allReplyCount = toIntOrZero(comment.reply_num);

        commentEntity.authorUuid = comment.author_uuid;
        // is_write_top_comment decides isTopComment; the other top flags in CommentItem are not
        // used here.
        commentEntity.isTopComment = toIntOrZero(comment.is_write_top_comment) == 1;
        commentEntity.isGoodComment = toIntOrZero(comment.is_god_comment) == 1;
        commentEntity.topicData = comment.topic_data;
        commentEntity.from_addr = comment.from_addr;
        commentEntity.hot_style = comment.hot_style;

        commentEntity.replyNextStartTime = comment.replyNextStartTime;
        commentEntity.replyNextPageSize = comment.replyNextPageSize;
        commentEntity.replyLoadMorePrompt = comment.replyLoadMorePrompt;
        commentEntity.replyLoadAllPrompt = comment.replyLoadAllPrompt;

        // The display list is always created, so it is non-null even when the comment has no
        // inlined replies; reply_ids is shared with the item, not copied.
        commentEntity.replyShowInfoList = new ArrayList<>();
        commentEntity.reply_ids = comment.reply_ids;
        // ObjectUtils.isEmpty is true for both null and an empty list, so either case skips the
        // loop and leaves the list empty.
        if (!ObjectUtils.isEmpty(comment.reply_ids)) {
            for (ReplyItem reply : comment.reply_ids) {
                ReplyShowInfo info = new ReplyShowInfo();
                info.commentId = reply.reply_id;
                info.fromUuid = reply.from_uuid;
                info.toUuid = reply.to_uuid;
                info.content = reply.content;
                info.postTime = toIntOrZero(reply.timestamp) * 1000L;
                info.topicData = reply.topic_data;

                // Picture URLs and picture entities are appended only when present, so a reply
                // without pictures adds nothing to these lists.
                if (!ObjectUtils.isEmpty(reply.pic_url)) {
                    info.imageList.addAll(reply.pic_url);
                }
                if (!ObjectUtils.isEmpty(reply.pic_list)) {
                    info.picList.addAll(reply.pic_list);
                }
                commentEntity.replyShowInfoList.add(info);
            }
        }

        // picList is replaced by the item's list here, which may be null when the server sent no
        // pictures.
        commentEntity.picList = comment.pic_list;
        commentEntity.rateInfo = comment.rateInfo;
        commentEntity.vote_info = comment.vote_info;
        return commentEntity;
    }
}
