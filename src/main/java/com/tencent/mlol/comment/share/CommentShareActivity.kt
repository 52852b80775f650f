/*
 * Reads a comment or reply passed as JSON, converts it to a CommentEntity, loads its author, and
 * hands that user to the matching share listener. A comment takes precedence when both are given.
 * With neither, or when conversion returns null or no user is loaded, the page finishes at once.
 */
package com.tencent.mlol.comment.share

import android.os.Bundle
import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.page.activity.QTActivity
import com.tencent.mlol.comment.CommentConverter
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.entity.CommentItem
import com.tencent.mlol.comment.entity.ReplyItem
import com.tencent.mlol.comment.entity.TopicData
import com.tencent.profile.user.UserInfoLoader
import com.tencent.profile.user.entity.User

/**
 * valpage://comment_share (CommentRouter.ShareRouter): comment_data or reply_data (JSON) with
 * parent_comment_id, and list_key. Loads the author, then shares the comment or reply through its
 * target listener, which finishes this page when the share dialog closes.
 */
class CommentShareActivity : QTActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val listKey = getParam("list_key", "")
        val commentJson = getParam("comment_data", "")
        val replyJson = getParam("reply_data", "")
        val entity: CommentEntity?
        val listener: UserInfoLoader.Listener
        if (commentJson.isNotEmpty()) {
            val item = GsonUtils.fromJson(commentJson, CommentItem::class.java)
            entity = CommentConverter.toCommentEntity(1, item?.topic_id, item)
            // When conversion returns null, onCreate ends with finish(). A missing topicData is
            // replaced by an empty TopicData.
            listener = CommentShareTargetListener(this, entity ?: return finish(), this, entity.topicData ?: TopicData(), listKey)
        } else if (replyJson.isNotEmpty()) {
            val item = GsonUtils.fromJson(replyJson, ReplyItem::class.java)
            // The reply's topic id comes from its topic_data, and parent_comment_id defaults to
            // empty.
            entity = CommentConverter.toReplyCommentEntity(1, item?.topic_data?.topicId, getParam("parent_comment_id", ""), item)
            listener = ReplyShareTargetListener(this, entity ?: return finish(), this, entity.topicData ?: TopicData(), listKey)
        } else {
            finish()
            return
        }
        // The author is looked up by the entity's commentUuid, with an empty second key.
        UserInfoLoader.loadUser(Pair(entity.commentUuid, ""), false, object : UserInfoLoader.LoadCallback {
            override fun onLoaded(errCode: Int, user: User?) {
                if (user == null) {
                    finish()
                } else {
                    listener.onShareTargetSelected(0, user)
                }
            }

            // A cached user triggers nothing. Only onLoaded shares the entity or finishes the
            // page.
            override fun onCached(user: User, fromCache: Boolean) {
            }
        })
    }
}
