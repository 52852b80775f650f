/*
 * Each list query builds a request from its param plus a start time taken from cursorKey, then
 * posts it. On success the callback stores the returned nextStartTime under the same key and turns
 * the answer into a CommentPageEntity for the CommentQueryCallback. Every query shares the cursors
 * map, so a later page must be asked for only after the previous page of that list succeeded,
 * because the cursor is written only then. queryPositionComment and loadUserInfo use no cursor.
 */
package com.tencent.wegame.comment.proto

import com.tencent.container.protocol.BaseProtocol
import com.tencent.mlol.comment.CommentConverter
import com.tencent.mlol.comment.CommentQueryParam
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.entity.CommentItem
import com.tencent.profile.user.UserProfileManager
import com.tencent.profile.user.entity.User
import com.tencent.wegame.comment.defaultimpl.protocol.GetCommentDetailParam
import com.tencent.wegame.comment.defaultimpl.protocol.GetCommentDetailProtocol
import com.tencent.wegame.comment.defaultimpl.protocol.GetCommentListData
import com.tencent.wegame.comment.defaultimpl.protocol.GetCommentListParam
import com.tencent.wegame.comment.defaultimpl.protocol.GetCommentListProtocol
import com.tencent.wegame.comment.defaultimpl.protocol.GetReplyListParam
import com.tencent.wegame.comment.defaultimpl.protocol.GetReplyListProtocol
import com.tencent.wegame.comment.defaultimpl.protocol.GetReplySessionProtocol
import com.tencent.wegame.comment.defaultimpl.protocol.GetReplySessionReq
import com.tencent.wegame.comment.defaultimpl.protocol.ReplySessionData
import com.tencent.wegame.comment.model.CommentPageEntity

/**
 * Comment page queries of the comment models. The server pages by start time; the next start
 * time of each list is kept here and page 0 starts the list again.
 */
class CommentProtocol {
    /**
     * Maps the key "topicId|listKey|commentId" to the start time of that list's next page.
     * commentId prints as "null" for top-level lists.
     */
    private val cursors = HashMap<String, String>()

    fun queryNewestComments(param: CommentQueryParam, callback: CommentQueryCallback) {
        // The list key is both the server's list name and part of the cursor key. Newest comments
        // of topic t1 keep their cursor under "t1|new*|null".
        queryComments(param, "new*", callback)
    }

    fun queryAuthorComments(param: CommentQueryParam, callback: CommentQueryCallback) {
        queryComments(param, "author*", callback)
    }

    fun queryHotChildComments(param: CommentQueryParam.ChildQueryParam, callback: CommentQueryCallback) {
        queryChildren(param, "hot*", callback)
    }

    fun queryTimeChildComments(param: CommentQueryParam.ChildQueryParam, callback: CommentQueryCallback) {
        // This shares "new*" with queryNewestComments, but the parent comment id in the key keeps
        // the cursors apart, e.g. "t1|new*|c9" against "t1|new*|null".
        queryChildren(param, "new*", callback)
    }

    fun queryReplies(param: CommentQueryParam.ReplyQueryParam, callback: CommentQueryCallback) {
        // The "session" list key gives a parent's reply session its own cursor, separate from that
        // parent's hot and time child lists. ReplyCallback stores the next start time.
        val key = cursorKey(param, "session", param.parentCommentId)
        val req = GetReplySessionReq(param.appId, CLIENT_TYPE, param.topicId, param.parentCommentId, param.replyId, key.second)
        GetReplySessionProtocol(req).post(ReplyCallback(param, key.first, callback))
    }

    fun queryPositionComment(param: CommentQueryParam.PositionQueryParam, isChild: Boolean, callback: CommentQueryCallback) {
        val detail = GetCommentDetailParam(param.appId, CLIENT_TYPE, null, param.topicId, param.commentId, if (isChild) 0 else 1)
        GetCommentDetailProtocol(detail).post(object : BaseProtocol.ProtocolCallback<CommentItem> {
            override fun onSuccess(result: CommentItem?, fromCache: Boolean) {
                // A single-entry page with no next page, index 0, empty cursor and total 1. If the
                // converter returns null, the page still reaches onSucc with total 1 but no
                // comment.
                val page = CommentPageEntity<CommentEntity>(false, 0, "", 1)
                CommentConverter.toCommentEntity(param.appId, param.topicId, result)?.let { page.addComment(it) }
                callback.onSucc(page)
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                callback.onFail(errMsg ?: "")
            }
        })
    }

    fun loadUserInfo(uuids: Set<String>, callback: UserInfoLoader.Callback) {
        // Each uuid is sent paired with "". The answer, keyed by pairs, is flattened back to a map
        // by uuid. A null answer gives the callback an empty map.
        UserProfileManager.queryUsers(uuids.map { Pair<String?, String?>(it, "") }, false) { result, _ ->
            val users = HashMap<String, User>()
            result?.forEach { (key, user) -> users[key.first] = user }
            callback.callback(users)
        }
    }

    private fun queryComments(param: CommentQueryParam, listKey: String, callback: CommentQueryCallback) {
        val key = cursorKey(param, listKey, null)
        GetCommentListProtocol(GetCommentListParam(param.appId, param.topicId, param.topicUuid, listKey, key.second))
            .post(object : BaseProtocol.ProtocolCallback<GetCommentListData> {
                override fun onSuccess(result: GetCommentListData?, fromCache: Boolean) {
                    // A missing or empty nextStartTime is stored as "" and makes the page report
                    // no next page.
                    val next = result?.nextStartTime ?: ""
                    cursors[key.first] = next
                    val page = CommentPageEntity<CommentEntity>(next.isNotEmpty(), param.pageIndex, next, result?.totalNum ?: 0)
                    // Items the converter returns null for are dropped, so a page can hold fewer
                    // comments than the server sent.
                    page.setCommentList(result?.commentList.orEmpty().mapNotNull {
                        CommentConverter.toCommentEntity(param.appId, param.topicId, it)
                    })
                    callback.onSucc(page)
                }

                // The error code is dropped and a null message becomes "". The cursor is left as
                // it was, so retrying the same page sends the same start time.
                override fun onFail(errCode: Int, errMsg: String?) {
                    callback.onFail(errMsg ?: "")
                }
            })
    }

    private fun queryChildren(param: CommentQueryParam.ChildQueryParam, listKey: String, callback: CommentQueryCallback) {
        val key = cursorKey(param, listKey, param.parentCommentId)
        GetReplyListProtocol(GetReplyListParam(param.appId, param.topicId, listKey, param.parentCommentId, key.second))
            .post(ReplyCallback(param, key.first, callback))
    }

    /**
     * Example: pageIndex 0 removes "t1|new*|null" and returns it with "". The answer stores "X". A
     * following call with pageIndex 1 returns the key with "X". Any non-zero index reads the
     * stored cursor; the index itself is not compared.
     */
    private fun cursorKey(param: CommentQueryParam, listKey: String, commentId: String?): Pair<String, String> {
        val key = "${param.topicId}|$listKey|$commentId"
        if (param.pageIndex == 0) {
            cursors.remove(key)
        }
        return key to (cursors[key] ?: "")
    }

    /**
     * Shared by queryChildren and queryReplies, whose answers are both ReplySessionData. Each
     * reply is converted with the parent comment id from the param.
     */
    private inner class ReplyCallback(
        private val param: CommentQueryParam.ChildQueryParam,
        private val key: String,
        private val callback: CommentQueryCallback
    ) : BaseProtocol.ProtocolCallback<ReplySessionData> {
        override fun onSuccess(result: ReplySessionData?, fromCache: Boolean) {
            val next = result?.nextStartTime ?: ""
            cursors[key] = next
            val page = CommentPageEntity<CommentEntity>(next.isNotEmpty(), param.pageIndex, next, result?.totalNum ?: 0)
            page.setCommentList(result?.replyList.orEmpty().mapNotNull {
                CommentConverter.toReplyCommentEntity(param.appId, param.topicId, param.parentCommentId, it)
            })
            callback.onSucc(page)
        }

        override fun onFail(errCode: Int, errMsg: String?) {
            callback.onFail(errMsg ?: "")
        }
    }

    companion object {
        private const val CLIENT_TYPE = 9
    }
}
