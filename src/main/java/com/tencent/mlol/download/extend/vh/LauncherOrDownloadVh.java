/*
 * Binds an AppLauncherInfo to a card whose single action button reserves, downloads, pauses,
 * resumes, installs, updates or opens a game, depending on whether the app is installed and what
 * DownloadManagerV2 reports. bindLauncherInfo picks the button mode from SchemeCheckUtils and the
 * download manager, and handleAction checks the same conditions again at click time to choose
 * between a btnIntent jump, launchGame, startDownloadOrFetch and a GameBookManager reservation.
 * The holder is registered with EventCenter only while its view is attached, so download progress,
 * reservation, package and wifi-switch topics repaint it only then. btnState is shared by all
 * paint methods and is sent as the "state" value by the reporting helpers.
 */
package com.tencent.mlol.download.extend.vh;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.JsonObject;
import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.base.route.utils.SchemeCheckUtils;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.net.header.HttpHeaders;
import com.tencent.container.net.url.UrlEncoder;
import com.tencent.container.protocol.BaseProtocol.ProtocolCallback;
import com.tencent.container.protocol.ProtocolRequest;
import com.tencent.container.zone.ZoneContext;
import com.tencent.download.DownloadInfoHelper;
import com.tencent.download.DownloadManagerV2;
import com.tencent.download.ZTReportHelper;
import com.tencent.info.InfoExposeReporter;
import com.tencent.info.feedback.FeedbackManager;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.mlol.download.extend.AppLauncherInfo;
import com.tencent.mlol.download.extend.DownloadUtils;
import com.tencent.mlol.download.extend.MarketJumpManager;
import com.tencent.mlol.download.extend.R;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.predeterminemoudles.GameBookManager;
import com.tencent.predeterminemoudles.GameBookManager.BookCallback;
import com.tencent.predeterminemoudles.GameBookManager.ReserveCallback;
import com.tencent.qt.qtl.mvvm.MvvmViewHolder;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.dialog.DialogUtil;
import com.tencent.wgx.utils.toast.ToastUtil;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 *  主体是显示下载 / 然后点击下载 / 如果已经安装就点击打开
 *
 *  2. 数据封装到 AppLauncherInfo
 */
public class LauncherOrDownloadVh extends MvvmViewHolder {

    // 数据结构
    protected AppLauncherInfo launcherInfo;

    // 按钮的默认状态
    protected int btnState = 0;

    // 布局风格
    protected int style = 0;

    // 预约页面上报ID
    private String pageEventId = "62801";

    /**
     * Event id used for click and state-change reports; notifyStateChange sends every state
     * through it, and setEventIds replaces it together with the exposure id.
     */
    private String clickEventId = "62802";

    /**
     * Passed as the last argument of every DownloadManagerV2.startDownload call in this class;
     * setDownloadEventId overrides it.
     */
    private String downloadEventId = "nativeDownloadBtn";

    /**
     * 指定曝光事件ID
     */
    private String expoEventId;

    /**
     * Outside observer called with actionButton before handleAction acts, when noticeAction is
     * true, and on each click of a forbidden-download button.
     */
    private View.OnClickListener clickListener;

    /**
     * getReportInfo uses this only when the bound info carries no ztReportInfo of its own.
     */
    private ZTReportHelper.ZTReportInfo reportInfoFallback;

    /**
     * Fallback for getAlgorithmInfo under the same rule as reportInfoFallback; setAlgorithmInfo
     * may also take expoEventId from it.
     */
    private Map algorithmInfoFallback;

    /**
     * These view references stay null when the inflated layout lacks the matching id, which is why
     * most methods check them before use.
     */
    protected TextView actionButton;
    protected ProgressBar progressBar;
    protected ImageView gameIcon;

    protected TextView descText; // 描述
    protected TextView nameText; // 名称

    /**
     * Consulted when a reservation state arrives by event, so the card can swap in a different
     * info for that state.
     */
    private LauncherInfoProvider infoProvider; // 下载信息 支持提供器

    /**
     * Last reservation state taken from the event topic. A repeat of the same value is ignored,
     * and it starts at 0.
     */
    private int reserveState;

    public Runnable bindCallback;
    /**
     * When set and the bound info has a reserveId, a launch (state 5) also posts game_id and
     * task_id to the zone_report path.
     */
    private String taskId;
    /**
     * True makes every hidden progress bar INVISIBLE, keeping its space; false makes it GONE.
     */
    private boolean progressHidden; // 下载进度条隐藏时是否占位
    /**
     * The id is URL-encoded before it is substituted. The whole result then goes through
     * AppConfig2.buildUrl and UrlEncoder before the request is sent.
     */
    private static final String NOT_INTERESTED_URL_FORMAT = "https://" + AppConfig2.host + "/go/zone/reservationcard/notinterested?id=%s";
    /**
     * Tracks EventCenter registration, so that attach and detach each register or unregister at
     * most once.
     */
    private boolean attached;
    private int forbidDownloadMode; // 非0时，下载卡片一律禁止下载（RN 页面设置）
    private String reportScene; // the scene (page part) the card is shown in

    /**
     * Looks up the card's views, which are all optional, and ties EventCenter registration to
     * window attachment. It registers at once when the view is already attached.
     */
    public LauncherOrDownloadVh(View itemView) {
        super(itemView);
        actionButton = (TextView) findViewById(R.id.download);
        progressBar = (ProgressBar) findViewById(R.id.download_progress);
        gameIcon = (ImageView) findViewById(R.id.download_game_icon);
        descText = (TextView) findViewById(R.id.download_game_desc);
        nameText = (TextView) findViewById(R.id.download_game_name);

        //  监听 Attached 状态
        if (itemView.isAttachedToWindow()) {
            attached = true;
            EventCenter.getInstance().register(this);
        }
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!attached) {
                    attached = true;
                    EventCenter.getInstance().register(LauncherOrDownloadVh.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (attached) {
                    attached = false;
                    EventCenter.getInstance().unregister(LauncherOrDownloadVh.this);
                }
            }
        });
        // The minus button is made visible here, but bindLauncherInfo hides it again when the
        // bound info has no uninterstedId.
        View moreAction = findViewById(R.id.download_more_action);
        if(moreAction != null){
            // Widens the tap target beyond the small icon by 20dp on three sides and 9dp on one,
            // in the side order that DownloadUtils.expandTouchArea defines.
            DownloadUtils.expandTouchArea(moreAction, SizeUtils.dp2px(20.0F), SizeUtils.dp2px(20.0F), SizeUtils.dp2px(9.0F), SizeUtils.dp2px(20.0F));
            moreAction.setVisibility(View.VISIBLE);
            moreAction.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // The state only chooses the confirmation text. A LOCAL_SCHEME target gets its
                    // own tip string; any other state, or no bound info, gets the general tip.
                    SchemeCheckUtils.AppOrSchemeState state = launcherInfo != null ? SchemeCheckUtils.getAppOrSchemeState(v.getContext(), launcherInfo.packageName, launcherInfo.openScheme, launcherInfo.versionCode) : null;
                    DialogUtil.showConfirmDialog(v.getContext(), null, v.getContext().getResources().getString(state == SchemeCheckUtils.AppOrSchemeState.LOCAL_SCHEME ? R.string.close_download_state_card_local_jump_tip : R.string.close_download_state_card_tip), "取消", "确认",(d, i)->handleConfirm(d,i));
                }
                // Only the positive button acts. It stops with a network toast when offline, and
                // stops silently when the card has no uninterested id.
                private void handleConfirm(DialogInterface dialog, int i){
                    if(i == DialogInterface.BUTTON_POSITIVE){
                        if (!NetworkUtils.isConnected()) {
                            ToastUtil.showNetworkError();
                            return;
                        }
                        String uninterestedId = launcherInfo != null ? launcherInfo.uninterstedId : null;
                        if(TextUtils.isEmpty(uninterestedId)){
                            return;
                        }
                        // If encoding throws, the empty default stays and is what goes into the
                        // URL.
                        String encodeUninterestId = "";
                        try{
                            encodeUninterestId = URLEncoder.encode(uninterestedId, "UTF-8");
                        } catch (Exception exception){
                            Logger2.logException(exception);
                        }
                        String url = UrlEncoder.encode(AppConfig2.buildUrl(String.format(NOT_INTERESTED_URL_FORMAT, encodeUninterestId)));
                        // The current btnState is reported under a fixed event id before the
                        // request, so this report goes out whatever the server answers.
                        reportStateEvent("62803", btnState);
                        // requestUninterested hands the UI work to the main executor, so the
                        // result handling does not depend on which thread delivers this callback.
                        HttpProtocolUtils.getWithCookies(url, HttpHeaders.forHost(AppConfig2.host), (errCode, response)->{requestUninterested(url, uninterestedId, errCode, response);});
                    }
                }

                // The body is parsed only when a response exists and the code is Succeeded. Any
                // other outcome, or a parse exception, leaves rsp null, which
                // showUninterestedResult treats as failure. The response is closed only on the
                // success path.
                private static void requestUninterested(String url, String uninterestedId, HttpProtocol.ErrorCode errCode, HttpProtocol.Response response) {
                    Logger2.log("LauncherOrDownloadVh", "url:" + url + " ,end request code:" + errCode);
                    UninterestedRsp rsp = null;
                    if (response != null) {
                        if (errCode == HttpProtocol.ErrorCode.Succeeded) {
                            String json = response.asText(Charset.defaultCharset());
                            Logger2.log("LauncherOrDownloadVh", "json:" + json);
                            try {
                                rsp = GsonUtils.fromJson(json, UninterestedRsp.class);
                            } catch (Exception e) {
                                Logger2.logError("LauncherOrDownloadVh","parse err", e);
                            }
                            response.close();
                        }
                    }
                    UninterestedRsp finalRsp = rsp;
                    ThreadManager.getInstance().getMainExecutor().execute(()->showUninterestedResult(finalRsp, uninterestedId));
                }

                // Code 0 counts as success and marks the id in FeedbackManager. Otherwise the
                // toast distinguishes lost connectivity from a failed request.
                private static void showUninterestedResult(UninterestedRsp rsp, String uninterestedId){
                    if (rsp != null && rsp.code == 0) {
                        FeedbackManager.getInstance().markUninterested(uninterestedId);
                    } else {
                        if (!NetworkUtils.isConnected()) {
                            ToastUtil.showNetworkError();
                        } else {
                            ToastUtil.show("请求失败,请稍后再试");
                        }
                    }
                }
            });
        }
    }

    public void onSlotChange(int pos) {

    }

    public AppLauncherInfo getLauncherInfo() {
        return launcherInfo;
    }

    public void setInfoProvider(LauncherInfoProvider provider) {
        this.infoProvider = provider;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setProgressHidden(boolean hidden) {
        this.progressHidden = hidden;
    }

    public void setForbidDownloadMode(int forbidDownloadMode) {
        this.forbidDownloadMode = forbidDownloadMode;
    }

    public void setBtnState(int btnState) {
        this.btnState = btnState;
    }

    /**
     * Repaints only when the style really changes, because both the button background and the text
     * colour depend on it. It rebinds the current info with position 0.
     */
    public void setStyle(int style) {
        if (this.style != style) {
            this.style = style;
            bindData(launcherInfo, 0);
        }
    }

    /**
     * The cast is unchecked, so the adapter must supply an AppLauncherInfo or null here.
     */
    @Override
    public void onBindData(Object o, int position) {
        bindLauncherInfo((AppLauncherInfo) o, position);
    }

    /**
     * Chooses the button mode in priority order: installed app or local scheme first, then market
     * or forbidden download, then local download with live progress, and otherwise reservation.
     * Null info only hides the button.
     */
    public void bindLauncherInfo(AppLauncherInfo o, int position) {
        // With forbidDownloadMode non-zero, any info in a download state is switched to
        // downloadChannel 2 before it is stored. The caller's object itself is changed.
        if (o != null && forbidDownloadMode != 0 && o.isDownloadState()) {
            o.downloadChannel = 2;
        }
        launcherInfo = o;

        if (o != null) {
            Logger2.log("LauncherOrDownloadVh", "onBindData reserveId:" + o.reserveId + ", openScheme:" + o.openScheme + ", packageName" + o.packageName + ", downloadUrl:" + o.downloadUrl + ",downloadChannel:" + o.downloadChannel + ",versionCode:" + o.versionCode);
        } else {
            Logger2.log("LauncherOrDownloadVh", "onBindData data is null");
        }

        // The bar is hidden on each bind; updateDownloadProgress shows it again only for states 3
        // and 4.
        if (progressBar != null) {
            progressBar.setVisibility(progressHidden ? View.INVISIBLE : View.GONE);
        }
        //uninterstedId为空时，不显示减号入口
        View moreAction = findViewById(R.id.download_more_action);
        if(moreAction != null){
            moreAction.setVisibility(o != null && !TextUtils.isEmpty(o.uninterstedId) ? View.VISIBLE : View.GONE);
        }
        if (o != null) {
            // A card routed to the market, or forbidden from downloading, removes any existing
            // DownloadManagerV2 task for its URL, so stale local progress cannot be shown.
            if ((o.isGoMarketDownload() || o.isForbidDownload()) && !TextUtils.isEmpty(o.downloadUrl)) {
                DownloadManagerV2.getInstance().removeTask(o.downloadUrl);
            }
            if (actionButton != null) {
                actionButton.setVisibility(View.VISIBLE);
                // A fresh listener is set on every bind; showDownloadButton may replace it
                // afterwards for forbidden downloads.
                actionButton.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        handleClick(v.getContext());
                    }
                });
                // The same check runs again in handleAction, because installation can change
                // between bind and click.
                SchemeCheckUtils.AppOrSchemeState state = SchemeCheckUtils.getAppOrSchemeState(itemView.getContext(), o.packageName, o.openScheme, o.versionCode);
                if (state == SchemeCheckUtils.AppOrSchemeState.INSTALLED || state == SchemeCheckUtils.AppOrSchemeState.LOCAL_SCHEME) {
                    // 已经安装
                    btnState = 5;
                    showPlayState();
                } else if (o.isGoMarketDownload() || o.isForbidDownload()) { // 跳转到应用商店下载
                    btnState = 4;
                    showDownloadButton();
                } else if (o.isLocalDownload()) {
                    DownloadManagerV2.DownloadState downloadState = DownloadManagerV2.getInstance().getDownloadState(o.downloadUrl);
                    if (downloadState != null) {
                        // 更新下载信息
                        updateDownloadProgress(downloadState.state, downloadState.progress, downloadState.fileSize, downloadState.currentProgress, downloadState.speed, downloadState.filePath, state);
                    } else {
                        // With no known task, the zeros fall into updateDownloadProgress's default
                        // branch, which shows the download or update label. The app state already
                        // computed is passed in so it is not looked up a second time.
                        updateDownloadProgress(0, 0, 0, 0, 0, null, state);
                    }
                } else {
                    // Neither installed nor downloadable means reservation mode. btnState is left
                    // to applyReserveState, which runs only when a reserveId exists.
                    showReserveButton();
                }
            }

            if(gameIcon != null){
                ImageLoader3.load(itemView.getContext(), o.icon, gameIcon, R.drawable.default_l_dark);
            }

            if(nameText != null){
                nameText.setText(o.name);
            }
        } else {
            if (actionButton != null) {
                actionButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reports btnState under the page event id; the caller decides when this happens.
     */
    public void reportCurrentState() {
        // 上报当前状态
        reportStateEvent(pageEventId, btnState);
    }

    public void setBindCallback(Runnable bindCallback) {
        this.bindCallback = bindCallback;
    }

    public void setEventIds(String clickId, String exposeId) {
        this.clickEventId = clickId;
        this.expoEventId = exposeId;
    }

    /**
     * Stores the fallback map. With updateExpoId true and a non-null map, its expoEventId entry
     * replaces the field, which becomes null when the key is absent.
     */
    public void setAlgorithmInfo(Map algorithmInfo, boolean updateExpoId) {
        this.algorithmInfoFallback = algorithmInfo;
        if (updateExpoId && algorithmInfo != null) {
            Object expoId = algorithmInfo.get("expoEventId");
            expoEventId = expoId != null ? expoId.toString() : null;
        }
    }

    public void setExpoEventId(String expoEventId) {
        this.expoEventId = expoEventId;
    }

    public void setReportInfo(ZTReportHelper.ZTReportInfo reportInfo) {
        this.reportInfoFallback = reportInfo;
    }

    /**
     * Prefers the bound info's own report data and uses the setter's value only when that is
     * missing.
     */
    public ZTReportHelper.ZTReportInfo getReportInfo(){
        return launcherInfo != null && launcherInfo.ztReportInfo != null ?  launcherInfo.ztReportInfo : reportInfoFallback;
    }

    public Map getAlgorithmInfo() {
        return launcherInfo != null && launcherInfo.algorithmInfo != null ? launcherInfo.algorithmInfo : algorithmInfoFallback;
    }

    /**
     * Only a payload of Boolean.TRUE with info bound reports anything: btnState as an
     * exposure-only event, plus a ZT exposure.
     */
    @Override
    public void onExpose(Object data) {
        super.onExpose(data);
        if (Boolean.TRUE.equals(data) && launcherInfo != null) { // 上报曝光事件
            reportEventInternal(expoEventId, btnState, true);
            ZTReportHelper.reportExpose(getReportInfo(), null);
        }
    }

    public void setReportScene(String reportScene) {
        this.reportScene = reportScene;
    }

    public void setPageEventId(String pageEventId) {
        this.pageEventId = pageEventId;
    }

    public void handleClick(Context context) {
        handleAction(context, true);
    }

    /**
     * Click routing. A non-empty btnIntent overrides everything else; otherwise the live install
     * state decides between launching, downloading and reserving.
     */
    public void handleAction(Context context, boolean noticeAction) {
        Logger2.log("LauncherOrDownloadVh", "downloadOrLauncher data valid:" + (launcherInfo != null));
        AppLauncherInfo data = launcherInfo;
        if (data == null) {
            return;
        }
        // The listener runs before the action itself and is skipped when the caller passes
        // noticeAction false.
        if (noticeAction && clickListener != null) {
            clickListener.onClick(actionButton);
        }
        if (!TextUtils.isEmpty(data.btnIntent)) {
            // 跳转对应的URL
            ActivityRouteManager.getInstance().jump(context, data.btnIntent);
        } else {
            SchemeCheckUtils.AppOrSchemeState appOrSchemeState = SchemeCheckUtils.getAppOrSchemeState(itemView.getContext(), data.packageName, data.openScheme, data.versionCode);
            if (appOrSchemeState == SchemeCheckUtils.AppOrSchemeState.INSTALLED || appOrSchemeState == SchemeCheckUtils.AppOrSchemeState.LOCAL_SCHEME) {
                launchGame(context);
            } else {
                if (data.isDownloadState()) {
                    this.startDownloadOrFetch(context);
                } else { // 预约状态
                    String reserveId = data.reserveId;
                    Logger2.log("LauncherOrDownloadVh", "downloadOrLancher reserve:" + reserveId);
                    // Reservation takes two steps: query the current booking state, then open the
                    // reservation flow if the game is not yet booked.
                    GameBookManager.getInstance().queryBookInfo(reserveId, new BookCallback() {
                        @Override
                        public void onResult(int state) {
                            // The holder may be rebound, or its page closed, while the query runs.
                            // The result is therefore used only if the activity is alive and the
                            // bound reserveId still equals the one that was queried.
                            String pageReserveId = launcherInfo != null ? launcherInfo.reserveId : null;
                            // 预约信息查询成功
                            Activity activity = getHostActivity();
                            boolean exited = activity == null || activity.isDestroyed();

                            Logger2.log("LauncherOrDownloadVh", "downloadOrLancher  get reserve success:" + state + "   page reserveid:" + pageReserveId + " currentid:" + reserveId + " pageexit:" + !exited);

                            // The state is reported even when the UI step below is skipped.
                            notifyStateChange(state);
                            // 回调并没有发生变化
                            if (!exited && TextUtils.equals(reserveId, pageReserveId)) {
                                // State 1 is treated as already reserved, the same value for which
                                // applyReserveState shows 已预约, so only a toast is shown.
                                boolean result = (state == 1);
                                if (result) {
                                    ToastUtil.show(R.string.new_game_reserved_tip);
                                } else {
                                    Logger2.log("LauncherOrDownloadVh", "downloadOrLauncher  show reserve ui:" + reserveId);
                                    ZTReportHelper.reportAction(getReportInfo(), null, launcherInfo.openScheme, "ORDER");
                                    // Uses the zone from resolveZone. Both callback bodies are
                                    // empty, so this holder does not act on the direct result of
                                    // reserveGame.
                                    GameBookManager.getInstance().reserveGame(activity, reserveId, resolveZone(), new ReserveCallback() {
                                        @Override
                                        public void onResult(int i) {

                                        }

                                        @Override
                                        public void onFail(int errCode, String errMsg) {

                                        }
                                    });
                                }
                            }
                        }
                        @Override
                        public void onFail(int errCode, String errMsg) {
                            Logger2.log("LauncherOrDownloadVh", "----获取--> fail ");
                            // The error code is reported as a state value under the click event
                            // id.
                            notifyStateChange(errCode);
                        }
                    });
                }
            }
        }
    }

    /**
     * Maps the download manager's task state to the next action: 3 pauses, 4 resumes, 5 installs,
     * and anything else starts or restarts. Report data, install info and app details are stored
     * against the URL before each start. Only local-download and market infos do anything here.
     */
    protected void startDownloadOrFetch(Context context) {
        AppLauncherInfo data = launcherInfo;
        if (data == null) {
            return;
        }
        // 下载 或 继续下载
        if(data.isLocalDownload()){
            Logger2.log("LauncherOrDownloadVh", "downloadOrLancher download:" + data.downloadUrl);
            DownloadManagerV2.DownloadState downloadState = DownloadManagerV2.getInstance().getDownloadState(data.downloadUrl);
            // A missing task counts as state 0, which falls into the start branch.
            int state = downloadState != null ? downloadState.state : 0;
            DownloadInfoHelper.setReportInfo(data.downloadUrl, getReportInfo());
            Map<String, String> extra = new HashMap<>();
            extra.put("downloadTip", data.downloadTips);
            // Each branch reports the btnState that the button was showing: 6 while downloading, 7
            // while paused, 9 for install, and 4 or 8 for a new or retried download.
            if (state == 3) { // 下载中 --> 点击暂停
                DownloadManagerV2.getInstance().pause(data.downloadUrl);
                notifyStateChange(6);
            } else if (state == 4) { //  暂停状态 --> 点击继续
                notifyStateChange(7);
                DownloadInfoHelper.setInstallInfo(data.downloadUrl, clickEventId, data.installConfirmImgV2, getAlgorithmInfo());
                DownloadInfoHelper.saveAppDetail(data.downloadUrl, data);
                DownloadManagerV2.getInstance().startDownload(context, data.downloadUrl, true, extra, downloadEventId);
            } else if (state == 5) { // 下载完成 --> 点击安装
                DownloadInfoHelper.setInstallInfo(data.downloadUrl, clickEventId, data.installConfirmImgV2, getAlgorithmInfo());
                int newState = 9;
                Activity activity = getHostActivity();
                // If install returns false, the package is downloaded again and 4 is reported.
                // With no host activity the install call is skipped, and 9 is still reported.
                if (activity != null && !DownloadManagerV2.getInstance().install(activity, data.downloadUrl)) {
                    newState = 4;
                    notifyStateChange(newState);
                    DownloadManagerV2.getInstance().startDownload(activity, data.downloadUrl, true, extra, downloadEventId);
                    Logger2.log("LauncherOrDownloadVh", "download:" + data.downloadUrl);
                } else {
                    notifyStateChange(newState);
                }
            } else {
                // Download state 6 is reported as 8, the state shown as 重新下载; anything else is
                // reported as 4.
                notifyStateChange(state == 6 ? 8 : 4);
                DownloadInfoHelper.setInstallInfo(data.downloadUrl, clickEventId, data.installConfirmImgV2, getAlgorithmInfo());
                DownloadInfoHelper.saveAppDetail(data.downloadUrl, data);
                DownloadManagerV2.getInstance().startDownload(context, data.downloadUrl, true, extra, downloadEventId);
                Logger2.log("LauncherOrDownloadVh", "download:" + data.downloadUrl);
            }
        }else if(data.isGoMarketDownload()){
            MarketJumpManager.INSTANCE.openManufacturerLink(context, data.deepLink, data.packageName, data.name);
        }
    }

    public void setDownloadEventId(String downloadEventId) {
        this.downloadEventId = downloadEventId;
    }

    /**
     * Shows a confirmation dialog when the info has openSchemeConfirmText and a host activity
     * exists; otherwise it jumps at once. The package name, when present, goes in the bundle under
     * schemePackageName.
     */
    private void launchGame(Context context) {
        AppLauncherInfo data = launcherInfo;
        if (data == null) {
            return;
        }
        Logger2.log("LauncherOrDownloadVh", "downloadOrLancher open:" + data.packageName + ";" + data.openScheme);
        final Activity activity = getHostActivity();
        if (activity != null && !TextUtils.isEmpty(data.openSchemeConfirmText)) {
            DialogUtil.showConfirmDialog(activity, "", data.openSchemeConfirmText, "取消", "确认 ", (d, i)->onLaunchConfirmed(context,d, i));
        } else {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(data.packageName)) {
                bundle.putString("schemePackageName", data.packageName);        //设定包名
            }
            ActivityRouteManager.getInstance().jump(context, data.openScheme, bundle);
            // Here the report comes after the jump, whereas onLaunchConfirmed reports before it.
            notifyStateChange(5);
        }
        Logger2.log("LauncherOrDownloadVh", "launcher:" + data.packageName + ";" + data.openScheme);
    }

    /**
     * Any button dismisses the dialog, but only the positive one reports state 5 and launches.
     */
    private void onLaunchConfirmed(Context context, DialogInterface dialog, int i) {
        if (i == DialogInterface.BUTTON_POSITIVE) {
            notifyStateChange(5);
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(launcherInfo.packageName)) {
                bundle.putString("schemePackageName", launcherInfo.packageName);        //设定包名
            }
            ActivityRouteManager.getInstance().jump(context, launcherInfo.openScheme, bundle);
        }
        dialog.dismiss();
    }

    /**
     * 解析大区ID
     *
     * @return 大区ID
     */
    private String resolveZone() {
        // Falls back in order to the host activity's ZONE extra, then ZoneContext's current zone,
        // then the literal plat, so the result is never empty.
        String zone = null;
        if (itemView.getContext() instanceof Activity) {
            Intent intent = ((Activity) itemView.getContext()).getIntent();
            if (intent != null) {
                zone = intent.getStringExtra("ZONE");
            }
        }
        if (TextUtils.isEmpty(zone)) {
            zone = ZoneContext.getCurrentZone();
        }
        if (TextUtils.isEmpty(zone)) {
            zone = "plat";
        }
        return zone;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * 上报状态数据
     *
     * @param state
     */
    private void notifyStateChange(int state) {
        // Every state goes out under clickEventId first. State 5 also triggers a ZT launch report
        // and, when both reserveId and taskId are present, a task report request.
        reportStateEvent(clickEventId, state);
        if (state == 5) { // 拉起游戏
            if (launcherInfo != null) { // 上报拉起游戏
                ZTReportHelper.reportLaunch(getReportInfo(), (HashMap) null, launcherInfo.openScheme);

                if (!TextUtils.isEmpty(launcherInfo.reserveId) && !TextUtils.isEmpty(taskId)) {
                    // 请求 task，封装请求数据
                    JsonObject jsonObj = new JsonObject();
                    jsonObj.addProperty("game_id", launcherInfo.reserveId);
                    jsonObj.addProperty("task_id", taskId);
                    final String body = jsonObj.toString();
                    new ProtocolRequest()
                            .setPath("/go/game_act/task/zone_report")
                            .setBody(body)
                            .send(new ProtocolCallback<Integer>() {
                                @Override
                                public void onSuccess(Integer obj, boolean isCache) {
                                    Logger2.log("LauncherOrDownloadVh", "jump success errCode:" + obj + ",body:" + body);
                                }

                                @Override
                                public void onFail(int errCode, String errMsg) {
                                    Logger2.log("LauncherOrDownloadVh", "jump fail errCode:" + errCode + ", errMsg:" + errMsg + ", body:" + body);
                                }
                            });
                }
            }
        }
    }

    /**
     * Unlike reportEventInternal, this always reports the current btnState and always passes true
     * as the final flag.
     */
    public void reportEvent(String eventId) {
        if (itemView.getContext() != null && !TextUtils.isEmpty(eventId)) {
            if (launcherInfo != null) {
                // 上报曝光事件
                InfoExposeReporter.report(itemView.getContext(), eventId, getAlgorithmInfo(), false,"state",String.valueOf(btnState), true, true);
            }
        }
    }

    private void reportStateEvent(String eventId, int state){
        reportEventInternal(eventId, state, false);
    }

    /**
     * isOnlyExpose is inverted into the last report flag: exposures pass false, while state and
     * click reports pass true. Nothing is sent without bound info or with an empty event id.
     */
    private void reportEventInternal(String eventId, int state, boolean isOnlyExpose) {
        if (itemView.getContext() != null && !TextUtils.isEmpty(eventId)) {
            if (launcherInfo != null) {
                if(!TextUtils.isEmpty(eventId)){
                    // 上报曝光事件
                    InfoExposeReporter.report(itemView.getContext(), eventId, getAlgorithmInfo(), false,"state",String.valueOf(state), true, !isOnlyExpose);
                }
            }
        }
    }

    /**
     * Matches the event to this card by comparing its id entry with the bound downloadUrl; events
     * for other URLs are ignored. state and progress must be Integers. Size, bytes done and speed
     * must be Longs or they default to 0. The null app state makes updateDownloadProgress look up
     * the install state itself.
     */
    @TopicSubscribe(topic = "lol_app_download_state_info")
    public void onStateChange(Map<String, Object> data) {
        if (!hasDownloadUrl() || launcherInfo == null) {
            return;
        }
        String url = launcherInfo.downloadUrl;
        if (!TextUtils.isEmpty(url) && data != null && data.get("id") instanceof String && TextUtils.equals(url, (String)data.get("id"))) {
            Object state = data.get("state");
            Object progress = data.get("progress");
            Object fileSize = data.get("fileSize");
            Object currentProgress = data.get("currentProgress");
            Object speed = data.get("speed");
            Object filePath = data.get("filePath");
            if (state instanceof Integer && progress instanceof Integer) {
                updateDownloadProgress((int)state, (int)progress, fileSize instanceof Long ? (long)fileSize : 0, currentProgress instanceof Long ? (long)currentProgress : 0
                        , speed instanceof Long ? (long) speed : 0,
                        filePath instanceof String ? (String) filePath : null, null);
            }
        }
    }

    /**
     * Applies only to cards with a reserveId and no downloadUrl. A changed allAppointmentState for
     * this game may swap in info from the provider before the button is repainted.
     */
    @TopicSubscribe(topic = "key_game_book_all_appointment_state")
    public void onReserveStateChange(Map<String, Object> data) {
        if (!isReserveOnly() || launcherInfo == null) {
            return;
        }
        String url = launcherInfo.reserveId;
        if (!TextUtils.isEmpty(url) && data != null && data.get("gameId") instanceof String && TextUtils.equals(launcherInfo.reserveId, (String)data.get("gameId"))) {
            Object state = data.get("allAppointmentState");
            Logger2.log("LauncherOrDownloadVh", "onReserveStateChange reserve:" + state + "," + "game:" + launcherInfo.reserveId);
            if (state instanceof Integer) {
                int targetState = (int)state;
                // Duplicates are dropped, so repeated broadcasts do not repaint. Because
                // reserveState starts at 0, a first event carrying 0 is ignored as well.
                if (targetState == reserveState) {
                    return;
                }
                reserveState = targetState;
                if (infoProvider != null) {
                    AppLauncherInfo newInfo = infoProvider.getInfoForState(targetState);
                    if (newInfo != null) {
                        launcherInfo = newInfo;
                    }
                }
                applyReserveState(targetState);
            }
        }
    }

    /**
     * Re-requests booking info for reservation-only cards, and only while attached. It passes 0
     * and no callback, so nothing here handles the result directly.
     */
    @TopicSubscribe(topic = "key_game_book_all_change_appointment_state")
    public void onReseverClear() {
        if (!isReserveOnly() || launcherInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(launcherInfo.reserveId)) {
            if (itemView.isAttachedToWindow()) { // 只有 attach 状态下面才查，安全起见
                GameBookManager.getInstance().requestBookInfo(launcherInfo.reserveId, 0, null);
            }
        }
    }

    /**
     * Package changes and both wifi-switch topics rebind the same info, so installed state and
     * download state are evaluated again.
     */
    @TopicSubscribe(topic = "event_app_package_info_update")
    public void onPackageInfoChange() {
        if(launcherInfo != null){
            bindData(launcherInfo, 0);
        }
    }

    @TopicSubscribe(topic = "key_allow_apk_auto_download_on_wifi")
    public void oWifiSwitchChange() {
        if(launcherInfo != null){
            bindData(launcherInfo, 0);
        }
    }

    @TopicSubscribe(topic = "event_switch_key_allow_apk_auto_download_on_wifi")
    public void onGameCenterWifiSwitchChange() {
        if(launcherInfo != null){
            bindData(launcherInfo, 0);
        }
    }

    public boolean hasDownloadUrl() {
        return launcherInfo != null && !TextUtils.isEmpty(launcherInfo.downloadUrl);
    }

    /**
     * Reservation-only needs a reserveId and no downloadUrl, so it and hasDownloadUrl never hold
     * at the same time.
     */
    public boolean isReserveOnly() {
        return launcherInfo != null && TextUtils.isEmpty(launcherInfo.downloadUrl) && !TextUtils.isEmpty(launcherInfo.reserveId);
    }


    /**
     * Supplies replacement info for a reservation state. Returning null keeps the current info.
     */
    public interface LauncherInfoProvider {
        AppLauncherInfo getInfoForState(int state);
    }

    /**
     * Clears icons left over from download states. Without a reserveId, the button keeps its
     * previous text and btnState.
     */
    private void showReserveButton() {
        if (progressBar != null) {
            progressBar.setVisibility(progressHidden ? View.INVISIBLE : View.GONE);
        }
        if (actionButton == null) {
            return;
        }
        actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        actionButton.setCompoundDrawablePadding(0);
        if (launcherInfo != null && !TextUtils.isEmpty(launcherInfo.reserveId)) {
            // 按当前预约状态显示
            applyReserveState(launcherInfo.reserveStatus);
        }
    }

    /**
     * Falls back to ActivityUtils' top activity when the view's context is not an Activity, so the
     * result may still be null.
     */
    private Activity getHostActivity() {
        if (itemView.getContext() instanceof Activity) {
            return (Activity) itemView.getContext();
        }
        return ActivityUtils.getTopActivity();
    }

    /**
     * 设置预约状态
     *
     * @param allState
     */
    protected void applyReserveState(int allState) {
        // btnState takes the raw reservation state. The highlight flag picks an enabled or a
        // disabled background. A non-empty btnDesc overrides the label; otherwise state 1 shows
        // 已预约 and any other state 立即预约. State 1 also shows reservedDesc, or empty text, in place
        // of desc.
        if (launcherInfo == null) {
            return;
        }
        btnState = allState;
        if (actionButton != null) {
            if(launcherInfo.btnHighlight){
                setButtonBackground(true);
            } else {
                setButtonBackground(false);
            }
            if(!TextUtils.isEmpty(launcherInfo.btnDesc)){
                actionButton.setText(launcherInfo.btnDesc);
            } else {
                if (allState == 1) {
                    actionButton.setText("已预约");
                } else {
                    actionButton.setText("立即预约");
                }
            }
        }
        if (descText != null) {
            String reservedDesc = "";
            if (allState == 1) {
                reservedDesc = textOrDefault(launcherInfo.reservedDesc, "");
                descText.setText(reservedDesc);
            } else {
                descText.setText(launcherInfo != null ? launcherInfo.desc : "");
            }
        }
        updateTextColor();
    }

    /**
     * State 3 shows the percentage with a pause icon; state 4 shows it with a continue icon and
     * 已暂停. For any other state, installed wins over failed (6), ready to install (5) and plain
     * download. With a progress bar the background is removed so the bar shows behind the text;
     * without one an enabled or disabled background stands in.
     */
    protected void updateDownloadProgress(int state, int progress, long fileSize, long currentProgress, long speed, String fileSrc, SchemeCheckUtils.AppOrSchemeState appOrSchemeState) {
        if (progressBar != null) {
            progressBar.setVisibility(progressHidden ? View.INVISIBLE : View.GONE);
        }
        if (actionButton != null && launcherInfo != null) {
            if(descText != null){
                descText.setText(launcherInfo.desc);
            }
            if (state == 3) { // 正在下载
                btnState = 6; // 暂停
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    // The bar's tag holds the last painted state, so the drawable and icon are
                    // reset only when state 3 is entered, not on every progress tick.
                    Object originalState = progressBar.getTag();
                    progressBar.setTag(state);
                    if (!(originalState instanceof Integer) || !ObjectUtils.equals(state, (Integer) originalState)) { // 状态改变
                        progressBar.setProgressDrawable(progressBar.getContext().getDrawable(R.drawable.game_download_progress_downloading));
                        actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, getPauseIcon(), 0);
                        actionButton.setCompoundDrawablePadding(SizeUtils.dp2px(4.0F));
                    }
                    progressBar.setProgress(progress);
                    actionButton.setBackground(null);
                } else {
                    setButtonBackground(true);
                }
                // %s%% turns a progress of 42 into the text 42%.
                actionButton.setText(String.format("%s%%", progress));

                if (descText != null) {
                    String desc = "";
                    // Example: fileSize 10000000, currentProgress 4000000 and speed 50000 give 120
                    // seconds, which is 0 hours, 2 minutes and 0 seconds, shown as the speed with
                    // /s 剩余2分钟. A remainder under one second prints 1秒 instead of nothing.
                    long lastSize = fileSize - currentProgress;
                    // With no speed, nothing left to fetch, or done bytes below zero, the
                    // description is left empty.
                    if (speed > 0 && lastSize > 0 && fileSize >= lastSize) {
                        int seconds = (int) (lastSize / speed);
                        int minute = seconds / 60;
                        int hours = minute / 60;
                        minute = minute % 60;
                        seconds = seconds % 60;
                        desc = DownloadUtils.formatFileSize(speed) + "/s 剩余";
                        if (hours > 0) {
                            desc += (hours + "小时");
                        }
                        if (minute > 0) {
                            desc += (minute + "分钟");
                        }
                        if (seconds > 0) {
                            desc += (seconds + "秒");
                        }
                        if (hours == 0 && minute == 0 && seconds == 0) {
                            desc += "1秒";
                        }

                    }
                    descText.setText(desc);
                }
            } else if (state == 4) { // 暂停
                btnState = 7; // 继续
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setTag(state);
                    progressBar.setProgressDrawable(progressBar.getContext().getDrawable(R.drawable.game_download_progress_pause));
                    progressBar.setProgress(progress);
                    actionButton.setBackground(null);
                } else {
                    setButtonBackground(false);
                }
                actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, getContinueIcon(), 0);
                actionButton.setCompoundDrawablePadding(SizeUtils.dp2px(4.0F));
                actionButton.setText(String.format("%s%%", progress));
                if (descText != null) {
                    descText.setText("已暂停");
                }


            } else {
                actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                actionButton.setCompoundDrawablePadding(0);
                setButtonBackground(true);
                if (progressBar != null) {
                    progressBar.setTag(state);
                }
                SchemeCheckUtils.AppOrSchemeState appState = appOrSchemeState != null ? appOrSchemeState : SchemeCheckUtils.getAppOrSchemeState(actionButton.getContext(), launcherInfo.packageName, launcherInfo.openScheme, launcherInfo.versionCode);
                if (appState == SchemeCheckUtils.AppOrSchemeState.INSTALLED || appState == SchemeCheckUtils.AppOrSchemeState.LOCAL_SCHEME) { // 已安装
                    btnState = 5; // 开始玩一把
                    showPlayState();
                } else if (state == 6) { // 失败了
                    btnState = 8; // 重新下载
                    actionButton.setText("重新下载");
                    if(descText != null){
                        // Falls back to the info's declared size when the event had none. Space is
                        // checked only with a positive size and a known file path; otherwise the
                        // general failure text stays.
                        long currentFileSize  = fileSize;
                        if(currentFileSize <= 0 && launcherInfo != null){
                            currentFileSize  = launcherInfo.fileSize;
                        }
                        String errorTip = "下载失败，请重新尝试";
                        boolean useableSpace = true;
                        if(currentFileSize > 0 && !TextUtils.isEmpty(fileSrc)){
                            useableSpace = DownloadManagerV2.getInstance().hasEnoughSpace(launcherInfo != null ? launcherInfo.downloadUrl : null, currentFileSize);
                        }
                        if(!useableSpace){
                            errorTip = "空间不足,下载失败";
                        }
                        Logger2.log("LauncherOrDownloadVh", "state fail filesize:" + currentFileSize + "  filePath:" + fileSrc +" enoughSpace:" + useableSpace);
                        descText.setText(errorTip);
                    }

                } else if (state == 5) { // 安装
                    btnState = 9; // 安装
                    actionButton.setText("安装");
                    if(descText != null){
                        descText.setText("安装后自动删除安装包");
                    }
                } else { // 下载
                    btnState = 4; // 下载
                    // LOW_VERSION shows 更新; any other state shows the configured uninstalled
                    // label, or 下载 when none is set.
                    actionButton.setText(appState == SchemeCheckUtils.AppOrSchemeState.LOW_VERSION ? "更新" : textOrDefault(launcherInfo.uninstalledActionText, "下载"));
                }

            }
            updateTextColor();
        }
    }

    /**
     * Used for market and forbidden modes. For a forbidden download, the listener set at bind time
     * is replaced by one that only shows a toast and notifies clickListener, so no download
     * starts.
     */
    protected void showDownloadButton(){
        if (launcherInfo != null) {
            SchemeCheckUtils.AppOrSchemeState appState = SchemeCheckUtils.getAppOrSchemeState(actionButton.getContext(), launcherInfo.packageName, launcherInfo.openScheme, launcherInfo.versionCode);
            btnState = 4;
            if (actionButton != null) {
                actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                actionButton.setCompoundDrawablePadding(0);
                actionButton.setText(appState == SchemeCheckUtils.AppOrSchemeState.LOW_VERSION ? "更新" : textOrDefault(launcherInfo.uninstalledActionText, "下载"));
                setButtonBackground(true);
                if (launcherInfo.isForbidDownload()) {
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.show("请前往官网或应用市场下载游戏");
                            if(clickListener != null){
                                clickListener.onClick(actionButton);
                            }
                        }
                    });
                }
            }
            if(descText != null){
                descText.setText(launcherInfo.desc);
            }
        }
    }

    /**
     * Installed state: shows the configured installed label, or 玩一把, on an enabled background with
     * the plain description.
     */
    protected void showPlayState(){
        if (launcherInfo != null) {
            if(actionButton != null){
                actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                actionButton.setCompoundDrawablePadding(0);
                actionButton.setText(textOrDefault(launcherInfo.installedActionText, "玩一把"));
                setButtonBackground(true);
            }
            if(descText != null){
                descText.setText(launcherInfo.desc);
            }
            updateTextColor();
        }
    }

    protected String textOrDefault(String text, String defaultText){
        return !TextUtils.isEmpty(text) ? text : defaultText;
    }

    /**
     * Style 1 uses the VAL_C16 colour; every other style uses white.
     */
    protected void updateTextColor(){
        if(style == 1){
            actionButton.setTextColor(actionButton.getContext().getResources().getColor(R.color.VAL_C16));
        } else {
            actionButton.setTextColor(Color.WHITE);
        }
    }

    /**
     * Protected so that subclasses can supply their own continue and pause icons.
     */
    protected int getContinueIcon() {
        return R.drawable.download_continue;
    }

    protected int getPauseIcon() {
        return R.drawable.download_pause;
    }

    /**
     * Style 1 selects the stroke drawables, and enable chooses between the normal and disable
     * variants.
     */
    private void setButtonBackground(boolean enable) {
        if (enable) {
            if (style == 1) {
                actionButton.setBackgroundResource(R.drawable.game_reserve_btn_bg_stroke_normal);
            } else {
                actionButton.setBackgroundResource(R.drawable.game_reserve_btn_bg_normal);
            }
        } else {
            if (style == 1) {
                actionButton.setBackgroundResource(R.drawable.game_reserve_btn_bg_stroke_disable);
            } else {
                actionButton.setBackgroundResource(R.drawable.game_reserve_btn_bg_disable);
            }
        }
    }

    /**
     * 取消感兴趣数据
     */
    private static class UninterestedRsp {
        /**
         * Gson fills this from the not-interested response JSON; showUninterestedResult treats
         * only code 0 as success.
         */
        public int code;
        public String msg;
    }
}
