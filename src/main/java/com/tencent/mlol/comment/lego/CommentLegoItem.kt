/*
 * Binds comment and reply entities into a CommentTextLayout and runs the menu that opens when
 * comment text is clicked. bindReplyItem and bindCommentItem both unescape the HTML content and
 * convert it to spans with a link listener. They pass the spans through the shared textBuilder,
 * then push time, state, image and vote data into the layout. A click on the text reaches
 * showCommentMenu through textBuilder's listener, which shows either the admin permission menu or
 * the ordinary action menu; both render through showActionDialog and dispatch on the chosen label.
 * Permission entries fill placeholders in a link and send a GET request whose JSON result drives a
 * toast and, on success, a "comment_super_operate" event.
 */
package com.tencent.mlol.comment.lego

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.GsonUtils
import com.tencent.base.http.HttpProtocol
import com.tencent.base.http.HttpProtocolUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig
import com.tencent.container.app.AppContext
import com.tencent.container.net.header.HttpHeaders
import com.tencent.richtext.HtmlTextConverter
import com.tencent.face.utils.FaceTextParser
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.mlol.comment.ReplyCommentEntity
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.impl.R
import com.tencent.mlol.comment.list.report.CommentListReporter
import com.tencent.mlol.comment.reply.CommentTextListener
import com.tencent.mlol.comment.reply.ReplyTextBuilder
import com.tencent.mlol.sns.UserArgLoc
import com.tencent.mlol.sns.UserRoute
import com.tencent.profile.user.entity.IUserProfileService
import com.tencent.wegame.comment.admin_permission.AdminPermissionManager
import com.tencent.wegame.comment.admin_permission.PermissionBaseInfo
import com.tencent.wegame.comment.defaultimpl.CommentActionHandler
import com.tencent.wegame.comment.defaultimpl.data.PermissionResult
import com.tencent.wegame.comment.utils.CommentTextUtils
import com.tencent.wegame.comment.view.CommentTextLayout
import com.tencent.wegamex.service.ServiceLocator
import com.tencent.wgx.utils.toast.ToastUtil
import com.tencent.wgx.utils.dialog.DialogUtil
import java.net.URLEncoder
import java.nio.charset.Charset
import java.util.Arrays
import java.util.Properties

/**
 * The wrapped LegoItem supplies the context data that showCommentMenu reads under the keys "type",
 * "scene" and "properties".
 */
class CommentLegoItem(context: Context, private val item: LegoItem) {


    private val context: Context = context
    /**
     * Handed to the share action (createPic) from both menus; it stays null unless the owner of
     * this object sets it.
     */
    var listKey: String? = null
    /**
     * Built once per instance and shared by both bind methods; its listener routes a comment click
     * to showCommentMenu and a user click to that user's profile.
     */
    internal var textBuilder: ReplyTextBuilder = ReplyTextBuilder(
            context,
            object : CommentTextListener {
                override fun onCommentClick(entity: CommentEntity) {
                    showCommentMenu(entity)
                }

                override fun onUserClick(view: View, uuid: String) {
                    // An empty uuid is ignored, so no profile route is opened with a blank id.
                    if (!TextUtils.isEmpty(uuid)) {
                        UserRoute.openUserProfileWithLoc(context, uuid, UserArgLoc.comment)
                    }
                }
            }
    )

    fun bindReplyItem(holder: LegoViewHolder, entity: CommentEntity?) {
        val contentList = holder.findView<View>(R.id.comment_item_text_layout) as CommentTextLayout?
        if (contentList != null && entity != null) {

            val expendCommentMap = HashMap<String, String>()
            if (expendCommentMap.containsKey(entity.commentId)) {
                contentList.setMaxLine(Int.MAX_VALUE)
            } else {
                contentList.setMaxLine(3)
            }
            // A null content becomes "", which is normalized and then HTML-unescaped, so for
            // example "&lt;b&gt;" turns into "<b>" before HtmlTextConverter parses it as a tag.
            val htmlText = org.unbescape.html.HtmlEscape.unescapeHtml(
                CommentTextUtils.normalize(
                    entity.content
                        ?: ""
                )
            )
            // Replies use UrlLinkOpener here, while bindCommentItem uses TextLinkOpener; both
            // apply the same routing rules to clicked links.
            val spanText = HtmlTextConverter(htmlText)
                .setLinkListener(UrlLinkOpener)
                .build()
            val isSubComment = entity is ReplyCommentEntity
            val builder = textBuilder
                ?.let {
                    if (isSubComment) {
                        val replyItem = entity.replyItem
                        // Only the current value of the target user's LiveData is read; if that
                        // profile is not loaded yet, the value is null and the reply falls back to
                        // plain content spans.
                        val replyCommentUser = ServiceLocator.getService(IUserProfileService::class.java)
                            .getUserLiveData(replyItem?.to_uuid ?: "").value
                        // The reply prefix is built only when all three hold: the target user is
                        // cached, replyItem exists and show_prefix equals 1.
                        if (replyCommentUser != null && replyItem != null && replyItem.show_prefix == 1) {
                            it.buildReplyText(
                                replyCommentUser,
                                spanText,
                                entity as ReplyCommentEntity,
                                true
                            )
                        } else {
                            it.buildContentSpans(spanText ?: "", entity)
                        }
                    } else {
                        it.buildContentSpans(spanText ?: "", entity)
                    }
                }
            contentList.setText(builder)
            // parentComment is passed only for ReplyCommentEntity; for a top-level comment the
            // safe cast yields null.
            contentList.setCheckoutEntry(entity.dialogue_title + ">", entity.dialogue_intent, entity.commentId, (entity as? ReplyCommentEntity)?.parentComment)
            // LinkMovementMethod is what makes the ClickableSpans in the built text react to taps.
            contentList.setMovementMethod(LinkMovementMethod.getInstance())
            contentList.setTimeData(entity.postTime, entity.from_addr)
            contentList.setStateContent(entity.commentItem?.stateContent)
            contentList.setImg(entity.picList?.firstOrNull())
            //设置投票
            if (entity.vote_info != null) {
                contentList.setVoteInfo(entity.vote_info?.tipUrl)
            } else {
                contentList.setVoteInfo(entity.commentItem?.vote_info?.tipUrl)
            }
        }
    }

    /**
     * Same binding steps as bindReplyItem, except the text never gets a reply prefix and links go
     * to TextLinkOpener.
     */
    fun bindCommentItem(holder: LegoViewHolder, entity: CommentEntity?) {
        val contentList = holder.findView<View>(R.id.comment_item_text_layout) as CommentTextLayout?
        if (contentList != null && entity != null) {

            val expendCommentMap = HashMap<String, String>()
            if (expendCommentMap.containsKey(entity.commentId)) {
                contentList.setMaxLine(Int.MAX_VALUE)
            } else {
                contentList.setMaxLine(3)
            }
            val htmlText = org.unbescape.html.HtmlEscape.unescapeHtml(
                CommentTextUtils.normalize(
                    entity.content
                        ?: ""
                )
            )
            val spanText = HtmlTextConverter(htmlText)
                .setLinkListener(TextLinkOpener)
                .build()
            contentList.setText(
                textBuilder
                    ?.let {
                        it.buildContentSpans(spanText ?: "", entity)
                    }
            )
            contentList.setCheckoutEntry(entity.dialogue_title + ">", entity.dialogue_intent, entity.commentId, (entity as? ReplyCommentEntity)?.parentComment)
            contentList.setMovementMethod(LinkMovementMethod.getInstance())
            contentList.setTimeData(entity.postTime, entity.from_addr)
            contentList.setStateContent(entity.commentItem?.stateContent)
            contentList.setImg(entity.picList?.firstOrNull())
            //设置投票
            if (entity.vote_info != null) {
                contentList.setVoteInfo(entity.vote_info?.tipUrl)
            } else {
                contentList.setVoteInfo(entity.commentItem?.vote_info?.tipUrl)
            }
        }
    }

    fun showCommentMenu(entity: CommentEntity?) {
        // A null entity does nothing: no menu is shown and nothing is reported.
        entity?.let {

            val type = item.getContextData("type") as String?

            val isAnchor = if (!TextUtils.isEmpty(type) && TextUtils.equals(type, "")) {

                // On this branch admin rights are checked against the comment's ugcIds; the other
                // branch asks for the general new-comment permission instead.
                AdminPermissionManager.hasUgcPermission(entity.ugcIds)
            } else {

                AdminPermissionManager.hasNewComment()
            }

            // hasAuthor compares the signed-in uuid with authorUuid and hasOwner with commentUuid;
            // together they decide which extra entries the menus get.
            val hasAuthor = TextUtils.equals(AppContext.getUuid(), entity.authorUuid)
            val hasOwner = TextUtils.equals(AppContext.getUuid(), entity.commentUuid)

            if (isAnchor) {

                showPermissionMenu(hasOwner, hasAuthor, type, entity)
            } else {

                showActionMenu(hasOwner, hasAuthor, entity, listKey)
            }

            // The report below runs on every menu open, whichever menu was chosen, and carries the
            // item's "properties" context data.
            val scene = item.getContextData("scene") as String?
            val properties = item.getContextData("properties") as Properties?
            CommentListReporter.report("62601", entity, properties)
        }
    }

    /**
     * 显示更多权限操作菜单
     */
    private fun showPermissionMenu(isOwner: Boolean, isAuthor: Boolean, type: String?, itemData: CommentEntity) {
        // A null permission list becomes empty, leaving only the ordinary actions; the same type
        // test as in showCommentMenu picks the ugc or the news list.
        val permissions: List<PermissionBaseInfo> = if (!TextUtils.isEmpty(type) && TextUtils.equals(type,
                "")) {

            AdminPermissionManager.getUgcComments()

        } else {

            AdminPermissionManager.getNewsComments()
        } ?: emptyList()

        //正常显示动作
        val actions = permissions.map {
            it.title
        }.toMutableList()
        // Permission titles come first and ordinary actions are appended after them. With 2
        // permissions and 3 actions, indexes 0–1 map to permissions and 2–4 are matched by label.
        actions.addAll(buildMenuActions(isOwner, isAuthor, itemData).toList())

        val array = actions.toTypedArray()
        val permissionSize = permissions.size

        showActionDialog(context, array, itemData) { which: Int, action: String? ->
            if (which < permissionSize) {
                // Only indexes below permissionSize are valid positions in permissions, so this
                // lookup cannot go past the list.
                requestPermissionAction(context, permissions[which], itemData)
            } else {
                // Dispatch is by label text, so resource-array labels must equal these literals
                // exactly; a label with no match does nothing.
                when (array[which]) {
                    "删除" -> CommentActionHandler().deleteComment(context, itemData)
                    "作者置顶", "取消作者置顶" -> {
                        // If the comment is already author-topped (isAuthorTopComment == 1), 2 is
                        // sent; any other value, or a missing commentItem, sends 1.
                        val isAuthorTop = if (null == itemData.commentItem) false else itemData.commentItem!!.isAuthorTopComment === 1
                        val top = if (isAuthorTop) 2 else 1
                        val commentActionHandler = CommentActionHandler()
                        commentActionHandler.changeTopState(context, itemData, top)
                    }
                    "分享", "分享观点" -> CommentMenuActionHelper.createPic(context, itemData, listKey)
                    "拉黑" -> CommentMenuActionHelper.addToBlacklist(context, itemData)
                    "举报" -> CommentMenuActionHelper.reportComment(context, itemData)
                    "复制" -> CommentMenuActionHelper.copyContent(context, itemData)
                    "回复" -> CommentMenuActionHelper.openReply(context, itemData)
                }
            }
        }
    }

    /**
     * 显示操作菜单
     */
    private fun showActionMenu(isOwner: Boolean, isAuthor: Boolean, entity: CommentEntity, listKey: String?) {

        // Here the dialog holds only ordinary actions, so the clicked index maps straight onto
        // this array.
        val action = buildMenuActions(isOwner, isAuthor, entity)

        showActionDialog(context, action, entity) { which: Int, actionName: String ->
            when (action[which]) {
                "删除" -> CommentActionHandler().deleteComment(context, entity)
                "作者置顶", "取消作者置顶" -> {
                    val isAuthorTop = if (null == entity.commentItem) false else entity.commentItem!!.isAuthorTopComment === 1
                    val top = if (isAuthorTop) 2 else 1
                    val commentActionHandler = CommentActionHandler()
                    commentActionHandler.changeTopState(context, entity, top)
                }
                "分享", "分享观点" -> CommentMenuActionHelper.createPic(context, entity, listKey)
                "拉黑" -> CommentMenuActionHelper.addToBlacklist(context, entity)
                "举报" -> CommentMenuActionHelper.reportComment(context, entity)
                "复制" -> CommentMenuActionHelper.copyContent(context, entity)
                "回复" -> CommentMenuActionHelper.openReply(context, entity)
            }
            // The log entry is written after the action has been dispatched, whichever label was
            // chosen.
            Logger2.info("CommentLegoItem", "Dialog item=$actionName")
        }
    }

    /**
     * 显示拼装后的普通用户权限
     */
    private fun buildMenuActions(isOwner: Boolean,
                                 isAuthor: Boolean,
                                 entity: CommentEntity): Array<String> {

        // Owners get the self menu array and everyone else the normal array; authors then get
        // extra entries appended.
        val actionId = if (isOwner) {

            R.array.comment_item_self_menu
        } else {

            R.array.comment_item_normal_menu
        }

        var action = context.resources.getStringArray(actionId)
        if (isAuthor) {
            // The resource array is copied into a mutable list because entries can only be
            // appended to a list, not to a fixed array.
            val authorRole = action.toMutableList()
            if (!isOwner) {

                authorRole.add("")
            }

            // Reply entities get no top-toggle entry at all.
            if (entity is ReplyCommentEntity) { // 回复区不允许置顶

            } else {

                val isAuthorTop = if (null == entity.commentItem) false else entity.commentItem!!.isAuthorTopComment === 1
                // The toggle label follows the current state: an already topped comment is offered
                // "取消作者置顶" (cancel author top).
                if (isAuthorTop) {

                    authorRole.add("取消作者置顶")
                } else {

                    authorRole.add("")
                }
            }
            action = authorRole.toTypedArray()
        }
        Logger2.info("CommentLegoItem", "普通用户的权限有：" + Arrays.toString(action))

        return action
    }

    /**
     * 显示操作菜单对话框
     */
    private fun showActionDialog(context: Context, ss: Array<String>, entity: CommentEntity?, m1: (Int, String) -> Unit) {
        // The list dialog is shown only for an Activity context. Any other context just prints a
        // ClassCastException stack trace without throwing, and a null entity returns silently.
        if (context is Activity) {
            if (null == entity) {
                return
            }

            val itemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // position indexes ss, so the callback gets both the index and the label shown
                    // at that row.
                    m1(position,ss[position])
                }
            }
            // The dialog title uses the community name cached for commentUuid; if that is empty,
            // it falls back to the profile requested for authorUuid.
            val commentUserProfile = ServiceLocator.getService(IUserProfileService::class.java)
                .getUserLiveData(entity.commentUuid).value
            var commentUserName = commentUserProfile?.communityInfo?.name
            if (StringUtils.isEmpty(commentUserName)) {
                val userProfile = ServiceLocator.getService(IUserProfileService::class.java)
                    .requestUserLiveData(entity.authorUuid).value
                if (null != userProfile) {
                    commentUserName = userProfile.communityInfo.name
                }
            }
            // The content passes through FaceTextParser.filter before it is joined with the name
            // into the dialog title.
            val content = FaceTextParser.filter(entity.content)

            val dialog = DialogUtil.showListDialog(context,
                HtmlTextConverter("$commentUserName:$content").build(),
                ss as Array<CharSequence>,
                itemClickListener)

            //标题最多显示两行
            val titleView = dialog.findViewById<View>(R.id.title)
            // findViewById can return null when the dialog layout has no view with that id, so the
            // title is capped at two lines only when a TextView is found.
            if (titleView != null && titleView is TextView) {

                titleView.setMaxLines(2)
            }
        } else {
            ClassCastException(context.javaClass.toString() + "can't cast to " + Activity::class.java.toString()).printStackTrace()
        }
    }


    /**
     * 权限执行请求
     *
     */
    private fun requestPermissionAction(context: Context, info: PermissionBaseInfo, data: CommentEntity) {
        // A null or empty action link ends the method before any request is sent.
        var link = info.action ?: return
        if (TextUtils.isEmpty(link)) {
            return
        }

        //填充topic_id
        if (link.contains("\$TOPIC_ID\$")) {
            // replace swaps every occurrence. For example "…?t=$TOPIC_ID$&c=$COMMENT_ID$" with
            // topicId "t1" and commentId "c9" becomes "…?t=t1&c=c9".
            val topicId = data.topicId
            link = link.replace("\$TOPIC_ID\$", topicId)
        }

        //填充comment_id
        if (link.contains("\$COMMENT_ID\$")) {
            val commentId = data.commentId
            link = link.replace("\$COMMENT_ID\$", commentId)
        }

        //填充comment_flag
        if (link.contains("\$COMMENT_FLAG\$")) {
            // The flag is "0" for reply entities and "1" for top-level comments.
            link = if (data is ReplyCommentEntity) {
                link.replace("\$COMMENT_FLAG\$", "0")
            } else {
                link.replace("\$COMMENT_FLAG\$", "1")
            }
        }

        Logger2.info("CommentContentRenderHel", "$link")

        // The request is a GET sent with cookies and a fresh set of headers; its result comes back
        // through onFinished.
        HttpProtocolUtils.getWithCookies(link, HttpHeaders.create(), object : HttpProtocol.Callback {
            override fun onFinished(errCode: HttpProtocol.ErrorCode, response: HttpProtocol.Response?) {

                Logger2.error("CommentContentRenderHel", "$errCode")

                // Only a successful call with a non-null response is handled; any other outcome is
                // just logged.
                if (errCode === HttpProtocol.ErrorCode.Succeeded && response != null) {
                    // The body is decoded with the platform default charset, and the response is
                    // closed before the text is parsed.
                    val text = response.asText(Charset.defaultCharset())
                    response.close()

                    val permissionResult = GsonUtils.fromJson(text, PermissionResult::class.java)

                    Logger2.debug("CommentContentRenderHel", "permissionResult:" + permissionResult + "" + info.title)

                    // A code of 0 counts as success and posts "comment_super_operate" with the
                    // topic_id to EventCenter subscribers; any other code shows the server msg
                    // when one is present.
                    if (permissionResult.code == 0) {
                        ToastUtil.show("")
                        val extras = HashMap<String, String>().apply {
                            put("topic_id", data.topicId)
                        }

                        EventCenter.getInstance().post("comment_super_operate", extras);
                    } else {
                        if (!TextUtils.isEmpty(permissionResult.msg)) {
                            ToastUtil.show(permissionResult.msg)
                        } else {
                            ToastUtil.show("")
                        }
                    }
                }
            }
        })
    }

    private object UrlLinkOpener : HtmlTextConverter.RichLinkListener {

        override fun onLinkClick(url: String) {

            if (url.startsWith("http://") || url.startsWith("https://")) {
                val uri = Uri.parse(url)

                uri?.let {
                    if (AppConfig.isTrustedHost(url)) {
                        url?.let {
                            val route = "valpage://web?url=" + URLEncoder.encode(it)
                            // The application context is used, so the jump does not depend on an
                            // Activity being available.
                            ActivityRouteManager.getInstance().jump(Utils.getApp().getApplicationContext(), route)
                        }
                    }
                }
            } else if (url.startsWith("valpage://")) {
                ActivityRouteManager.getInstance().jump(Utils.getApp().getApplicationContext(), url)
            }
        }
    }

    private object TextLinkOpener : HtmlTextConverter.RichLinkListener {

        override fun onLinkClick(url: String) {

            if (url.startsWith("http://") || url.startsWith("https://")) {
                val uri = Uri.parse(url)

                uri?.let {
                    if (AppConfig.isTrustedHost(url)) {
                        url?.let {
                            val route = "valpage://web?url=" + URLEncoder.encode(it)
                            ActivityRouteManager.getInstance().jump(Utils.getApp().getApplicationContext(), route)
                        }
                    }
                }
            } else if (url.startsWith("valpage://")) {
                ActivityRouteManager.getInstance().jump(Utils.getApp().getApplicationContext(), url)
            }
        }
    }

    companion object
}
