/*
 * Handles "valaction" route URIs and turns two kinds of host into actions: share hosts open a
 * share dialog, and "downloadVideo" queues a video in the download center. handle parses the URI,
 * reads its query parameters and picks the path. Download requests go through resolveDownloadType
 * and startDownload, which build the matching DownloadParams subtype and pass it to the download
 * service. The share path builds a channel list and per-channel share parameters, and it can add a
 * recent-chat view. The last shown share dialog is kept in a weak field so that the chat callback
 * can dismiss it.
 */
package com.tencent.video.player

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.tencent.base.route.api.RouteHandler
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.common.log.Logger
import com.tencent.container.app.AppContext
import com.tencent.lol.permission.PermissionHelper
import com.tencent.mlol.chat.api.IChatDataService
import com.tencent.mlol.chat.api.IChatParam
import com.tencent.mlol.chat.api.IChatUiService
import com.tencent.mlol.chat.api.ShareMsg
import com.tencent.mlol.downloadcenter.api.IDownloadCenterService
import com.tencent.mlol.downloadcenter.api.model.DownloadRequest
import com.tencent.mlol.downloadcenter.api.model.params.DocDownloadParams
import com.tencent.mlol.downloadcenter.api.model.params.DownloadParams
import com.tencent.mlol.downloadcenter.api.model.params.ExchangeVideoDownloadParams
import com.tencent.mlol.downloadcenter.api.model.params.SceneDownloadParams
import com.tencent.mlol.downloadcenter.api.model.params.UrlDownloadParams
import com.tencent.qt.qtl.game_role.GameRoleManager
import com.tencent.share.core.CommonShareParams
import com.tencent.share.core.ShareHandlerFactory
import com.tencent.share.core.ShareParams
import com.tencent.share.core.WGXShareChannel
import com.tencent.share.core.ZmMiniShareParams
import com.tencent.share.ui.ShareDialog
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wgx.utils.dialog.DialogUtil
import com.tencent.wegamex.service.ServiceLocator
import com.tencent.wgx.utils.toast.ToastUtil
import java.lang.ref.WeakReference

class VideoSchemeHandler : RouteHandler() {

    /**
     * Weak, so the handler does not keep a closed dialog alive; it is set only after show() and
     * read by the recent-chat callback.
     */
    private var shareDialog: WeakReference<Dialog>? = null

    /**
     * Returns true only for the hosts it handles, even when the download path ends early. Any
     * other scheme or host returns false, and so does an exception, which is logged.
     */
    override fun handle(context: Context?, scheme: String?, bundle: Bundle?, requestCode: Int): Boolean {
        context ?: return false
        if (scheme.isNullOrEmpty()) return false
        try {
            val uri = Uri.parse(scheme)
            val uriScheme = uri.scheme
            val host = uri.host
            if ("valaction" != uriScheme || host == null) {
                return false
            }
            when (host) {
                "openShare", "shareVideo" -> {
                    showShareDialog(uri, context)
                    return true
                }
                "downloadVideo" -> {
                    // "vid" wins over "uri"; "uri" is read only when "vid" is missing or empty.
                    var videoUrl = uri.getQueryParameter("vid")
                    if (videoUrl.isNullOrEmpty()) {
                        videoUrl = uri.getQueryParameter("uri")
                    }
                    val docId = uri.getQueryParameter("docid")
                    val albumId = uri.getQueryParameter("biz")
                    val sceneParam = uri.getQueryParameter("scene")
                    var sourceGameZone = uri.getQueryParameter("source_game_zone")
                    val exchangeLinkFlag = uri.getQueryParameter("exchange_link_flag")
                    val exchangeFrom = uri.getQueryParameter("exchange_from")
                    val title = uri.getQueryParameter("title")
                    val thumb = uri.getQueryParameter("shareThumbUrl")
                    val duration = uri.getQueryParameter("duration")
                    val isAclos = uri.getQueryParameter("from_aclos")
                    // Nothing can be downloaded without a video URL or both docid and biz, so the
                    // URI is consumed (true) without any action.
                    if (videoUrl.isNullOrEmpty() && (docId.isNullOrEmpty() || albumId.isNullOrEmpty())) {
                        return true
                    }
                    // the scene parameter is only taken when no source game zone was given
                    var scene: String? = ""
                    if (sourceGameZone.isNullOrEmpty()) {
                        sourceGameZone = "agame"
                        scene = sceneParam
                    }
                    if (scene.isNullOrEmpty()) {
                        // If there is no main role, scene becomes null and is passed on as null.
                        val gameRegion = GameRoleManager.getMainRole(sourceGameZone)
                        scene = gameRegion?.scene
                    }
                    // from_aclos=1 adds a confirm dialog, a storage permission request and a jump
                    // to the download center before and after the download. Other values download
                    // straight after the network check.
                    if ("1" == isAclos) {
                        DialogUtil.showConfirmDialog(context, "",
                            "是否下载来自\n官方登录器无畏时刻视频？"
                        ) { _, which ->
                            if (which != DialogInterface.BUTTON_POSITIVE) {
                                // Any button other than positive cancels the flow without a
                                // message.
                                return@showConfirmDialog
                            }
                            PermissionHelper.request("STORAGE", object : PermissionUtils.SimpleCallback {
                                override fun onGranted() {
                                    ServiceLocator.getService(IDownloadCenterService::class.java)
                                        .checkNetworkState(context) {
                                            scene = GameRoleManager.getMainRole("agame")?.scene
                                            startDownload(
                                                docId,
                                                albumId,
                                                videoUrl,
                                                title,
                                                thumb,
                                                duration,
                                                exchangeLinkFlag,
                                                exchangeFrom,
                                                scene,
                                                sourceGameZone
                                            )

                                            // Uses the same preference as startDownload: videoUrl
                                            // first, then docId. The download center page opens
                                            // only when one of them is non-empty.
                                            var itemId = videoUrl
                                            if (itemId.isNullOrEmpty()) {
                                                itemId = docId
                                            }

                                            if (!itemId.isNullOrEmpty()) {
                                                ActivityRouteManager.getInstance().jump(context, "valpage://download_center")
                                            }
                                        }
                                }

                                override fun onDenied() {
                                    ToastUtil.show("请打开存储权限后再试")
                                }
                            })
                        }

                        // Sits outside the dialog callback, so it is traced once the dialog is
                        // requested, whatever button is pressed later.
                        MtaHelper.traceEvent("recieve_download_expo")
                    } else {
                        // This branch has no confirm or permission step; the download starts from
                        // the network-check callback with the scene chosen above.
                        ServiceLocator.getService(IDownloadCenterService::class.java)
                            .checkNetworkState(context) {
                                startDownload(
                                    docId,
                                    albumId,
                                    videoUrl,
                                    title,
                                    thumb,
                                    duration,
                                    exchangeLinkFlag,
                                    exchangeFrom,
                                    scene,
                                    sourceGameZone
                                )
                            }

                    }

                    return true
                }
            }
            // A "valaction" URI with any other host is not handled.
            return false
        } catch (e: Exception) {
            Logger.printException(e)
        }
        return false
    }

    // 1: by doc id, 2: direct http url, 3 and 4: by exchange link flag
    private fun resolveDownloadType(docId: String?, videoUrl: String?, exchangeLinkFlag: String?): Int {
        if (docId.isNullOrEmpty()) {
            if (videoUrl?.startsWith("http") == true) {
                return 2
            }
            if (exchangeLinkFlag == "2" || exchangeLinkFlag == "3") {
                return 4
            }
            return 3
        }
        return 1
    }

    private fun startDownload(
        docId: String?, albumId: String?,
        videoUrl: String?, title: String?,
        thumb: String?, duration: String?,
        exchangeLinkFlag: String?, exchangeFrom: String?,
        scene: String?, sourceGameZone: String?
    ) {
        // The type is used twice: to choose the params class and as the first argument of
        // DownloadRequest.
        val type = resolveDownloadType(docId, videoUrl, exchangeLinkFlag)
        val request: DownloadParams = when (type) {
            1 -> {
                // Doc downloads carry the album id as biz next to the doc id.
                DocDownloadParams().setVideoUrl(videoUrl).setDocId(docId).setBiz(albumId).setGameZone(sourceGameZone)
            }
            3 -> {
                SceneDownloadParams().setVideoUrl(videoUrl).setScene(scene).setGameZone(sourceGameZone)
            }
            4 -> {
                // Duration falls back to 0 when it is missing or not a number. Example: "120"
                // gives 120, "12s" logs the parse error and keeps 0.
                var durationValue = 0L
                if (!TextUtils.isEmpty(duration)) {
                    try {
                        durationValue = duration!!.toLong()
                    } catch (e: Exception) {
                        Logger.printException(e)
                    }
                }
                ExchangeVideoDownloadParams().setVideoUrl(videoUrl).setTitle(title).setThumbUrl(thumb)
                    .setDuration(durationValue).setExchangeLinkFlag(exchangeLinkFlag).setExchangeFrom(exchangeFrom)
                    .setScene(scene).setGameZone(sourceGameZone)
            }
            else -> UrlDownloadParams()
        }
        // The key passed to downloadVideo prefers the video URL over the doc id. If both are
        // empty, nothing is queued.
        val id = if (!videoUrl.isNullOrEmpty()) {
            videoUrl
        } else {
            docId
        }
        if (!id.isNullOrEmpty()) {
            ServiceLocator.getService(IDownloadCenterService::class.java).downloadVideo(
                id,
                DownloadRequest(type, request),
                true
            )
        }
    }

    /**
     * Does nothing without a shareUrl or a top activity. The dialog is attached to the top
     * activity, and context is used only for the recent-chat view.
     */
    private fun showShareDialog(uri: Uri, context: Context) {
        val shareUrl = uri.getQueryParameter("shareUrl")
        val shareTitle = uri.getQueryParameter("shareTitle")
        val shareDesc = uri.getQueryParameter("shareDesc")
        val shareThumb = uri.getQueryParameter("shareThumbUrl")
        val hasZmTimeline = "1" == uri.getQueryParameter("toZm")
        val isFullScreen = "1" == uri.getQueryParameter("landscape")
        val supportChannels = uri.getQueryParameter("supportChannels")
        val shareData = uri.getQueryParameter("shareData")
        val shareKey = uri.getQueryParameter("shareKey")
        val requestId = uri.getQueryParameter("request_id")
        // An empty or missing game_zone falls back to the app's current game zone.
        val gameZone = uri.getQueryParameter("game_zone").let {
            if (it.isNullOrEmpty()) AppContext.getGameZone() else it
        }
        if (shareUrl.isNullOrEmpty()) return
        val activity = ActivityUtils.getTopActivity()
        activity ?: return

        //渠道
        val channels = mutableListOf<WGXShareChannel>()
        // These are substring checks on the raw parameter, so a value such as
        // "valapp_friend,zm_chatroom" enables both channels. The in-app channels come first in the
        // list, then the four fixed ones, and zmTimeline comes last only when toZm=1.
        if (supportChannels?.contains("valapp_friend") == true) {
            channels.add(WGXShareChannel.valFriend)
        }
        if (supportChannels?.contains("valapp_chatroom") == true) {
            channels.add(WGXShareChannel.valChatRoom)
        }
        if (supportChannels?.contains("zm_chatroom") == true) {
            channels.add(WGXShareChannel.zmChatRoom)
        }
        channels.add(WGXShareChannel.wxSession)
        channels.add(WGXShareChannel.wxTimeline)
        channels.add(WGXShareChannel.qqSession)
        channels.add(WGXShareChannel.qZone)
        if (hasZmTimeline) {
            channels.add(WGXShareChannel.zmTimeline)
        }

        val builder = ShareDialog.Builder(activity).setChannels(channels,
            object : ShareDialog.OnShareChannelClickListener {
                override fun onShareChannelClick(channel: WGXShareChannel?) {
                    // Missing title, description or thumb become empty strings, so every channel
                    // gets non-null text fields.
                    val shareParams = ShareParams().apply {
                        title = if (shareTitle.isNullOrEmpty()) "" else shareTitle
                        description = if (shareDesc.isNullOrEmpty()) "" else shareDesc
                        thumbUrl = if (shareThumb.isNullOrEmpty()) "" else shareThumb
                    }
                    when (channel) {
                        // The mini-program timeline gets only the URL, wrapped in
                        // ZmMiniShareParams.
                        WGXShareChannel.zmTimeline -> {
                            val zmMiniShareParam = ZmMiniShareParams()
                            zmMiniShareParam.url = shareUrl
                            shareParams.extra = zmMiniShareParam
                        }
                        // In-app chat channels share role data instead of a URL: the main role's
                        // uuid and scene for gameZone (empty when there is no role), the app uuid,
                        // requestId, shareKey and the raw shareData string as extra.
                        WGXShareChannel.valFriend,
                        WGXShareChannel.valChatRoom,
                        WGXShareChannel.zmChatRoom -> {
                            val gameRegion = GameRoleManager.getMainRole(gameZone)
                            val uuid = gameRegion?.uuid ?: ""
                            val gameRegion2 = GameRoleManager.getMainRole(gameZone)
                            val scene = gameRegion2?.scene ?: ""
                            val params = ShareParams.RoleInfo(
                                uuid,
                                scene,
                                AppContext.getUuid()
                            )
                            params.gameZone = gameZone

                            shareParams.roleInfo = params
                            shareParams.requestId = requestId
                            shareParams.shareKey = shareKey
                            shareParams.extra = shareData
                        }
                        else -> {
                            val valCommonShareParams = CommonShareParams()
                            valCommonShareParams.url = shareUrl
                            shareParams.extra = valCommonShareParams
                        }
                    }
                    // If no handler is registered for the clicked channel, the click does nothing.
                    val handler = ShareHandlerFactory.getHandler(channel)
                    handler?.share(activity, channel, shareParams)
                }
            })
        // Landscape mode swaps both the layout and the style; portrait keeps the builder defaults.
        if (isFullScreen) {
            builder.setLayout(R.layout.dialog_share_view_landscape)
                .setStyle(R.style.ShareDialogLandscape)
        }

        // The recent-chat strip is added only when valapp_friend is allowed. Picking a chat sends
        // shareData parsed as a ShareMsg directly to that chat, without going through a channel
        // handler.
        if (supportChannels?.contains("valapp_friend") == true) {
            builder.setExtraView(ServiceLocator.getService(IChatUiService::class.java)
                .buildRecentChatView(context, gameZone) { param: IChatParam ->
                    var shareMsg: ShareMsg? = null
                    try {
                        // A missing shareData is parsed as an empty string. If parsing fails or
                        // gives null, the error is logged, nothing is sent and the dialog stays
                        // open.
                        shareMsg = GsonUtils.fromJson(shareData ?: "", ShareMsg::class.java)
                    } catch (e: Exception) {
                        Logger.error("Share", e)
                    }
                    shareMsg?.apply {
                        ServiceLocator.getService(IChatDataService::class.java)
                            .sendShareMessage(param, this, requestId)
                        // The callback reads the field when it runs, so it dismisses whatever
                        // dialog was stored last, or nothing if that dialog has been collected.
                        shareDialog?.get()?.dismiss()
                    }
                })
        }
        val dialog = builder.create()
        dialog.show()
        // Stored after show(), so the chat callback above can dismiss this dialog once a message
        // is sent.
        this.shareDialog = WeakReference(dialog)
    }

    companion object {

    }

}
