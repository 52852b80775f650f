/*
 * Watches package add, replace and remove broadcasts, but only in the main process and only after
 * the download module sets the init flag. On add or replace, it notifies AppInstallHelper on a
 * background executor, removes every download task whose app is now installed, and then publishes
 * "event_app_package_info_update" on the main executor. On removal it publishes the same event
 * right away, so the download center list reloads.
 */
package com.tencent.game.down.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.base.route.utils.SchemeCheckUtils;
import com.tencent.common.log.Logger2;
import com.tencent.download.DownloadInfoHelper;
import com.tencent.download.DownloadManagerV2;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.mlol.download.extend.AppLauncherInfo;
import com.tencent.mlol.thread.ThreadManager;

import java.util.Map;

public class ApkInstallBroadCastReceiver extends BroadcastReceiver {

    /**
     * This static flag is shared by all instances. Broadcasts that arrive while it is false are
     * dropped and never replayed.
     */
    private static boolean downloadInited = false;

    public static void setDownloadInited(boolean has) {
        downloadInited = has;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        String  action = intent.getAction();

        Logger2.info("ApkInstallBroadCastReceiver", "action:" + action + "，isDownloadInited：" + downloadInited);
        // 下载模块初始化完成前忽略广播
        if (!downloadInited) {
            return;
        }

        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
                || Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
            // This work runs off the receiver thread because removeInstallTasks checks install
            // state for every download task.
            ThreadManager.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    com.tencent.mlol.download.extend.helper.AppInstallHelper.onAppInstalled(context);
                    removeInstallTasks(context);
                }
            });
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            // No task is touched on removal; the refresh lets the download center list the removed
            // app again if its task still exists.
            EventCenter.getInstance().publish("event_app_package_info_update");
        }
    }

    /**
     * This registers only when the current process name equals the package name, so other
     * processes register nothing. Each call registers a new receiver instance, so calling it twice
     * would deliver each broadcast twice.
     */
    public static void register(Context context) {
        String pName = ProcessUtils.getCurrentProcessName();
        String packageName =  Utils.getApp().getPackageName();
        Logger2.info("ApkInstallBroadCastReceiver", "init processName:" + pName + ", packageName:" + packageName);
        if (TextUtils.equals(packageName, pName)) {
            IntentFilter filter = new IntentFilter();
            filter.addAction( Intent.ACTION_PACKAGE_ADDED);
            filter.addAction( Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // Package broadcasts carry a package: URI, so the filter needs this scheme to match
            // them.
            filter.addDataScheme("package");
            context.registerReceiver(new ApkInstallBroadCastReceiver(),filter);
        }
    }

    /**
     * Unlike the download center loader, this does not require a download URL: any task whose
     * stored AppLauncherInfo reports its app as installed is removed.
     */
    public static void removeInstallTasks(final Context context) {
        Map<String, DownloadManagerV2.DownloadState> map = DownloadManagerV2.getInstance().getDownloadStates();
        if (!ObjectUtils.isEmpty(map)) {
            for (Map.Entry<String, DownloadManagerV2.DownloadState> entry : map.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    Object object = DownloadInfoHelper.getInfo(entry.getKey(), AppLauncherInfo.class);
                    AppLauncherInfo item = null;
                    if (object instanceof AppLauncherInfo) {
                        item  = (AppLauncherInfo) object;
                        if (SchemeCheckUtils.isInstalled(context, item.packageName, item.openScheme, item.versionCode)) {
                            Logger2.info("ApkInstallBroadCastReceiver", String.format("removeInstallTask isDownloadInited: %s, packageName:%s, openScheme:%s, versionName:%s, versionCode:%s,", downloadInited, item.packageName, item.openScheme, item.versionName, item.versionCode));
                            DownloadManagerV2.getInstance().removeTask(entry.getKey());
                        }
                    }
                }
            }
        }
        // The update event is posted on the main executor even when the map is empty or nothing
        // was removed.
        ThreadManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                EventCenter.getInstance().publish("event_app_package_info_update");
            }
        });
    }
}
