/*
 * Routes URLs with the valaction scheme by host: downloadVideo reads query parameters, resolves a
 * scene and area, and passes a typed parameter builder to the download-center service, while
 * shareVideo and openShare both open a share dialog over the top activity. handle returns true
 * once a known host is reached, even when the download parameters are incomplete. It returns false
 * for null input, other schemes or hosts, or a thrown exception, which is only logged. The share
 * path keeps the built dialog in dialogRef so the recent-chat send callback can dismiss it
 * afterwards.
 */
package com.tencent.video.player

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.base.route.api.RouteHandler
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig2
import com.tencent.lol.permission.PermissionHelper
import com.tencent.mlol.chat.api.IChatDataService
import com.tencent.mlol.chat.api.IChatUiService
import com.tencent.mlol.chat.api.ShareMsg
import com.tencent.mlol.downloadcenter.api.IDownloadCenterService
import com.tencent.mlol.downloadcenter.api.params.VideoDownloadParams
import com.tencent.mlol.downloadcenter.api.params.builder.DocParamsBuilder
import com.tencent.mlol.downloadcenter.api.params.builder.ExchangeParamsBuilder
import com.tencent.mlol.downloadcenter.api.params.builder.ParamsProvider
import com.tencent.mlol.downloadcenter.api.params.builder.PlayUrlParamsBuilder
import com.tencent.mlol.downloadcenter.api.params.builder.VidParamsBuilder
import com.tencent.qt.qtl.game_role.GameRoleHelper
import com.tencent.share.core.ShareData
import com.tencent.share.core.ShareLinkInfo
import com.tencent.share.core.ShareManager
import com.tencent.share.core.TextExtra
import com.tencent.share.core.WGXShareChannel
import com.tencent.share.ui.ShareDialogs
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegamex.service.ServiceLocator
import com.tencent.wgx.utils.dialog.DialogUtil
import com.tencent.wgx.utils.toast.ToastUtil
import java.lang.ref.WeakReference

/**
 * One instance keeps dialogRef across calls, so each new share dialog replaces the reference to
 * the previous one.
 */
class VideoActionHandler : RouteHandler() {

    /**
     * Assigned only after dialog.show() in handleShare and read by the recent-chat send callback;
     * null until the first share dialog is shown.
     */
    private var dialogRef: WeakReference<Dialog>? = null

    /**
     * Returns false when context is null, urlStr is null or empty, the scheme is not valaction,
     * the host is absent or unmatched, or parsing throws; bundle and requestCode are not read.
     */
    override fun handle(context: Context?, urlStr: String?, bundle: Bundle?, requestCode: Int): Boolean {
        if (context != null && !urlStr.isNullOrEmpty()) {
            try {
                val uri = Uri.parse(urlStr)
                val schema = uri.scheme
                val host = uri.host
                if (SCHEMA_VALACTION == schema && host != null) {
                    when (host) {
                        PATH_DOWNLOAD -> {
                            val vid = uri.getQueryParameter(VID)
                            val docId = uri.getQueryParameter(DOCID)
                            val biz = uri.getQueryParameter(BIZ)
                            val sceneParam = uri.getQueryParameter(SCENE)
                            var areaId = uri.getQueryParameter(SOURCE_GAME_ZONE)
                            val exchangeLinkFlag = uri.getQueryParameter(EXCHANGE_LINK_FLAG)
                            val fromAclos = uri.getQueryParameter(FROM_ACLOS)
                            // without a vid, both docid and biz are required
                            if (vid.isNullOrEmpty()) {
                                if (docId.isNullOrEmpty()) {
                                    // Returning true reports the URL as handled although no
                                    // download is started.
                                    return true
                                }
                                if (biz.isNullOrEmpty()) {
                                    return true
                                }
                            }
                            // Scene starts empty and the URL's scene is used only when
                            // source_game_zone is missing, with the area then defaulting to agame;
                            // for example source_game_zone=x&scene=s leaves scene empty, so the
                            // next step fills it from the main role for x, or null if there is
                            // none.
                            var scene: String? = ""
                            if (areaId.isNullOrEmpty()) {
                                areaId = "agame"
                                scene = sceneParam
                            }
                            if (scene.isNullOrEmpty()) {
                                val user = GameRoleHelper.getMainRoleInfo(areaId)
                                scene = user?.scene
                            }
                            // from_aclos=1 puts a confirmation dialog and the storage permission
                            // before the download; any other value goes straight to the network
                            // check.
                            if (fromAclos == "1") {
                                DialogUtil.showConfirmDialog(context, "",
                                    "是否下载来自\n官方登录器无畏时刻视频？",
                                    object : DialogInterface.OnClickListener{
                                        override fun onClick(dialog: DialogInterface?, which: Int) {
                                            // Only the positive button goes on to the permission
                                            // request; other buttons do nothing here.
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                PermissionHelper.request("STORAGE", object : PermissionUtils.SimpleCallback{

                                                    override fun onGranted() {
                                                        // The download and the jump to the download center
                                                        // both run inside the callback handed to
                                                        // checkNetworkState.
                                                        ServiceLocator.getService(IDownloadCenterService::class.java).checkNetworkState(context) {
                                                            // Scene is reread from the agame main role,
                                                            // replacing the value resolved above even when
                                                            // source_game_zone was given; areaId keeps its
                                                            // resolved value.
                                                            scene = GameRoleHelper.getMainRoleInfo("agame")?.scene
                                                            startDownload(docId, biz, vid, exchangeLinkFlag, scene, areaId)
                                                            // Same resId rule as startDownload, so the download
                                                            // center page opens only when a download request was
                                                            // issued.
                                                            val resId = if (vid.isNullOrEmpty()) docId else vid
                                                            if (!resId.isNullOrEmpty()) {
                                                                ActivityRouteManager.getInstance().jump(context, "valpage://download_center")
                                                            }
                                                        }
                                                    }

                                                    override fun onDenied() {
                                                        ToastUtil.show("请打开存储权限后再试")
                                                    }
                                                })
                                            }
                                        }
                                    })
                                // Traced when the dialog is shown, whichever button is later
                                // chosen.
                                MtaHelper.traceEvent("recieve_download_expo")
                            } else {
                                ServiceLocator.getService(IDownloadCenterService::class.java).checkNetworkState(context) {
                                    startDownload(docId, biz, vid, exchangeLinkFlag, scene, areaId)
                                }
                            }
                            return true
                        }
                        PATH_SHARE_VIDEO -> {
                            // shareVideo and openShare take the same path.
                            handleShare(uri, context)
                            return true
                        }
                        PATH_OPEN_SHARE -> {
                            handleShare(uri, context)
                            return true
                        }
                    }
                }
            } catch (e: Exception) {
                Logger2.printException(e)
            }
        }
        return false
    }

    // 1: by docid, 2: play url, 3: by vid, 4: exchange link
    private fun getDownloadType(docId: String?, vid: String?, exchangeLinkFlag: String?): Int {
        return when {
            !docId.isNullOrEmpty() -> {
                1
            }
            vid != null && vid.startsWith("http") -> {
                2
            }
            exchangeLinkFlag == EXCHANGE_LINK_FLAG_PRO -> {
                4
            }
            else -> {
                3
            }
        }
    }

    /**
     * Builds the parameter object matching the type from getDownloadType and passes both to
     * downloadVideo, always with true as the last argument.
     */
    private fun startDownload(docId: String?, biz: String?, vid: String?, exchangeLinkFlag: String?, scene: String?, areaId: String?) {
        val downloadType = getDownloadType(docId, vid, exchangeLinkFlag)
        // Type 4 passes vid as the play URL; type 2 has no branch of its own and reaches else,
        // which gets an ExchangeParamsBuilder with nothing set.
        val params: ParamsProvider = when (downloadType) {
            1 -> {
                // The docid builder carries vid, biz and area but no scene.
                DocParamsBuilder()
                    .setVid(vid)
                    .setDocId(docId)
                    .setBiz(biz)
                    .setSourceGameZone(areaId)
            }
            4 -> {
                PlayUrlParamsBuilder()
                    .setPlayUrl(vid)
                    .setExchangeLinkFlag(exchangeLinkFlag)
                    .setScene(scene)
                    .setSourceGameZone(areaId)
            }
            3 -> {
                VidParamsBuilder()
                    .setVid(vid)
                    .setScene(scene)
                    .setSourceGameZone(areaId)
            }
            else -> {
                ExchangeParamsBuilder()
            }
        }

        // vid takes precedence as the resource id and docId is used only when vid is null or
        // empty; if both are empty no download is requested.
        val resId = if (vid.isNullOrEmpty()) docId else vid
        if (!resId.isNullOrEmpty()) {
            ServiceLocator.getService(IDownloadCenterService::class.java).downloadVideo(resId, VideoDownloadParams(downloadType, params), true)
        }
    }

    /**
     * Does nothing unless shareUrl is non-empty and a top activity exists; the dialog is built on
     * that activity while the recent-chat view uses the passed context.
     */
    private fun handleShare(uri: Uri, context: Context) {
        val shareUrl = uri.getQueryParameter(SHARE_URL)
        val shareTitle = uri.getQueryParameter(SHARE_TITLE)
        val shareDesc = uri.getQueryParameter(SHARE_DESC)
        val shareThumb = uri.getQueryParameter(SHARE_THUMB)
        val toZm = uri.getQueryParameter(TO_ZM) == "1"
        val landscape = uri.getQueryParameter(LANDSCAPE) == "1"
        val supportChannels = uri.getQueryParameter(SUPPORT_CHANNELS)
        val shareData = uri.getQueryParameter(SHARE_DATA)
        val shareKey = uri.getQueryParameter(SHARE_KEY)
        val requestId = uri.getQueryParameter("request_id")
        if (!shareUrl.isNullOrEmpty()) {
            val activity = ActivityUtils.getTopActivity()
            if (activity != null) {
                var builder = ShareDialogs.ShareDialogBuilder(activity)
                val channels = ArrayList<WGXShareChannel>()
                // contains is a substring test on the raw parameter, so
                // supportChannels=valapp_friend,zm_chatroom adds valFriend then zmChatRoom.
                if (supportChannels != null && supportChannels.contains("valapp_friend")) {
                    channels.add(WGXShareChannel.valFriend)
                }
                if (supportChannels != null && supportChannels.contains("valapp_chatroom")) {
                    channels.add(WGXShareChannel.valChatRoom)
                }
                if (supportChannels != null && supportChannels.contains("zm_chatroom")) {
                    channels.add(WGXShareChannel.zmChatRoom)
                }
                // These four channels are always offered, after any in-app ones, and zmTimeline
                // follows only when toZm is 1.
                channels.add(WGXShareChannel.wxSession)
                channels.add(WGXShareChannel.wxTimeline)
                channels.add(WGXShareChannel.qqSession)
                channels.add(WGXShareChannel.qZone)
                if (toZm) {
                    channels.add(WGXShareChannel.zmTimeline)
                }
                // Runs for the chosen channel and builds fresh ShareData each time; a null or
                // empty title, description or thumb becomes an empty string.
                builder = builder.addChannels(channels) { channel ->
                    val data = ShareData()
                    data.title = if (shareTitle.isNullOrEmpty()) "" else shareTitle
                    data.content = if (shareDesc.isNullOrEmpty()) "" else shareDesc
                    data.thumbUrl = if (shareThumb.isNullOrEmpty()) "" else shareThumb
                    when (channel) {
                        WGXShareChannel.valFriend, WGXShareChannel.valChatRoom, WGXShareChannel.zmChatRoom -> {
                            // In-app chat channels get sender info from the main role of the
                            // current game zone, with empty strings when there is no role, plus
                            // the request id, share key and the raw shareData string.
                            val uuid = GameRoleHelper.getMainRoleInfo(AppConfig2.getCurrentGameZone())?.uuid ?: ""
                            val senderScene = GameRoleHelper.getMainRoleInfo(AppConfig2.getCurrentGameZone())?.scene ?: ""
                            data.sender = ShareData.SenderInfo(uuid, senderScene, AppConfig2.getAppId())
                            data.requestId = requestId
                            data.shareKey = shareKey
                            data.extra = shareData
                        }
                        // zmTimeline shares shareUrl as a link; every other channel sends it as
                        // plain text.
                        WGXShareChannel.zmTimeline -> {
                            val linkInfo = ShareLinkInfo()
                            linkInfo.h5Url = shareUrl
                            data.extra = linkInfo
                        }
                        else -> {
                            val textInfo = TextExtra()
                            textInfo.text = shareUrl
                            data.extra = textInfo
                        }
                    }
                    val handler = ShareManager.getChannelHandler(channel)
                    // A channel without a registered handler makes the tap do nothing.
                    handler?.share(activity, channel, data)
                }
                // Landscape=1 swaps in the landscape layout and style; otherwise the builder's
                // defaults stay.
                if (landscape) {
                    builder.setLayout(R.layout.dialog_share_view_landscape).setStyle(R.style.ShareDialogLandscape)
                }
                // The recent-chat bottom view is added only when valapp_friend appears in
                // supportChannels, by the same substring test as above.
                if (supportChannels != null && supportChannels.contains("valapp_friend")) {
                    val chatUiService = ServiceLocator.getService(IChatUiService::class.java)
                    builder.setBottomView(chatUiService.buildRecentChatView(context) { chatParam ->
                        var msg: ShareMsg? = null
                        try {
                            // A null shareData is passed as an empty string; a parse exception is
                            // logged and leaves msg null, so nothing is sent and the dialog stays
                            // open.
                            msg = GsonUtils.fromJson(shareData ?: "", ShareMsg::class.java)
                        } catch (e: Exception) {
                            Logger2.error("Share", e)
                        }
                        if (msg != null) {
                            val chatDataService = ServiceLocator.getService(IChatDataService::class.java)
                            chatDataService.sendShareMessage(chatParam, msg, requestId)

                            // After sending, the dialog is dismissed only if the reference is set
                            // and still holds it; otherwise the dismiss is skipped.
                            val d = dialogRef
                            if (d != null) {
                                val dg = d.get()
                                if (dg != null) {
                                    dg.dismiss()
                                }
                            }
                        }
                    })
                }
                val dialog = builder.build()
                dialog.show()
                // Stored after show(), and the send callback reads it through the handler field,
                // so the callback sees the latest dialog.
                dialogRef = WeakReference(dialog)
            }
        }
    }

    /**
     * Hosts and query keys of the valaction URLs; EXCHANGE_LINK_FLAG_PRO is the exchange_link_flag
     * value that selects download type 4.
     */
    companion object {
        private const val SCHEMA_VALACTION = "valaction"
        private const val PATH_DOWNLOAD: String = "downloadVideo"
        private const val VID: String = "vid"
        private const val DOCID: String = "docid"
        private const val BIZ: String = "biz"

        private const val FROM_ACLOS: String = "from_aclos"
        private const val EXCHANGE_LINK_FLAG: String = "exchange_link_flag"
        private const val EXCHANGE_LINK_FLAG_PRO: String = "2"
        private const val SCENE = "scene"
        private const val SOURCE_GAME_ZONE: String = "source_game_zone"

        private const val PATH_SHARE_VIDEO: String = "shareVideo"

        private const val PATH_OPEN_SHARE: String = "openShare"
        private const val SHARE_URL: String = "shareUrl"
        private const val SHARE_TITLE: String = "shareTitle"
        private const val SHARE_DESC: String = "shareDesc"
        private const val SHARE_THUMB: String = "shareThumbUrl"
        private const val TO_ZM: String = "toZm"
        private const val LANDSCAPE: String = "landscape"
        private const val SUPPORT_CHANNELS: String = "supportChannels"
        private const val SHARE_DATA: String = "shareData"
        private const val SHARE_KEY: String = "shareKey"
    }
}
