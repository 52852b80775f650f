/*
 * Connects JavaScript calls from a web page to the native share dialogs and share handlers. invoke
 * turns an action name into one of six private handlers. Each handler reads its JSON parameters
 * and resolves a channel or operation name. It then fills a ShareData with an image, link or
 * mini-program extra, passes it to a handler from ShareManager, and reports the outcome through
 * the JsCallback. The host sets page-level fields such as docId, title, authorUuid and the favor
 * flags through setters before calls arrive; these feed share reports, dislike items and the JSON
 * sent to route pages. showShareMenu stores a picked recent-chat session in chatSession, which a
 * later shareLink call with "lolapp_appmessage" reads, and the double-image flow shares its two
 * bitmaps and the current selection through fields.
 */
package com.tencent.lol.opensdk.extension.api.cache;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonObject;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.common.log.Logger;
import com.tencent.container.app.AppConfig;
import com.tencent.container.protocol.BaseProtocol.ProtocolCallback;
import com.tencent.info.feedback.FeedbackManager;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.lol.jsapi.JsApiModule;
import com.tencent.lol.opensdk.extension.api.R;
import com.tencent.mlol.chat.api.ChatParam;
import com.tencent.mlol.chat.api.IChatDataService;
import com.tencent.mlol.chat.api.IChatUiService;
import com.tencent.mlol.chat.api.ShareMsg;
import com.tencent.mlol.community.api.report.IReportShareActionServices;
import com.tencent.mlol.community.api.report.ShareContentType;
import com.tencent.opensdk.WebViewCapture;
import com.tencent.opensdk.listener.ShareClickListener;
import com.tencent.qt.qtl.account.AccountHelper;
import com.tencent.qt.qtl.game_role.GameRoleHelper;
import com.tencent.qtl.module_account.game_role.data.MainRoleInfo;
import com.tencent.share.core.ImageExtra;
import com.tencent.share.core.MiniProgramExtra;
import com.tencent.share.core.OperationHandler;
import com.tencent.share.core.ShareData;
import com.tencent.share.core.ShareHandler;
import com.tencent.share.core.ShareLinkInfo;
import com.tencent.share.core.ShareManager;
import com.tencent.share.core.ShareUtils;
import com.tencent.share.core.TextExtra;
import com.tencent.share.core.WGXShareChannel;
import com.tencent.share.core.WGXShareOperation;
import com.tencent.share.ui.CustomShareItem;
import com.tencent.share.ui.ShareDialogs.ChannelClickListener;
import com.tencent.share.ui.ShareDialogs.OperationClickListener;
import com.tencent.share.ui.ShareDialogs.ShareDialogBuilder;
import com.tencent.smtt.sdk.WebView;
import com.tencent.wegamex.service.ServiceLocator;
import com.tencent.web_extension.bridge.JsCallback;
import com.tencent.wgx.utils.BitmapComposer;
import com.tencent.wgx.utils.toast.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网页分享相关的 JS 接口
 */

public class ShareJsApi extends JsApiModule {

    /**
     * When true, showShareMenu may add a favor operation, but only for menus of type shareLink.
     */
    private boolean favorEnabled;
    /**
     * Chooses which favor operation the menu shows: favored when true, favor otherwise; both
     * report back to the page as "favor".
     */
    private boolean favored;
    /**
     * Filled by the first image-load callback in shareDoubleImage and cleared at the start of each
     * call; the dialog opens only once both bitmap fields are non-null.
     */
    private Bitmap firstBitmap;
    /**
     * Filled by the second image-load callback in shareDoubleImage; see firstBitmap for the shared
     * rule.
     */
    private Bitmap secondBitmap;
    /**
     * Selection in the double-image dialog: true shares firstBitmap and false shares secondBitmap.
     * It is reset to true when the dialog is built and again when it is dismissed.
     */
    private boolean useFirstImage = true;

    /**
     * Notified with the channel or operation name before the page callback fires, so host code
     * sees menu picks first.
     */
    private ShareClickListener shareListener;
    /**
     * Menu dialog last shown by showShareMenu; picking a recent chat dismisses it and sets it back
     * to null. showDoubleImageDialog uses a local of the same name, not this field.
     */
    private Dialog dialog;
    /**
     * Content id used for share reports, the feedback-id lookup, content_id in chat payloads, and
     * topic_id in buildShareJson; when empty, reports are skipped and the recent-chat strip is not
     * shown.
     */
    private String docId;
    private String title;
    private String content;
    private String authorUuid;
    private String nickName;
    private String avatar;
    /**
     * Raw JSON text that buildShareJson parses into a nested object; a malformed value only drops
     * that one key.
     */
    private String expandMsgInfo;
    /**
     * Recent-chat session picked in the menu's bottom view; shareLink sends to it for
     * "lolapp_appmessage" and does nothing when it is still null.
     */
    private ChatParam chatSession;

    public void setFavorEnabled(boolean favorEnabled) {
        this.favorEnabled = favorEnabled;
    }

    public void setFavored(boolean favored) {
        this.favored = favored;
    }

    public void setShareListener(ShareClickListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setAuthorUuid(String authorUuid) {
        this.authorUuid = authorUuid;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Stored url is used only by buildShareJson, as both "url" and "intent_ext".
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setExpandMsgInfo(String expandMsgInfo) {
        this.expandMsgInfo = expandMsgInfo;
    }

    private String url;

    /**
     * The WebView is kept so shareWholePage can capture its rendered content.
     */
    public ShareJsApi(Context context, WebView webView) {
        super(context);
        this.webView = webView;
    }

    private WebView webView;

    /**
     * Keeps the base class's threading choice unchanged.
     */
    @Override
    public boolean shouldRunOnMainThread() {
        return super.shouldRunOnMainThread();
    }

    /**
     * These six names must match the cases in invoke; a name listed here but missing there would
     * make invoke return false.
     */
    @Override
    public String[] getSupportedMethods() {
        return new String[]{"showShareMenu", "shareImage", "shareLink", "shareWholePage", "shareMiniApp", "shareDoubleImage"};
    }

    /**
     * Dispatch runs in two steps: the name is mapped to an index, then the index to a handler. For
     * example, "shareMiniApp" gives 4, which runs shareMiniApp. A null action, a null param or an
     * unknown name returns false without touching the callback; every dispatched action returns
     * true, even if its handler later calls onFail.
     */
    @Override
    public boolean invoke(String action, JSONObject param, JsCallback jsCallback) {
        if (action != null && param != null) {
            int methodIndex = -1;
            switch (action) {
                case "shareImage":
                    methodIndex = 1;
                    break;
                case "shareLink":
                    methodIndex = 2;
                    break;
                case "shareDoubleImage":
                    methodIndex = 5;
                    break;
                case "shareMiniApp":
                    methodIndex = 4;
                    break;
                case "shareWholePage":
                    methodIndex = 3;
                    break;
                case "showShareMenu":
                    methodIndex = 0;
                    break;
                default:
                    break;
            }

            switch (methodIndex) {
                case 0:
                    this.showShareMenu(param, jsCallback);
                    return true;
                case 1:
                    this.shareImage(param, jsCallback);
                    return true;
                case 2:
                    this.shareLink(param, jsCallback);
                    return true;
                case 3:
                    this.shareWholePage(param, jsCallback);
                    return true;
                case 4:
                    this.shareMiniApp(param, jsCallback);
                    return true;
                case 5:
                    this.shareDoubleImage(param, jsCallback);
                    return true;
            }
        }

        return false;
    }

    /**
     * Builds and shows a share menu from the page's channel list and reports the user's pick by
     * name. Picking a channel or operation only reports that name; no share handler is called
     * here.
     */
    private void showShareMenu(final JSONObject param, final JsCallback callback) {
        String type = null;
        String imgUrl = null;
        String imgBase64 = null;
        ArrayList channels = null;

        // When "channel" is absent, optJSONArray returns null and the toString call throws. The
        // exception is logged and channels stays null, which selects the fixed channel set below.
        // A JSON array of strings becomes a list of Strings, so the contains checks compare names.
        try {
            type = param.optString("type");
            imgUrl = param.optString("imgUrl");
            imgBase64 = param.optString("imgBase64");
            channels = GsonUtils.fromJson(param.optJSONArray("channel").toString(), ArrayList.class);
        } catch (Exception e) {
            Logger.printException(e);
        }
        // A missing or empty type counts as "shareLink", which also makes the favor operation
        // eligible.
        if (TextUtils.isEmpty(type)) {
            type = "shareLink";
        }

        final List<WGXShareChannel> shareChannels = new ArrayList<>();
        final List<WGXShareOperation> shareOperations = new ArrayList<>();
        // When ObjectUtils.isEmpty(channels) holds, four fixed channels are offered and the channel list is not
        // consulted.
        if (ObjectUtils.isEmpty(channels)) {
            shareChannels.add(WGXShareChannel.wxSession);
            shareChannels.add(WGXShareChannel.wxTimeline);
            shareChannels.add(WGXShareChannel.qqSession);
            shareChannels.add(WGXShareChannel.qZone);
        } else {
            // The two val channels are offered only inside the val app; elsewhere those names in
            // the list are ignored.
            if (AppConfig.isValApp()) {
                if (channels.contains("valapp_friend")) {
                    shareChannels.add(WGXShareChannel.valFriend);
                }
                if (channels.contains("chatroom")) {
                    shareChannels.add(WGXShareChannel.valChatRoom);
                }
            }
            if (channels.contains("wx_appmessage")) {
                shareChannels.add(WGXShareChannel.wxSession);
            }
            if (channels.contains("wx_timeline")) {
                shareChannels.add(WGXShareChannel.wxTimeline);
            }
            if (channels.contains("wx_miniprogram")) {
                shareChannels.add(WGXShareChannel.wxMiniProgram);
            }
            if (channels.contains("qq_appmessage")) {
                shareChannels.add(WGXShareChannel.qqSession);
            }
            if (channels.contains("qq_qzone")) {
                shareChannels.add(WGXShareChannel.qZone);
            }
            if (channels.contains("lolapp_appmessage")) {
                shareChannels.add(WGXShareChannel.zmSession);
            }
            if (channels.contains("postlist_circle")) {
                shareChannels.add(WGXShareChannel.zmTimeline);
            }
            // Weibo is offered only after ShareUtils has been initialized, even when the page asks
            // for it.
            if (channels.contains("weibo") && ShareUtils.initialized) {
                shareChannels.add(WGXShareChannel.weibo);
            }
            if (channels.contains("xhs")) {
                shareChannels.add(WGXShareChannel.xhs);
            }
            // Download applies only to image menus (shareImage or shareWholePage); for other types
            // the name is ignored.
            if (channels.contains("download") && (TextUtils.equals(type, "shareImage") || TextUtils.equals(type, "shareWholePage"))) {
                shareOperations.add(WGXShareOperation.download);
            }

        }
        // Favor is added when favorEnabled is on, the type is shareLink, and either no channel
        // list was given or the list contains "favor". This is the one operation the fixed channel
        // set can carry.
        if (favorEnabled) {
            if (TextUtils.equals(type, "shareLink") && (ObjectUtils.isEmpty(channels) || channels.contains("favor"))) {
                shareOperations.add(favored ? WGXShareOperation.favored : WGXShareOperation.favor);
            }
        }
        // With nothing to show, the page gets onFail and no dialog opens. For example, channels
        // ["download"] with type shareLink and favor disabled leaves both lists empty.
        if (ObjectUtils.isEmpty(shareChannels) && ObjectUtils.isEmpty(shareOperations)) {
            callback.onFail();
            return;
        }

        ShareDialogBuilder shareDialogBuilder = new ShareDialogBuilder(getContext());
        // The page receives {"code":0,"data":<name>}, where the name comes from channelToName.
        shareDialogBuilder.addChannels(shareChannels, new ChannelClickListener() {
            @Override
            public void onShareChannelClick(WGXShareChannel channel) {
                if (shareListener != null) {
                    shareListener.onShareClick(channelToName(channel));
                }
                JSONObject callbackObject = new JSONObject();
                try {
                    callbackObject.put("code", 0);
                    callbackObject.put("data", channelToName(channel));
                } catch (Exception ex) {
                    Logger.printException(ex);
                }
                callback.onSuccess(callbackObject);
            }
        });
        // Operations report through the same JSON shape; favor and favored both come back as
        // "favor".
        shareDialogBuilder.addOperations(shareOperations, new OperationClickListener() {
            @Override
            public void onOperationClick(WGXShareOperation operation) {
                if (shareListener != null) {
                    shareListener.onShareClick(operationToName(operation));
                }
                JSONObject callbackObject = new JSONObject();
                try {
                    callbackObject.put("code", 0);
                    callbackObject.put("data", operationToName(operation));
                } catch (Exception ex) {
                    Logger.printException(ex);
                }
                callback.onSuccess(callbackObject);
            }
        });
        // The recent-chat strip needs both a "lolapp_appmessage" entry in the list and a docId.
        // The null check covers the case where no list was parsed.
        if (channels != null && channels.contains("lolapp_appmessage") && !TextUtils.isEmpty(docId)) {
            IChatUiService chatService = ServiceLocator.getService(IChatUiService.class);
            // Picking a chat closes the menu, keeps the session for a later shareLink call, and
            // reports "lolapp_appmessage". Returning null fits the Kotlin Unit signature.
            View chatView = chatService.buildRecentChatView(getContext(), new Function1<ChatParam, Unit>() {
                @Override
                public Unit invoke(ChatParam param) {
                    Logger.info("RecentChatFragment", "chat param: " + param.getSessionInfo());
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    chatSession = param;
                    JSONObject callbackObject = new JSONObject();
                    try {
                        callbackObject.put("code", 0);
                        callbackObject.put("data", "lolapp_appmessage");
                    } catch (Exception ex) {
                        Logger.printException(ex);
                    }
                    callback.onSuccess(callbackObject);
                    return null;
                }
            });
            shareDialogBuilder.setBottomView(chatView);
        }

        // Dislike items appear only for content whose author is someone other than the signed-in
        // account.
        if (!TextUtils.isEmpty(authorUuid) && !AccountHelper.isSelf(authorUuid)) {
            Logger.info("InnerApi", "report info title:" + this.title + ",docId:" + this.docId + ",authorUuid:" + this.authorUuid + ",nickName:" + this.nickName + ",avatar:" + this.avatar);
            // The feedback id is looked up by docId; the dislike-content item needs a non-empty
            // one.
            final String feedbackId = FeedbackManager.getInstance().getFeedbackId(docId);
            if (!TextUtils.isEmpty(feedbackId)) {
                shareDialogBuilder.addCustomItem(new CustomShareItem("不喜欢内容", R.drawable.ic_uninteresting_content,
                        R.drawable.ic_uninteresting_content, (item) -> {
                    FeedbackManager.getInstance().dislikeContent(feedbackId);
                    // The success toast appears only while a network connection exists; the
                    // dislike call runs either way.
                    if (NetworkUtils.isConnected()) {
                        ToastUtil.show("反馈成功");
                    }
                }));
            }
            // The dislike-author item does not depend on feedbackId and passes it on even when
            // empty.
            if (!TextUtils.isEmpty(authorUuid)) {
                shareDialogBuilder.addCustomItem(new CustomShareItem("不喜欢作者", R.drawable.ic_uninteresting_auth,
                        R.drawable.ic_uninteresting_auth, (item) -> {
                    FeedbackManager.getInstance().dislikeAuthor(authorUuid, feedbackId, new ProtocolCallback<Integer>() {

                        @Override
                        public void onSuccess(Integer obj, boolean showSuccess) {
                            ToastUtil.show("反馈成功");
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtil.show("反馈失败");
                            } else {
                                ToastUtil.show(msg);
                            }
                        }
                    });
                }));
            }
        }
        // For image menus the dialog is built only after the bitmap loads, so it can show a
        // preview. A null bitmap fails the call. If the context is not a live Activity by then,
        // nothing is shown and no callback fires.
        if ("shareImage".equalsIgnoreCase(type)) {
            ShareBitmapUtil.loadBitmap(imgUrl, imgBase64, bitmap -> {
                if (bitmap == null) {
                    callback.onFail();
                } else if (getContext() != null && getContext() instanceof Activity && !((Activity) getContext()).isDestroyed()) {
                    shareDialogBuilder.setShareImage(bitmap);
                    dialog = shareDialogBuilder.build();
                    dialog.show();
                }
            });
        } else {
            // Other menu types show at once, without a preview image.
            dialog = shareDialogBuilder.build();
            dialog.show();
        }
    }

    /**
     * Shares one image, taken from imgUrl or imgBase64, to a channel or through an operation. The
     * name is first tried as a channel and then as an operation. For example, "download" is not a
     * channel, so it resolves to the download operation; an unknown name fails at once without
     * loading anything.
     */
    private void shareImage(JSONObject param, final JsCallback callback) {
        String imgUrl = param.optString("imgUrl");
        String imgBase64 = param.optString("imgBase64");
        String channelName = param.optString("channel");
        String source = param.optString("source");
        Logger.error("InnerApi", "shareImg arg err url:" + imgUrl + "  , channle:" + channelName + "  , source:" + source);
        if (TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(imgBase64)) {
            callback.onFail();
        } else {
            final WGXShareChannel channel = toShareChannel(channelName);
            WGXShareOperation operation = null;
            if (channel != null) {
                ShareBitmapUtil.loadBitmap(imgUrl, imgBase64, bitmap -> {
                    shareImageToChannel(callback, channel, bitmap);
                });
            } else if ((operation = toShareOperation(channelName)) != null) {
                final WGXShareOperation finalOperation = operation;
                ShareBitmapUtil.loadBitmap(imgUrl, imgBase64, bitmap -> {
                    shareImageByOperation(callback, finalOperation, bitmap);
                });
            } else {
                callback.onFail();
            }
        }
    }

    /**
     * Success is reported as soon as handler.share returns, before any result from the target app.
     * The share is reported for docId only after that. If an exception is thrown, it is logged and
     * neither callback method runs.
     */
    private void shareImageToChannel(final JsCallback callback, WGXShareChannel channel, Bitmap bitmap) {
        if (bitmap == null) {
            callback.onFail();
        } else {
            JSONObject callbackObject = new JSONObject();
            try {
                ShareHandler channelHandler = ShareManager.getChannelHandler(channel);
                if (channelHandler != null) {
                    ShareData data = new ShareData();
                    data.extra = new ImageExtra(bitmap);
                    channelHandler.share((Activity) getContext(), channel, data);
                    callbackObject.put("code", 0);
                    callback.onSuccess(callbackObject);
                    if (!TextUtils.isEmpty(docId)) {
                        ServiceLocator.getService(IReportShareActionServices.class).report(channel, ShareContentType.PGC, docId);
                    }
                } else {
                    callback.onFail();
                }
            } catch (Exception ex) {
                Logger.printException(ex);
            }
        }
    }

    /**
     * Same flow as shareImageToChannel, but through an operation handler and without a share
     * report.
     */
    private void shareImageByOperation(final JsCallback callback, WGXShareOperation operation, Bitmap bitmap) {
        if (bitmap == null) {
            callback.onFail();
        } else {
            JSONObject callbackObject = new JSONObject();
            try {
                OperationHandler operationHandler = ShareManager.getOperationHandler(operation);
                if (operationHandler != null) {
                    ShareData data = new ShareData();
                    data.extra = new ImageExtra(bitmap);
                    operationHandler.perform((Activity) getContext(), operation, data);
                    callbackObject.put("code", 0);
                    callback.onSuccess(callbackObject);
                } else {
                    callback.onFail();
                }
            } catch (Exception ex) {
                Logger.printException(ex);
            }
        }
    }

    /**
     * Shares a link either into an in-app chat session picked earlier or to an external channel or
     * operation. The channel defaults to "", so channelName is never null for the equals and
     * switch calls below. hotTitle and hotValueStr default to null instead of "".
     */
    private void shareLink(JSONObject param, final JsCallback callback) {
        String title = param.optString("title");
        String desc = param.optString("content");
        String url = param.optString("url");
        String thumbUrl = param.optString("thumbUrl");
        String channelName = param.optString("channel", "");
        String source = param.optString("source");
        String intentExt = param.optString("intent");
        String labelId = param.optString("labelId");
        String labelName = param.optString("labelName");
        String uuid = param.optString("uuid");
        String topicId = param.optString("topic_id");
        String expandMsg = param.optString("expand_msg_info");
        String hotTitle = param.optString("hotTitle", null);
        String hotValueStr = param.optString("hotValueStr", null);
        Logger.info("InnerApi", "shareImg arg err url:" + url + "  , channel:" + channelName + "  , source:" + source + " ,title:" + title + ", lable:" + labelId + ", labelName:" + labelName);
        // Val-app channels are handled first; a true result means that path already answered the
        // page.
        if (shareToValApp(channelName, callback)) {
            return;
        }
        // Both url and title must be non-empty, or the call fails.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {
            // This branch uses the session stored by showShareMenu. When none was picked, nothing
            // is sent and no callback runs. The expand_msg_info text is parsed into a JsonObject
            // for the message, and docId goes along as content_id with the Video content type.
            if (channelName.equals("lolapp_appmessage")) {
                if (chatSession != null) {
                    Logger.info("RecentChatFragment", "chat param: " + chatSession.getSessionInfo());
                    ShareMsg shareMsg = new ShareMsg(title, desc, thumbUrl,
                            url, "", uuid, topicId, null, hotTitle, hotValueStr,
                            GsonUtils.fromJson(expandMsg, JsonObject.class));
                    Map<String, Object> map = new HashMap<>();
                    map.put("content_type", ShareContentType.Video.getType());
                    map.put("content_id", docId);
                    ServiceLocator.getService(IChatDataService.class).sendShareMessage(chatSession, shareMsg, GsonUtils.toJson(map));
                }
            } else {
                ShareData data = new ShareData();
                data.title = title;
                data.content = desc;
                data.thumbUrl = thumbUrl;
                final WGXShareChannel channel = toShareChannel(channelName);
                if (channel != null) {
                    ShareHandler channelHandler = ShareManager.getChannelHandler(channel);
                    // The zmTimeline channel receives a ShareLinkInfo pairing the page's "intent"
                    // value with the h5 url; every other channel receives a TextExtra carrying
                    // only the url.
                    if (channel == WGXShareChannel.zmTimeline) {
                        ShareLinkInfo linkInfo = new ShareLinkInfo();
                        linkInfo.qtUrl = intentExt;
                        linkInfo.h5Url = url;
                        data.extra = linkInfo;
                    } else {
                        TextExtra textExtra = new TextExtra();
                        textExtra.url = url;
                        data.extra = textExtra;
                    }
                    channelHandler.share((Activity) getContext(), channel, data);

                    JSONObject callbackObject = new JSONObject();
                    try {
                        callbackObject.put("code", 0);
                    } catch (Exception ex) {
                        Logger.printException(ex);
                    }
                    callback.onSuccess(callbackObject);

                    if (!TextUtils.isEmpty(docId)) {
                        ServiceLocator.getService(IReportShareActionServices.class).report(channel, ShareContentType.PGC, docId);
                    }
                } else {
                    // Operations receive a ShareData with title, content and thumbUrl but no
                    // extra. If the name matches neither a channel nor an operation, no callback
                    // runs.
                    WGXShareOperation operation = toShareOperation(channelName);
                    if (operation != null) {
                        OperationHandler operationHandler = ShareManager.getOperationHandler(operation);
                        if (operationHandler != null) {
                            operationHandler.perform((Activity) getContext(), operation, data);
                            JSONObject callbackObject = new JSONObject();
                            try {
                                callbackObject.put("code", 0);
                            } catch (Exception ex) {
                                Logger.printException(ex);
                            }
                            callback.onSuccess(callbackObject);
                        } else {
                            callback.onFail();
                        }
                    }
                }
            }
        } else {
            callback.onFail();
        }
    }


    /**
     * Shares a mini-program card. The channel must be empty or "wx_appmessage", and title and url
     * are required. The result from shareMiniProgram decides between success and failure.
     */
    private void shareMiniApp(JSONObject param, final JsCallback callback) {
        String title = param.optString("title");
        String desc = param.optString("content");
        String url = param.optString("url");
        String thumbUrl = param.optString("thumbUrl");
        String channelName = param.optString("channel");

        String source = param.optString("source");
        String userName = param.optString("userId");
        String path = param.optString("path");

        Logger.info("InnerApi", "shareMiniApp arg url:" + url + "  , channle:" + channelName + "  , source:" + source + " ,title:" + title);

        if (!TextUtils.isEmpty(channelName) && !TextUtils.equals(channelName, "wx_appmessage")) {
            callback.onFail();
        } else if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
            if (this.shareMiniProgram((Activity) this.getContext(), title, desc, thumbUrl, url, source, userName, path)) {
                JSONObject callbackObject = new JSONObject();
                try {
                    callbackObject.put("code", 0);
                } catch (Exception ex) {
                    Logger.printException(ex);
                }
                callback.onSuccess(callbackObject);
            } else {
                callback.onFail();
            }
        } else {
            callback.onFail();
        }
    }

    /**
     * Loads two images in parallel and opens a dialog that lets the user choose which one to
     * share. Each callback stores its bitmap and checks both fields, so the one that finishes
     * second opens the dialog. For example, if the second image arrives first, secondBitmap is set
     * but firstBitmap is null, so it waits; when the first arrives, both are set and the dialog
     * opens with onSuccess.
     */
    private void shareDoubleImage(JSONObject param, final JsCallback callback) {
        // Clears bitmaps from an earlier call, so a stale image cannot satisfy the both-loaded
        // check.
        firstBitmap = secondBitmap = null;
        JSONArray images = param.optJSONArray("images");
        // Fewer than two entries fails at once; entries after the second are ignored.
        if (images == null || images.length() < 2) {
            callback.onFail();
            return;
        }
        JSONObject imageObj = images.optJSONObject(0);
        JSONObject imageObj2 = images.optJSONObject(1);
        String firstUrl = imageObj.optString("image");
        String firstTitle = imageObj.optString("title");
        String secondUrl = imageObj2.optString("image");
        String secondTitle = imageObj2.optString("title");
        ImageLoader3.loadBitmap(getContext(), firstUrl, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                firstBitmap = resource;
                if (firstBitmap != null && secondBitmap != null) {
                    showDoubleImageDialog(
                            firstTitle,
                            firstBitmap,
                            secondTitle,
                            secondBitmap
                    );
                    JSONObject callbackObject = new JSONObject();
                    try {
                        callbackObject.put("code", 0);
                    } catch (Exception ex) {
                        Logger.printException(ex);
                    }
                    callback.onSuccess(callbackObject);
                }
            }

            // A failed load leaves its field null, so the dialog never opens; the page gets
            // onFail, once per failed image.
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                callback.onFail();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });

        ImageLoader3.loadBitmap(getContext(), secondUrl, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                secondBitmap = resource;
                if (firstBitmap != null && secondBitmap != null) {
                    showDoubleImageDialog(
                            firstTitle,
                            firstBitmap,
                            secondTitle,
                            secondBitmap
                    );
                    JSONObject callbackObject = new JSONObject();
                    try {
                        callbackObject.put("code", 0);
                    } catch (Exception ex) {
                        Logger.printException(ex);
                    }
                    callback.onSuccess(callbackObject);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                callback.onFail();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Builds the double-image dialog from the share_double_image layout, with the default channels
     * plus download. Both listeners read useFirstImage at click time and share the full-size
     * bitmap; the preview shows a scaled copy.
     */
    private void showDoubleImageDialog(final String firstTitle, final Bitmap firstBitmap,
                                       final String secondTitle, final Bitmap secondBitmap) {
        useFirstImage = true;
        ShareDialogBuilder builder = new ShareDialogBuilder(getContext());
        builder.setLayout(R.layout.share_double_image);
        builder.useDefaultChannels(new ChannelClickListener() {
            @Override
            public void onShareChannelClick(WGXShareChannel channel) {
                // The original bitmap is shared, not the scaled preview copy.
                Bitmap bitmap = useFirstImage ? firstBitmap : secondBitmap;
                ShareData shareData = new ShareData();
                ImageExtra imageExtra = new ImageExtra();
                imageExtra.bitmap = bitmap;
                shareData.extra = imageExtra;
                ShareHandler channelHandler = ShareManager.getChannelHandler(channel);
                if (null != channelHandler) {
                    channelHandler.share((Activity) getContext(), channel, shareData);
                }
            }
        });
        builder.addOperations(Collections.singletonList(WGXShareOperation.download), new OperationClickListener() {
            @Override
            public void onOperationClick(WGXShareOperation operation) {
                Bitmap bitmap = useFirstImage ? firstBitmap : secondBitmap;
                ShareData shareData = new ShareData();
                ImageExtra imageExtra = new ImageExtra();
                imageExtra.bitmap = bitmap;
                shareData.extra = imageExtra;
                OperationHandler operationHandler = ShareManager.getOperationHandler(operation);
                if (null != operationHandler) {
                    operationHandler.perform((Activity) getContext(), operation, shareData);
                }
            }
        });
        Dialog dialog = builder.build();
        // Dismissing resets the selection, so a later dialog starts on the first image.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                useFirstImage = true;
            }
        });
        // The views are looked up after show(); their ids come from the layout set on the builder.
        dialog.show();
        TextView tv_share_1 = dialog.findViewById(R.id.tv_share_1);
        tv_share_1.setText(firstTitle);
        TextView tv_share_2 = dialog.findViewById(R.id.tv_share_2);
        tv_share_2.setText(secondTitle);
        ImageView iv_battle_share_image = dialog.findViewById(R.id.iv_battle_share_image);
        LinearLayout ll_share_1 = dialog.findViewById(R.id.ll_share_1);
        LinearLayout ll_share_2 = dialog.findViewById(R.id.ll_share_2);

        // The holders cache each scaled preview for this dialog, so switching back and forth
        // scales each image at most once. The lambdas capture them as effectively final.
        AtomicReference<Bitmap> scaledFirstBitmapRef = new AtomicReference<>();
        AtomicReference<Bitmap> scaledSecondBitmapRef = new AtomicReference<>();

        ll_share_1.setOnClickListener(v ->
                selectFirstImage(ll_share_1, ll_share_2, scaledFirstBitmapRef, firstBitmap, iv_battle_share_image, v)
        );

        ll_share_2.setOnClickListener(v ->
                selectSecondImage(ll_share_1, ll_share_2, scaledSecondBitmapRef, secondBitmap, iv_battle_share_image, v)
        );

        // 初始加载默认图片的缩放结果
        if (useFirstImage) {
            // useFirstImage was set to true at the top of this method, so the first image is the
            // one scaled for the initial preview.
            if (scaledFirstBitmapRef.get() == null) {
                scaledFirstBitmapRef.set(scaleBitmap(firstBitmap));
            }
        } else {
            if (scaledSecondBitmapRef.get() == null) {
                scaledSecondBitmapRef.set(scaleBitmap(secondBitmap));
            }
        }

        // 根据当前选中的图片取出缩放后的位图
        Bitmap currentBitmap;
        if (useFirstImage) {
            currentBitmap = scaledFirstBitmapRef.get();
        } else {
            currentBitmap = scaledSecondBitmapRef.get();
        }

        // 初始设置选中状态
        ll_share_1.setSelected(true);
        ll_share_2.setSelected(false);
        iv_battle_share_image.setImageBitmap(currentBitmap);
    }

    /**
     * Marks the first option as selected, scales its bitmap on first use only, and shows it in the
     * preview; the View argument is not read.
     */
    private void selectFirstImage(LinearLayout ll_share_1, LinearLayout ll_share_2,
                                  AtomicReference<Bitmap> scaledFirstBitmapRef,
                                  Bitmap firstBitmap,
                                  ImageView iv_battle_share_image,
                                  View v) {
        useFirstImage = true;

        ll_share_1.setSelected(true);
        ll_share_2.setSelected(false);

        // 使用原始图片进行缩放
        if (scaledFirstBitmapRef.get() == null) {
            scaledFirstBitmapRef.set(scaleBitmap(firstBitmap));
        }
        iv_battle_share_image.setImageBitmap(scaledFirstBitmapRef.get());
    }

    /**
     * Mirror of selectFirstImage for the second option; it sets useFirstImage to false, so later
     * shares use secondBitmap.
     */
    private void selectSecondImage(LinearLayout ll_share_1, LinearLayout ll_share_2,
                                   AtomicReference<Bitmap> scaledSecondBitmapRef,
                                   Bitmap secondBitmap,
                                   ImageView iv_battle_share_image,
                                   View v) {
        useFirstImage = false;

        ll_share_1.setSelected(false);
        ll_share_2.setSelected(true);

        // 使用原始图片进行缩放
        if (scaledSecondBitmapRef.get() == null) {
            scaledSecondBitmapRef.set(scaleBitmap(secondBitmap));
        }
        iv_battle_share_image.setImageBitmap(scaledSecondBitmapRef.get());
    }

    // 按屏幕短边减去 20dp 的宽度等比缩放图片
    public Bitmap scaleBitmap(Bitmap originalBitmap) {
        // A null input gives a null result, and the preview then shows no image.
        if (originalBitmap == null) {
            return null;
        }
        // The shorter screen side is used, so landscape does not widen the target. For example, on
        // a 1080x2340 screen with dp2px(20)=60, the target is 1020; a 2000x1000 image scales by
        // 0.51 to 1020x510.
        int  screenWidth = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        int targetWidth = screenWidth - SizeUtils.dp2px(20.0F);
        int originalWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();
        float scale;

        // 计算缩放比例，铺满屏幕
        scale = (float) targetWidth / originalWidth;
        // Sizes are truncated by the int cast. Images narrower than the target are scaled up,
        // since scale can exceed 1.
        int newWidth = (int) (originalWidth * scale);
        int newHeight = (int) (originalHeight * scale);
        return Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true);
    }

    /**
     * Captures the WebView as a bitmap, draws the share_mark drawable over it as a watermark, and
     * shares it to a channel or through an operation. Any exception, such as a failed capture, is
     * logged and answered with onFail.
     */
    private void shareWholePage(JSONObject param, final JsCallback callback) {
        String channelName = param.optString("channel");
        try {
            Bitmap bitmap = WebViewCapture.capture(this.webView);
            Drawable mark = getContext().getResources().getDrawable(R.drawable.share_mark);
            ShareData shareData = new ShareData();
            ImageExtra imageExtra = new ImageExtra();
            imageExtra.bitmap = new BitmapComposer().fromBitmap(bitmap).watermark(mark, 3).build();
            shareData.extra = imageExtra;
            WGXShareChannel channel = toShareChannel(channelName);
            // A channel without a handler still reports success, with an empty JSON object. An
            // unknown name reports nothing.
            if (channel != null) {
                ShareHandler channelHandler = ShareManager.getChannelHandler(channel);
                if (channelHandler != null) {
                    channelHandler.share((Activity) getContext(), channel, shareData);
                }
                callback.onSuccess(new JSONObject());
                if (!TextUtils.isEmpty(docId)) {
                    ServiceLocator.getService(IReportShareActionServices.class).report(channel, ShareContentType.PGC, docId);
                }
            } else {
                WGXShareOperation operation = toShareOperation(channelName);
                if (operation != null) {
                    OperationHandler operationHandler = ShareManager.getOperationHandler(operation);
                    if (operationHandler != null) {
                        operationHandler.perform((Activity) getContext(), operation, shareData);
                    }
                    callback.onSuccess(new JSONObject());
                }
            }
        } catch (Exception e) {
            Logger.logException("InnerApi", "shareWholeWebPage_err", e);
            callback.onFail();
        }
    }

    /**
     * Returns false for an empty url, or, after a toast, when the target app is not installed. It
     * returns true in all other cases, including when no mini-program handler is registered and
     * nothing is shared.
     */
    private boolean shareMiniProgram(Activity activity, String title, String desc, String thumbUrl, String url, String source, String userName, String path) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            ShareHandler handler = ShareManager.getChannelHandler(WGXShareChannel.wxMiniProgram);
            if (handler != null) {
                if (!handler.isInstalled(activity)) {
                    ToastUtil.show("没有安装该应用");
                    return false;
                } else {
                    MiniProgramExtra data = new MiniProgramExtra();
                    data.path = path;
                    data.userName = userName;
                    data.webpageUrl = url;
                    // The mini-program type is picked by AppConfig.isDebug(), so debug builds
                    // request a different program type.
                    data.miniProgramType = AppConfig.isDebug() ? 2 : 0;

                    ShareData shareData = new ShareData();
                    shareData.title = title;
                    shareData.content = desc;
                    shareData.thumbUrl = thumbUrl;
                    shareData.extra = data;

                    handler.share(activity, WGXShareChannel.wxMiniProgram, shareData);
                    if (!TextUtils.isEmpty(docId)) {
                        ServiceLocator.getService(IReportShareActionServices.class).report(WGXShareChannel.wxMiniProgram, ShareContentType.PGC, docId);
                    }
                }
            }

            return true;
        }
    }

    /**
     * Because && binds tighter than ||, "chatroom" is handled only in the val app, while
     * "valapp_friend" is handled in any app. It returns true once it has answered the page,
     * whether with success or onFail.
     */
    private boolean shareToValApp(String channelName, JsCallback callback) {

        if (AppConfig.isValApp() && TextUtils.equals(channelName, "chatroom") || TextUtils.equals(channelName, "valapp_friend")) {
            String url = null;
            // The payload comes from the setter fields, not from the JS parameters of the current
            // call.
            String shareJson = buildShareJson();
            Map<String, Object> map = new HashMap<>();
            map.put("content_type", ShareContentType.Video.getType());
            map.put("content_id", docId);
            if (TextUtils.equals(channelName, "chatroom")) {
                // Builds a route URL to the chat-hall page; the title, the share JSON and the
                // request map are URL-encoded query values.
                url = String.format("%s://%s?bundle=%s&navigationBarHidden=1&isPresent=1&title=%s&share_key=topic&share_data=%s&request_id=%s",
                        "valpage", "rn_page", "ValShareChatHallPage", URLEncoder.encode("分享至聊天大厅"), URLEncoder.encode(shareJson), URLEncoder.encode(GsonUtils.toJson(map)));
            } else if (TextUtils.equals(channelName, "valapp_friend")) {
                MainRoleInfo info = GameRoleHelper.getMainRole(AppConfig.getGameId());
                // Without a main role, this returns false after the toast. shareLink then
                // continues and treats "valapp_friend" as an ordinary channel.
                if (info == null) {
                    ToastUtil.show("暂无游戏好友");
                    return false;
                }
                String scene = info.getScene();
                String uuid = info.getUuid();
                // An empty scene leaves url null, which leads to onFail below.
                if (!TextUtils.isEmpty(scene)) {
                    url = String.format("%s://%s?bundle=ValShareFriendPage&navigationBarHidden=1&isPresent=1&title=%s&scene=%s&uuid=%s&share_key=topic&share_data=%s&request_id=%s",
                            "valpage", "rn_page", URLEncoder.encode("分享至好友"), URLEncoder.encode(scene), URLEncoder.encode(uuid), URLEncoder.encode(shareJson), URLEncoder.encode(GsonUtils.toJson(map)));
                }

            }

            // A route URL was built, so the app opens it and reports success.
            if (!TextUtils.isEmpty(url)) {
                ActivityRouteManager.getInstance().jump(getContext(), url);

                JSONObject callbackObject = new JSONObject();
                try {
                    callbackObject.put("code", 0);
                } catch (Exception ex) {
                    Logger.printException(ex);
                }
                if (callback != null) {
                    callback.onSuccess(callbackObject);
                }
            } else {
                if (callback != null) {
                    callback.onFail();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Serializes the setter fields into the share payload. org.json drops keys whose value is
     * null, and topic_id falls back to "1" without a docId. expand_msg_info is parsed last, so a
     * malformed value is logged and only that key is lost.
     */
    private String buildShareJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("content", content);
            json.put("thumb_url", avatar);
            json.put("url", url);
            json.put("intent_ext", url);
            json.put("uuid", authorUuid);
            json.put("topic_id", TextUtils.isEmpty(this.docId) ? "1" : this.docId);
            json.put("type", "news");
            if (!StringUtils.isEmpty((CharSequence) this.expandMsgInfo)) {
                String expandMsg = this.expandMsgInfo;
                JSONObject jsonObject = new JSONObject(expandMsg);
                json.put("expand_msg_info", jsonObject);
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
        return json.toString();
    }

    /**
     * Returns null for empty or unknown names. "wx_miniprogram", "download" and "favor" are not
     * channels here, so callers fall through to the operation lookup for the last two.
     */
    private WGXShareChannel toShareChannel(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            switch (channel) {
                case "wx_appmessage":
                    return WGXShareChannel.wxSession;
                case "lolapp_appmessage":
                    return WGXShareChannel.zmSession;
                case "wx_timeline":
                    return WGXShareChannel.wxTimeline;
                case "qq_appmessage":
                    return WGXShareChannel.qqSession;
                case "qq_qzone":
                    return WGXShareChannel.qZone;
                case "weibo":
                    return WGXShareChannel.weibo;
                case "postlist_circle":
                    return WGXShareChannel.zmTimeline;
                case "valapp_friend":
                    return WGXShareChannel.valFriend;
                case "chatroom":
                    return WGXShareChannel.valChatRoom;
                case "xhs":
                    return WGXShareChannel.xhs;
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * Reverse of toShareChannel for the channels the menu reports; any other channel, such as
     * wxMiniProgram or xhs, comes back as "unknown".
     */
    private String channelToName(final WGXShareChannel channel) {
        if (channel == WGXShareChannel.wxSession) {
            return "wx_appmessage";
        } else if (channel == WGXShareChannel.wxTimeline) {
            return "wx_timeline";
        } else if (channel == WGXShareChannel.qqSession) {
            return "qq_appmessage";
        } else if (channel == WGXShareChannel.qZone) {
            return "qq_qzone";
        } else if (channel == WGXShareChannel.zmSession) {
            return "lolapp_appmessage";
        } else if (channel == WGXShareChannel.zmTimeline) {
            return "postlist_circle";
        } else if (channel == WGXShareChannel.weibo) {
            return "weibo";
        } else if (channel == WGXShareChannel.valFriend) {
            return "valapp_friend";
        } else if (channel == WGXShareChannel.valChatRoom) {
            return "chatroom";
        }
        return "unknown";
    }

    /**
     * Both favor states report "favor", so the page sees one name whatever the current state.
     */
    private String operationToName(WGXShareOperation operation) {
        if (operation == WGXShareOperation.download) {
            return "download";
        } else if (operation == WGXShareOperation.favor) {
            return "favor";
        } else if (operation == WGXShareOperation.favored) {
            return "favor";
        }
        return "unknown";
    }

    /**
     * Callers pass optString results, which are "" rather than null for missing keys, so the
     * switch always receives a string; any other name gives null.
     */
    private WGXShareOperation toShareOperation(String operation) {
        switch (operation) {
            case "download":
                return WGXShareOperation.download;
            case "favor":
                return WGXShareOperation.favor;
            default:
                break;
        }
        return null;
    }
}
