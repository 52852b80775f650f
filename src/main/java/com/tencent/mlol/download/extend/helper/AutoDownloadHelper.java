package com.tencent.mlol.download.extend.helper;

import android.os.SystemClock;
import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.base.route.utils.SchemeCheckUtils;
import com.tencent.common.log.Logger2;
import com.tencent.download.DownloadManagerV2;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.mlol.download.extend.AppLauncherInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Apps that download by themselves on Wi-Fi once the user allowed it (the reserve dialog stores
 * "key_allow_apk_auto_download_on_wifi"). The main screen prepares it after startup and starts it
 * later; the info feed's download bar falls back to its list.
 */
public class AutoDownloadHelper {
    private static final String TAG = "AutoDownloadHelper";

    public static final List<AppLauncherInfo> autoDownloadList = new CopyOnWriteArrayList<>();

    private static long startAfter = Long.MAX_VALUE;

    /** start() does nothing until delayMs have passed, so downloads don't compete with startup. */
    public static void prepare(long delayMs) {
        startAfter = SystemClock.elapsedRealtime() + delayMs;
    }

    /**
     * Starts each listed app that has a download URL, is not installed and has no download task
     * yet; only after prepare's delay, on Wi-Fi and with the user's consent.
     */
    public static void start() {
        if (SystemClock.elapsedRealtime() < startAfter || !NetworkUtils.isWifiConnected()) {
            return;
        }
        Object allowed = CacheManager.getInstance().get("key_allow_apk_auto_download_on_wifi", false);
        if (!Boolean.TRUE.equals(allowed)) {
            return;
        }
        for (AppLauncherInfo info : autoDownloadList) {
            if (info == null || !info.isLocalDownload()) {
                continue;
            }
            if (SchemeCheckUtils.isInstalled(Utils.getApp(), info.packageName, info.openScheme, info.versionCode)) {
                continue;
            }
            DownloadManagerV2.DownloadState state = DownloadManagerV2.getInstance().getDownloadState(info.downloadUrl);
            if (state == null || state.state <= 0) {
                boolean started = DownloadManagerV2.getInstance().startDownload(Utils.getApp(), info.downloadUrl, false, TAG);
                Logger2.i(TAG, "start " + info.packageName + " " + started);
            }
        }
    }
}
