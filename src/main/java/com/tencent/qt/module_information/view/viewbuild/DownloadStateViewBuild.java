/*
 * Shows a one-line card for a single app. It first picks a recorded download whose state qualifies
 * and whose app is not installed, then falls back to an auto-download candidate, and collapses the
 * card when neither exists. A static list of dismissed download URLs is shared by every instance;
 * it is loaded from cache once and saved again on each dismissal. onAttachAdapter seeds
 * downloadingIds from the download manager and registers for events. State events then add or
 * remove ids, and every change ends in refreshState, which rebinds the download holder and the
 * click route.
 */
package com.tencent.qt.module_information.view.viewbuild;

import com.tencent.info.adapter.item.BaseInfoItem;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.base.route.utils.SchemeCheckUtils;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig;
import com.tencent.download.DownloadInfoHelper;
import com.tencent.download.DownloadManagerV2;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.mlol.download.extend.AppLauncherInfo;
import com.tencent.mlol.download.extend.helper.AutoDownloadHelper;
import com.tencent.mlol.download.extend.vh.LauncherOrDownloadVh;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.qt.module_information.R;
import com.tencent.qt.module_information.data.entity.DownloadStateEntity;
import com.tencent.qt.module_information.view.InformationCardFactory;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.dialog.DialogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * app下载状态刷新
 */
public class DownloadStateViewBuild extends BaseInfoItem<DownloadStateEntity> {

    /**
     * Shared across all instances. It is created empty on first construction, so later contains
     * checks never see null, and is then filled from cache.
     */
    private static ArrayList<String> uninterestedUrls;
    /**
     * Ids eligible for display, kept in insertion order without duplicates. pickDownloadInfo uses
     * the first usable one.
     */
    private final List<String> downloadingIds = new ArrayList<>();
    private LegoViewHolder holder;
    private AppLauncherInfo launcherInfo;
    private LauncherOrDownloadVh downloadVh;

    public DownloadStateViewBuild(Context context, DownloadStateEntity entity) {
        super(context, entity);
        // Only construction while the list is still null starts the cache load. Until the load
        // finishes, the card works with the empty list.
        if (uninterestedUrls == null) {
            uninterestedUrls = new ArrayList<>();
            ThreadManager.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reading and parsing run on a background executor. Appending the URLs and
                        // refreshing this instance happen on the main executor. A missing or empty
                        // cache leaves the list empty.
                        String json = (String) CacheManager.getInstance().get("key_download_bar_card_uninterested_urls", "");
                        Type type = new TypeToken<List<String>>() {}.getType();
                        final List<String> urls = GsonUtils.fromJson(json, type);
                        if (!ObjectUtils.isEmpty(urls)) {
                            ThreadManager.getInstance().getMainExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    uninterestedUrls.addAll(urls);
                                    refreshState();
                                }
                            });
                        }
                    } catch (Exception e) {
                        Logger2.error(e);
                    }

                }
            });
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_info_download_state;
    }

    @Override
    public void onAttachAdapter() {
        super.onAttachAdapter();
        // Rebuilds downloadingIds from scratch with the ids in state 4, 5 or 6, so attaching again
        // does not duplicate entries.
        final Map<String, DownloadManagerV2.DownloadState> all = DownloadManagerV2.getInstance().getDownloadStates();
        downloadingIds.clear();
        if (!ObjectUtils.isEmpty(all)) {
            for (Map.Entry<String, DownloadManagerV2.DownloadState> entry : all.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                    DownloadManagerV2.DownloadState downloadState = entry.getValue();

                    if (downloadState != null && (downloadState.state == 4 ||
                            downloadState.state == 5 ||
                            downloadState.state == 6)) {
                        downloadingIds.add(entry.getKey());
                    }
                }
            }
        }
        // Registration lets the @TopicSubscribe methods below receive events. The page_destory
        // subscription lets onBridge unregister when the page goes away.
        EventCenter.getInstance().register(this);
        subscribe("list_expose");
        subscribe("page_destory");
    }

    @Override
    public void onDetachAdapter() {
        super.onDetachAdapter();
        EventCenter.getInstance().unregister(this);
        unSubscribe("list_expose");
    }


    @Override
    public void onBindViewHolder(final LegoViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        // Kept for refreshState, which only clears downloadVh while no holder is bound.
        this.holder = viewHolder;

        holder.findView(R.id.download_state_more_action).setOnClickListener(
            new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {

                    DialogUtil.showConfirmDialog(v.getContext(), null,
                        viewHolder.itemView.getResources().getString(R.string.close_download_state_card_tip),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On confirm, the current app's URL is added to the shared list
                                // once and the whole list is cached as JSON. refreshState then
                                // shows another app or collapses the card. With no launcherInfo
                                // nothing is stored, but the card still refreshes.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    if (launcherInfo != null && uninterestedUrls != null && !uninterestedUrls.contains(launcherInfo.downloadUrl)) {
                                        uninterestedUrls.add(launcherInfo.downloadUrl);
                                        String googleJson = GsonUtils.toJson(uninterestedUrls);
                                        CacheManager.getInstance().put("key_download_bar_card_uninterested_urls", googleJson, 2);
                                    }

                                    refreshState();
                                }
                            }
                        });
                }
            }
        );

        // Enlarges the touch target of the more-action button by 10dp.
        InformationCardFactory.expandTouchArea(viewHolder.findView(R.id.download_state_more_action), com.blankj.utilcode.util.SizeUtils.dp2px(10.0F));
        refreshState();
    }

    /**
     * Recomputes which app to show and rebinds everything that depends on that choice. It runs
     * after binding, after dismissal, after the cache load and after every subscribed event.
     */
    private void refreshState() {
        if (holder == null || holder.itemView == null) {
            downloadVh = null;
            return;
        }
        launcherInfo = pickDownloadInfo();
        // The holder is bound even when the info is null; in that case its reporting parameters
        // are cleared below.
        downloadVh = InformationCardFactory.bindDownloadVh(holder.itemView, launcherInfo);
        if (launcherInfo != null) {
            Map<String, String> extend = new HashMap<>();
            // The reporting extras carry the app's reserveId under the key gameId.
            extend.put("gameId", launcherInfo.reserveId);
            downloadVh.setAlgorithmInfo(extend, false);
            downloadVh.setEventIds("60298", "60299");
            downloadVh.setExpoEventId("60297");
        } else {
            downloadVh.setAlgorithmInfo(null, false);
            downloadVh.setEventIds(null, null);
            downloadVh.setExpoEventId(null);
        }
        // With an app, the card is 40dp tall and opaque. Without one, it shrinks to 1px and turns
        // transparent instead of being removed from the list.
        if (holder.itemView.getLayoutParams() != null) {
            if (launcherInfo != null) {
                holder.itemView.getLayoutParams().height = com.blankj.utilcode.util.SizeUtils.dp2px(40.0F);
                holder.itemView.setAlpha(1);
            } else {
                holder.itemView.getLayoutParams().height = 1;
                holder.itemView.setAlpha(0);
            }
        }
        // A tap reports the holder's current state and opens the game center list, whichever app
        // is shown.
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                downloadVh.reportCurrentState();
                ActivityRouteManager.getInstance().jump(v.getContext(), "valpage://game_center_list");
            }
        });

    }


    /**
     * Returns null outright when the remote value android_val_disable_download_state equals "1".
     */
    private AppLauncherInfo pickDownloadInfo() {
        boolean disable = "1".equals(AppConfig.getValue("android_val_disable_download_state", "0"));
        if (disable) {
            return null;
        }

        AppLauncherInfo launcherInfo = null;
        // 下载记录中的任务（不展示已安装）
        if (!ObjectUtils.isEmpty(downloadingIds)) {
            // 迭代时可以避免异常 java.util.ConcurrentModificationException
            List<String> list = new ArrayList<>(downloadingIds);
            for (String downloadId : list) {
                // Ids are skipped when they are blank, in the dismissed list, lack launcher info
                // or a download URL, or belong to an installed app. The first id left wins.
                if (TextUtils.isEmpty(downloadId) || uninterestedUrls.contains(downloadId)) {
                    continue;
                }
                Object object = DownloadInfoHelper.getInfo(downloadId, AppLauncherInfo.class);
                AppLauncherInfo info = null;
                if (object instanceof AppLauncherInfo) {
                    info = (AppLauncherInfo) object;
                }
                if (info == null || TextUtils.isEmpty(info.downloadUrl)) {
                    continue;
                }
                boolean install = SchemeCheckUtils.isInstalled(Utils.getApp().getApplicationContext(), info.packageName, info.openScheme, info.versionCode);
                if (install) {
                    continue;
                }
                launcherInfo = (AppLauncherInfo) object;
                break;
            }
        }

        // Auto-download candidates are tried only when no recorded download qualifies.
        if (launcherInfo == null) {
            return pickAutoDownloadInfo();
        }
        return launcherInfo;
    }


    /**
     * Returns the first entry that has a non-blank URL, is neither dismissed nor installed, and
     * has no download state or a state of 0 or below. Returns null when the list is empty or
     * nothing matches.
     */
    private AppLauncherInfo pickAutoDownloadInfo() {

        if (ObjectUtils.isEmpty(AutoDownloadHelper.autoDownloadList)) {
            return null;
        }
        List<AppLauncherInfo> list = new ArrayList<>(AutoDownloadHelper.autoDownloadList);
        AppLauncherInfo info;
        for (AppLauncherInfo appLauncherInfo : list) {
            info = appLauncherInfo;
            if (info == null) {
                continue;
            }
            String downloadUrl = info.downloadUrl;
            if (TextUtils.isEmpty(downloadUrl) || uninterestedUrls.contains(downloadUrl)) {
                continue;
            }
            boolean install = SchemeCheckUtils.isInstalled(Utils.getApp().getApplicationContext(), info.packageName, info.openScheme, info.versionCode);
            if (install) {
                continue;
            }
            DownloadManagerV2.DownloadState downloadState = DownloadManagerV2.getInstance().getDownloadState(downloadUrl);
            if (downloadState == null || downloadState.state <= 0) {
                return info;
            }
        }

        return null;
    }


    @TopicSubscribe(topic = "lol_app_download_state_info")
    public void onStateChange(Map<String, Object> data) {
        if (data == null) {
            return;
        }
        Object oid = data.get("id");
        Object ostate = data.get("state");
        if (!(oid instanceof String) || !(ostate instanceof Integer)) {
            return;
        }
        int state = (int) ostate;
        String id = (String) oid;
        // Example: state 4 adds the id once, state 5 for an app that is now installed removes it,
        // and state 0 removes it. Every accepted event ends in refreshState.
        if (shouldShowState(id, state)) {
            if (!downloadingIds.contains(id)) {
                downloadingIds.add(id);
            }
        } else {
            downloadingIds.remove(id);
        }
        refreshState();
    }

    /**
     * States 3, 4 and 6 always show. State 5 shows unless launcher info with a URL exists and the
     * app is installed, so state 5 without info still shows. All other states hide.
     */
    private boolean shouldShowState(String id, int state) {
        if (state == 4 || state == 6 || state == 3) {
            return true;
        }
        if (state == 5) {
            Object object = DownloadInfoHelper.getInfo(id, AppLauncherInfo.class);
            AppLauncherInfo info = null;
            if (object instanceof AppLauncherInfo) {
                info = (AppLauncherInfo) object;
            }
            if (info == null || TextUtils.isEmpty(info.downloadUrl)) {
                return true;
            }
            boolean install = SchemeCheckUtils.isInstalled(Utils.getApp().getApplicationContext(), info.packageName, info.openScheme, info.versionCode);
            return !install;
        }
        return false;
    }

    @TopicSubscribe(topic = "slient_download_start")
    public void onSlideDownloadStart() {
        refreshState();
    }

    @TopicSubscribe(topic = "event_app_package_info_update")
    public void onAppPackageInfoChange() {
        refreshState();
    }

    @Override
    public void onBridge(Object sender, String action, Object param) {
        super.onBridge(sender, action, param);
        // 接收页面销毁事件，反注册
        if (TextUtils.equals("page_destory", action)) {
            EventCenter.getInstance().unregister(this);
            return;
        }

        // Other actions reach the download holder only when its item view is still tagged with
        // this bean, together with the holder's current adapter position.
        if (downloadVh != null) {
            if (bean == null || ((LauncherOrDownloadVh)downloadVh).itemView == null){
                return;
            }
            Object tag = ((LauncherOrDownloadVh)downloadVh).itemView.getTag(R.id.tag_feed_unique_flag);
            if (bean.equals(tag)) {
                InformationCardFactory.dispatchDownloadBridge(downloadVh, sender, action, param, bean, holder.getAdapterPosition());
            }
        }
    }

    @Override
    public String getJumpScheme() {
        return "valpage://game_center_list";
    }
}
