/*
 * Builds, shows and tracks one share dialog for a community topic. showShareDialog turns the topic
 * into ShareData: a title, plain-text content rendered from HTML, a thumbnail from getThumbnailUrl
 * and a URL. It then adds share channels, an image-generation operation, permission-gated delete
 * and visibility items, copy and complaint items, and a recent-chat strip that sends a share card.
 * The owner check compares the logged-in user id with the author id, while the admin checks read
 * AdminPermissionManager lists and match them against a region id string or the topic's labels.
 * The single shareDialog field is shared by all calls, so a new call or a sent chat card dismisses
 * the previous dialog.
 */
package com.tencent.qt.qtl.activity.ugc

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ThreadUtils
import com.tencent.common.log.Logger2
import com.tencent.community.R
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.AppContext
import com.tencent.richtext.HtmlTextConverter
import com.tencent.info.feedback.ComplaintContentDialog
import com.tencent.info.feedback.FeedbackManager
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.mlol.chat.api.IChatDataService
import com.tencent.mlol.chat.api.IChatUiService
import com.tencent.mlol.chat.api.ShareMsg
import com.tencent.mlol.clipboardparse.api.IClipboardParseService
import com.tencent.mlol.community.api.report.IReportShareActionServices
import com.tencent.mlol.community.api.report.ShareContentType
import com.tencent.qt.qtl.activity.ugc.data.TopicDataBean
import com.tencent.qt.qtl.activity.ugc.helper.TopicReportHelper
import com.tencent.qt.qtl.activity.ugc.helper.ViewModeDialog
import com.tencent.qt.qtl.activity.ugc.item.TopicItemHelper
import com.tencent.qt.qtl.game_role.GameRoleHelper
import com.tencent.share.core.ShareData
import com.tencent.share.core.ShareManager
import com.tencent.share.core.TextExtra
import com.tencent.share.core.WGXShareChannel
import com.tencent.share.core.WGXShareOperation
import com.tencent.share.ui.CustomShareItem
import com.tencent.share.ui.ShareDialogs
import com.tencent.wegame.comment.admin_permission.AdminPermissionManager
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegame.common.mta.SafeProperties
import com.tencent.wegamex.service.ServiceLocator
import com.tencent.wgx.utils.toast.ToastUtil
import com.tencent.zm.uploader.utils.CDNPictureUtils
import java.util.Properties

object TopicShareHelper {
    /**
     * Fallback thumbnail, chosen once by app flavor when the object is initialised. It also serves
     * as a marker: the chat card sends an empty thumbnail when the thumbnail equals this value.
     */
    private val defaultIconUrl: String = if(AppConfig2.isValApp()) {
        "http://download.example/lolapp/valapp/val_app_icon.png"
    } else {
        "http://download.example/lolapp/app/lol_app_icon.png"
    }
    /**
     * Holds the dialog built by the latest call; it is replaced on each call and cleared after a
     * chat card is sent.
     */
    private var shareDialog: Dialog? = null
    /**
     * Builds the dialog only when context is an Activity and the topic has a non-empty id;
     * otherwise it just dismisses any earlier dialog and returns. st, properties, from, hasShare
     * and accessRightMap are forwarded to the visibility dialog, and accessRightMap also feeds the
     * admin checks.
     */
    fun showShareDialog(context: Context,
                        data: TopicDataBean?,
                        st: String?,
                        properties: Properties?,
                        from: Int?,
                        hasShare: Boolean,
                        accessRightMap: String?) {
        // Dismissing the dialog from an earlier call first keeps at most one dialog from this
        // helper open.
        shareDialog?.dismiss()
        shareDialog = null

        if (context is android.app.Activity && data != null && !data.topic_id.isNullOrEmpty()) {
            val shareData = ShareData()
            // An empty title falls back to ShareManager.zmAppId. Content is the topic HTML
            // converted to text, or a fixed placeholder string when the topic has no content.
            shareData.title = if (ObjectUtils.isEmpty(data.topic_title)) ShareManager.zmAppId else data.topic_title
            shareData.content = if (ObjectUtils.isEmpty(data.topic_content))
                "\u5206\u4eab\u4e86\u4e00\u6761\u5185\u5bb9"
            else
                HtmlTextConverter(data.topic_content).convert()?.toString()?:""
            // getThumbnailUrl can return an empty string when the topic has no picture, video
            // cover or link picture, so the default icon is applied here too.
            shareData.thumbUrl = getThumbnailUrl(data)
            if(shareData.thumbUrl.isNullOrEmpty()) {
                shareData.thumbUrl = defaultIconUrl
            }
            // Deep link to the post page, used by the chat card and by the in-app friend and
            // chat-room channels.
            val intentUrl = "valpage://community_post?postId=${data.topic_id}"
            // Without a server share_url, the topic id itself becomes the URL in both app flavors.
            var shareUrl: String? = data.share_url
            if (shareUrl.isNullOrEmpty()) {
                if(AppConfig2.isValApp()) {
                    shareUrl = "" + data.topic_id
                } else {
                    shareUrl = "" + data.topic_id
                }
            }
            val extra = TextExtra()
            extra.url = shareUrl
            shareData.extra = extra


            // Report extension serialised to JSON for chat messages and for every channel share:
            // the UGC content type plus the topic id, or empty when the id is null.
            val ext = mutableMapOf(("content_type" to ShareContentType.UGC.type),
                    ("content_id" to (data.topic_id?:"")))

            // Tapping a recent chat sends a card built from the topic and the computed share
            // fields to that chat, then closes and forgets the dialog.
            val chatView = ServiceLocator.getService(IChatUiService::class.java).buildRecentChatView(context) { chatParam ->
                Logger2.info("RecentChatFragment", "chat param: $chatParam")
                // 分享插入卡片
                val msg = ShareMsg(
                        if (ObjectUtils.isEmpty(data.topic_title)) "" else data.topic_title,
                        shareData.content,
                        if (shareData.thumbUrl == defaultIconUrl) "" else shareData.thumbUrl,
                        shareUrl,
                        intentUrl,
                        data.topic_user_id,
                        data.topic_id
                )
                ServiceLocator.getService(IChatDataService::class.java).sendShareMessage(chatParam, msg, GsonUtils.toJson(ext))
                shareDialog?.let { dialog ->
                    dialog.dismiss()
                    shareDialog = null
                }
            }
            val builder = ShareDialogs.ShareDialogBuilder(context)

            // The base list holds the two WeChat and two QQ targets. In the VAL app, friend and
            // then chat room are inserted at index 0, giving the order valChatRoom, valFriend,
            // wxSession, wxTimeline, qqSession, qZone.
            val channelList = mutableListOf<WGXShareChannel>(WGXShareChannel.wxSession, WGXShareChannel.wxTimeline, WGXShareChannel.qqSession, WGXShareChannel.qZone)
            if (AppConfig2.isValApp()) {
                channelList.add(0, WGXShareChannel.valFriend)
                channelList.add(0, WGXShareChannel.valChatRoom)
            }
            builder.addChannels(channelList, object : ShareDialogs.ChannelClickListener {
                override fun onShareChannelClick(channel: WGXShareChannel) {
                    // shareType and reportExt are set on every click, so they apply to whichever
                    // channel is tapped.
                    shareData.shareType = "topic"
                    shareData.reportExt = GsonUtils.toJson(ext)
                    // In-app channels need a sender built from the main game role, with empty uuid
                    // and scene when there is no role. They also replace the TextExtra with a JSON
                    // string. Because shareData is reused, that JSON extra stays in place for
                    // later taps in the same dialog.
                    if(channel == WGXShareChannel.valFriend || channel == WGXShareChannel.valChatRoom) {
                        val role = GameRoleHelper.getMainRole(AppConfig2.getGameId())
                        val uuid = role?.uuid ?: ""
                        val scene = GameRoleHelper.getMainRole(AppConfig2.getGameId())?.scene ?: ""
                        shareData.sender = ShareData.SenderInfo(uuid, scene, AppConfig2.getAppId())
                        shareData.extra = buildShareJson(data, intentUrl)
                    }
                    // When no handler is registered for the channel nothing is shared, but the
                    // share action is still reported.
                    val handler = ShareManager.getChannelHandler(channel)
                    handler?.share((context as android.app.Activity), channel, shareData)
                    ServiceLocator.getService(IReportShareActionServices::class.java).report(channel, ShareContentType.UGC, data.topic_id)
                }
            })

            // Generate-image records a CreatePic event tagged video or content, depending on
            // whether the topic has parsed video, then renders the image with the topic's
            // share_url.
            builder.addOperations(listOf(WGXShareOperation.generateImage), object : ShareDialogs.OperationClickListener {
                override fun onOperationClick(operation: WGXShareOperation) {
                    if (operation == WGXShareOperation.generateImage) {
                        val prop = SafeProperties()
                        prop.setProperty("cateXKgory", if (data.parsed_videocontent != null) "video" else "content")
                        MtaHelper.traceEvent("CreatePic", prop)
                        if(context != null) {
                            TopicItemHelper.generateImage(context, data, data.share_url)
                        }
                    }
                }
            })
            // The delete item is offered only when isTopicOwner holds.
            if (isTopicOwner(data)) {
                builder.addCustomItem(CustomShareItem("", R.drawable.ic_delete_content,
                        R.drawable.ic_delete_content, DeleteClickListener(context, data)
                ))
            }
            // 展示权限控制选框
            if ( isTopicOwner(data)
                || hasAdminPermissions()
                || isAdminDeletable(accessRightMap, data)
                || isAdminReportable(accessRightMap, data)) {
                // The visibility item appears for the owner, for any user with UGC topic admin
                // permissions, or when the region or label check passes for delete or report
                // rights. It opens ViewModeDialog with the caller's parameters.
                builder.addCustomItem(CustomShareItem("", R.drawable.ic_content_visibility_mode,
                        R.drawable.ic_content_visibility_mode,
                        object : CustomShareItem.CustomItemClickListener {
                            override fun onClick(item: CustomShareItem) {
                                ViewModeDialog(context, data, st, properties, from, hasShare, accessRightMap, true)
                                        .show()
                            }
                        }
                ))
            }


            // Copy writes the rendered content to the clipboard, or the rendered title when the
            // content is empty; when both are empty it does nothing.
            builder.addCustomItem(CustomShareItem("", R.drawable.ic_copy_content, R.drawable.ic_copy_content, object : CustomShareItem.CustomItemClickListener {
                override fun onClick(item: CustomShareItem) {
                    if (!data.topic_content.isNullOrEmpty()) {
                        ServiceLocator.getService(IClipboardParseService::class.java).checkOrWrite2Clipboard(ActivityUtils.getTopActivity(), HtmlTextConverter(data.topic_content).convert()?.toString()?:"")
                    } else if (!data.topic_title.isNullOrEmpty()) {
                        ServiceLocator.getService(IClipboardParseService::class.java).checkOrWrite2Clipboard(ActivityUtils.getTopActivity(), HtmlTextConverter(data.topic_title).convert()?.toString()?:"")
                    }
                }
            }))

            // The complaint item is offered only to non-owners. On submit it notifies feedback,
            // posts a topic_report event with the topic id, reports event 60315 with content and
            // author fields, and closes the detail screen after 200 ms.
            if (!isTopicOwner(data)) {
                builder.addCustomItem(CustomShareItem("", R.drawable.ic_complaint_content, R.drawable.ic_complaint_content, object : CustomShareItem.CustomItemClickListener {
                    override fun onClick(item: CustomShareItem) {
                        val dialog = ComplaintContentDialog(context)
                        // Every missing title, id or author community field is passed to the
                        // complaint dialog as an empty string.
                        val community = data.userInfo?.communityInfo
                        dialog.setData(data.topic_title
                                ?: "", data.topic_id ?: "", community?.uuid ?: "", community?.name
                                ?: "", community?.headUrl ?: "").setOnComplaintListener(object : ComplaintContentDialog.OnComplaintListener {
                            override fun onComplaint(typeList: MutableList<String>?) {
                                ToastUtil.show("")

                                FeedbackManager.getInstance().onTopicReported(data.topic_id)

                                val map = hashMapOf("topic_id" to (data.topic_id ?: ""))
                                EventCenter.getInstance().post("topic_report", map)


                                val pro = SafeProperties()
                                pro.put("content_id", data.topic_id ?: "")
                                pro.put("info", data.topic_content ?: "")
                                pro.put("title", data.topic_title ?: "")
                                // Only the first selected complaint type is sent; a null list
                                // gives an empty string.
                                pro.put("type", typeList?.get(0) ?: "")
                                pro.put("nick", data.userInfo?.communityInfo?.name ?: "")
                                pro.put("uuid", data.userInfo?.communityInfo?.uuid ?: "")
                                pro.put("headImageUrl", data.userInfo?.communityInfo?.headUrl ?: "")
                                TopicReportHelper.report("60315", data, pro, "", 0)
                                if (context is UgcFriendPostDetailActivity) {
                                    ThreadUtils.runOnUiThreadDelayed(Runnable {
                                        context.finish()
                                    }, 200)
                                }
                            }
                        }).show()
                    }
                }))
            }


            // The chat strip sits below the share items. The built dialog is stored so that a sent
            // chat card and the next call can dismiss it.
            builder.setBottomView(chatView)
            shareDialog = builder.build()
            shareDialog?.show()
        }
    }

    /**
     * True only when a logged-in user has a non-empty id equal to the topic's author id; a null
     * topic gives false.
     */
    fun isTopicOwner(data: TopicDataBean?): Boolean {
        val userId = AppContext.getUserId()
        return !userId.isNullOrEmpty() && userId == data?.topic_user_id
    }

    //判断是否有管理员权限
    private fun hasAdminPermissions(): Boolean {
        // Any non-empty UGC topic permission list counts as admin, whatever the regions.
        val permissionEntities = AdminPermissionManager.getUgcTopics()
        return permissionEntities != null && !permissionEntities.isEmpty()
    }

    //判断是否有删除帖子的权限
    private fun isAdminDeletable(accessRightMap: String?, data: TopicDataBean?): Boolean {
        // This check uses the primary lists. No topic permissions gives false, and permissions
        // with no region ids mean rights everywhere. Otherwise a non-empty accessRightMap is
        // parsed as one integer region id that must be in the list: "12" passes when the region
        // ids are [12, 30]. A non-numeric value throws NumberFormatException. Without
        // accessRightMap, any topic label matching a region id passes.
        val adminPermission = AdminPermissionManager.getUgcTopics()
        val regionIds = AdminPermissionManager.getUgcIds()
        val noPermission = CollectionUtils.isEmpty(adminPermission)
        if (noPermission) {
            return false
        }


        if (CollectionUtils.isEmpty(regionIds)) {
            return true
        }

        var extraPermissionCheck = false
        if (!TextUtils.isEmpty(accessRightMap)) {
            extraPermissionCheck = regionIds != null && regionIds.contains(accessRightMap!!.toInt())
        } else {
            extraPermissionCheck = hasMatchingLabel(regionIds, data)
        }
        return extraPermissionCheck
    }

    //判断是否有举报帖子的权限
    private fun isAdminReportable(accessRightMap: String?, data: TopicDataBean?): Boolean {
        // Same rules as the delete check, using the secondary topic and region lists.
        val adminPermission = AdminPermissionManager.getUgcTopicsSecondary()
        val regionIds = AdminPermissionManager.getUgcIdsSecondary()
        val noPermission = CollectionUtils.isEmpty(adminPermission)
        if (noPermission) {
            return false
        }

        if (CollectionUtils.isEmpty(regionIds)) {
            return true
        }

        var extraPermissionCheck = false
        if (!TextUtils.isEmpty(accessRightMap)) {
            extraPermissionCheck = regionIds != null && regionIds.contains(accessRightMap!!.toInt())
        } else {
            extraPermissionCheck = hasMatchingLabel(regionIds, data)
        }
        return extraPermissionCheck
    }

    /**
     * A nested scan returns true at the first label whose labelid equals any region id; null or
     * empty inputs give false. For example, labels 5 and 8 with region ids [8] match on label 8.
     */
    private fun hasMatchingLabel(regionId: List<Int>?, data: TopicDataBean?): Boolean {
        if (regionId == null || regionId.isEmpty() || data == null || CollectionUtils.isEmpty(data.topic_labels)) {
            return false
        }

        for (labelInfo in data.topic_labels!!) {
            for (id in regionId) {
                if (labelInfo.labelid == id.toInt()) {
                    return true
                }
            }
        }
        return false
    }

    private fun getThumbnailUrl(data: TopicDataBean?): String? {
        // Picks the thumbnail in order: the first picture's original URL, or the default icon if
        // that URL is empty. Failing a picture it uses the parsed video cover, then the outer
        // link's 480-size picture thumbnail, then an empty string.
        return if (ObjectUtils.isNotEmpty(data?.topic_pic_list)) {
            // 优先使用图片
            if (ObjectUtils.isEmpty(data?.topic_pic_list?.get(0)?.originalUrl)) defaultIconUrl else data?.topic_pic_list?.get(0)?.originalUrl
        } else {
            if (ObjectUtils.isNotEmpty(data?.parsed_videocontent?.coverUrl)) {
                // 再使用视频
                data?.parsed_videocontent?.coverUrl
            } else {
                data?.outer_link?.pic_info?.getThumbUrl(CDNPictureUtils.PicSize._480) ?: ""
            }
        }
    }

    /**
     * Builds the JSON extra for the in-app channels. The caller passes the deep link as shareUrl,
     * so url and intent_ext carry the same value. An empty title falls back to the rendered
     * content, and thumb_url may be empty because no default icon is applied here.
     */
    private fun buildShareJson(data: TopicDataBean, shareUrl: String?): String {
        val title = if (!data.topic_title.isNullOrEmpty()) {
            HtmlTextConverter(data.topic_title).convert()?.toString()
        } else {
            HtmlTextConverter(data.topic_content).convert()?.toString()
        }
        val content = if (data.topic_content.isNullOrEmpty()) {
            ""
        } else {
            HtmlTextConverter(data.topic_content).convert()?.toString()
        }
        val thumbUrl = getThumbnailUrl(data)
        val uuid = data.userInfo?.communityInfo?.uuid
        val shareJson = org.json.JSONObject()
        shareJson.put("title", title ?: "")
        shareJson.put("content", content ?: "")
        shareJson.put("thumb_url", thumbUrl ?: "")
        shareJson.put("url", shareUrl)
        shareJson.put("intent_ext", shareUrl)
        shareJson.put("uuid", uuid ?: "")
        shareJson.put("topic_id", data.topic_id ?: "")
        shareJson.put("type", "circle")
        return shareJson.toString()
    }

}
