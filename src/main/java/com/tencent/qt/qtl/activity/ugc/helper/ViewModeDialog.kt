/*
 * Builds one list dialog of post actions and carries out the chosen one. show() puts the author's
 * visibility toggle first, when the user is the author, then one row per admin permission from the
 * primary and then the secondary permission list. A tap on the toggle goes to setMode, which sends
 * TopicVisibilityRequest and updates the post only once the server accepts. Any other tap is
 * handed to AdminPermissionManager with the post's id.
 */
package com.tencent.qt.qtl.activity.ugc.helper

import android.content.Context
import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.IntResultProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread
import com.tencent.community.R
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.qt.qtl.activity.ugc.TopicShareHelper
import com.tencent.qt.qtl.activity.ugc.data.TopicDataBean
import com.tencent.wegame.comment.admin_permission.AdminPermissionManager
import com.tencent.wegame.comment.admin_permission.PermissionBaseInfo
import com.tencent.wegame.comment.admin_permission.PermissionCallback
import com.tencent.wegame.comment.admin_permission.UrlTransformer
import com.tencent.wgx.utils.dialog.DialogUtil
import com.tencent.wgx.utils.toast.ToastUtil
import java.util.Properties

/**
 * Who may see a post: its author makes it visible to self only or to all again; an admin gets the
 * post actions of its permissions, both kinds ($DOCID$ in their links is the post's id). A change of the mode is
 * posted as "topic_visibility_changed_event" ({topic_id, visibility_mode}).
 */
class ViewModeDialog(private val context: Context,
                     private val data: TopicDataBean,
                     st: String?,
                     properties: Properties?,
                     from: Int?,
                     hasShare: Boolean,
                     accessRightMap: String?,
                     fromDetail: Boolean) {

    fun show() {
        // Whether the toggle row exists decides whether the permission rows start at index 0 or 1.
        val owner = TopicShareHelper.isTopicOwner(data)
        // Any mode other than "self" counts as visible to all, so the toggle then offers "visible
        // to self" and sends "self".
        val selfOnly = data.visibility_mode == "self"
        // A null list adds nothing. The order here must match the titles added below, because a
        // tapped position is mapped back into this list.
        val permissions: List<PermissionBaseInfo> = AdminPermissionManager.getUgcTopics().orEmpty() +
                AdminPermissionManager.getUgcTopicsSecondary().orEmpty()
        val items = ArrayList<CharSequence>()
        if (owner) {
            // The label names the mode the post would switch to, which is the opposite of the
            // current one.
            items.add(context.getString(if (selfOnly) R.string.postdetail12_visible_to_all else R.string.postdetail12_visible_to_self))
        }
        permissions.forEach { items.add(it.title) }
        DialogUtil.showListDialog(context, "", items.toTypedArray()) { _, _, position, _ ->
            if (owner && position == 0) {
                setMode(if (selfOnly) "all" else "self")
            } else {
                // For example, an author with permissions A and B sees [toggle, A, B]; tapping
                // position 2 picks permissions[1], which is B.
                val info = permissions[if (owner) position - 1 else position]
                AdminPermissionManager.handlePermissionClick(context, info, DocIdTransformer(data.topic_id), ActionToast)
            }
        }
    }

    private fun setMode(mode: String) {
        TopicVisibilityRequest(data.topic_id, mode).post(object : BaseProtocol.ProtocolCallback<Int> {
            override fun onSuccess(result: Int?, fromCache: Boolean) {
                // The local mode changes only after success, so a later show() on the same post
                // labels the toggle for the new mode.
                data.visibility_mode = mode
                // Listeners get the post's id and the new mode as a map.
                EventCenter.getInstance().post("topic_visibility_changed_event",
                        mutableMapOf("topic_id" to data.topic_id, "visibility_mode" to mode))
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                ToastUtil.show(errMsg ?: "")
            }
        })
    }

    private class DocIdTransformer(private val topicId: String?) : UrlTransformer {
        /**
         * Every occurrence of $DOCID$ is replaced; for example, "a?id=$DOCID$" with id "abc"
         * becomes "a?id=abc".
         */
        override fun transform(url: String?): String = url.orEmpty().replace("\$DOCID\$", topicId.orEmpty())
    }

    private object ActionToast : PermissionCallback {
        /**
         * Nothing is done on success; only errors are shown to the user.
         */
        override fun onFinish() {
        }

        override fun onError(code: Int, msg: String?) {
            ToastUtil.show(msg ?: "")
        }
    }

    @Protocol(path = "/go/moments/topic/visibility", thread = ProtocolThread.MainThread)
    private class TopicVisibilityRequest(private val topicId: String?, private val mode: String) : IntResultProtocol() {
        override fun getProtocolBody(): String {
            // Sends a JSON body of the form {"topic_id": id, "visibility_mode": "self" or "all"}.
            val body = JsonObject()
            body.addProperty("topic_id", topicId)
            body.addProperty("visibility_mode", mode)
            return body.toString()
        }
    }
}
