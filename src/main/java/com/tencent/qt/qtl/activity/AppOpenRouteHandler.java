/*
 * Handles valpage URIs whose host is openApp or openAppV2 by first trying to route to the URI's
 * `scheme` query parameter through ActivityRouteManager, using jumpForResult when an Activity and
 * a nonzero request code are given. Only when that jump fails does a fallback run. For openApp,
 * the fallback may open `downloadScheme` after 100 ms and starts the download named by `download`,
 * unless that download is already in state 3 or 5, saving app detail and install-confirm image
 * data first. For openAppV2, the fallback only opens the `download` parameter after 100 ms.
 */
package com.tencent.qt.qtl.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.base.route.api.RouteHandler;
import com.tencent.common.log.Logger2;
import com.tencent.download.DownloadInfoHelper;
import com.tencent.download.DownloadManagerV2;
import com.tencent.mlol.download.extend.AppLauncherInfo;
import com.tencent.mlol.thread.ThreadManager;

public class AppOpenRouteHandler extends RouteHandler {
    @Override
    public boolean handle(Context context, String uri, Bundle option) {
        // A request code of 0 makes openUri use a plain jump rather than jumpForResult.
        return openUri(context, uri, option, 0);
    }

    @Override
    public boolean handle(Activity activity, String uri, Bundle option, int requestCode) {
        return openUri(activity, uri, option, requestCode);
    }

    /**
     * Returns true as soon as either host matches, whether or not the launch or the fallback
     * succeeded. Any other scheme or host, or any exception thrown while parsing or handling,
     * yields false, and exceptions are logged.
     */
    private boolean openUri(Context context, String uri, Bundle option, int requestCode) {
        try {
            Uri u = Uri.parse(uri);
            if (TextUtils.equals(u.getScheme(), "valpage")) {
                if (TextUtils.equals(u.getHost(), "openApp")) {
                    handleOpenApp(context, u, option, requestCode);
                    return true;
                } else if (TextUtils.equals(u.getHost(), "openAppV2")) {
                    handleOpenAppV2(context, u, option, requestCode);
                    return true;
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return false;
    }

    /**
     * 拉起APP
     */
    private void handleOpenApp(Context context, Uri u, Bundle bundle, int requestCode) {
        String openUri = u.getQueryParameter("scheme");
        boolean downloading = false;
        // The condition is true when the chosen jump reports failure, so the fallback runs only
        // then. Example: handle(Context, ...) passes requestCode 0, so the plain jump is used even
        // for an Activity.
        if ((context instanceof Activity && requestCode != 0)
                ? !ActivityRouteManager.getInstance().jumpForResult((Activity) context, openUri, bundle, requestCode)
                : !ActivityRouteManager.getInstance().jump(context, openUri, bundle)) {
            String downloadId = u.getQueryParameter("download");
            // A null state, such as for an unknown or missing id, leaves downloading false, so a
            // download is started.
            DownloadManagerV2.DownloadState state = DownloadManagerV2.getInstance().getDownloadState(downloadId);
            if (state != null && (state.state == 3 || state.state == 5)) {
                downloading = true;
            }
            String downloadScheme = u.getQueryParameter("downloadScheme");
            if (!TextUtils.isEmpty(downloadScheme)) {
                // Runs 100 ms later on the main executor and re-checks that the Activity is not
                // destroyed. A non-Activity context never performs this jump. It is scheduled even
                // when a download is already in progress.
                ThreadManager.getInstance().getMainExecutor().executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (context instanceof Activity && !((Activity) context).isDestroyed()) {
                            ActivityRouteManager.getInstance().jump(context, downloadScheme);
                        }
                    }
                }, 100);

            }
            // When the download is already in state 3 or 5, no metadata is saved and no new
            // download is started.
            if (!downloading) {
                String appInfo = u.getQueryParameter("appDetail");
                String imgUrl = u.getQueryParameter("installConfirmImgV2");
                if (!TextUtils.isEmpty(appInfo)) {
                    // An explicit installConfirmImgV2 parameter wins. Otherwise the image is read
                    // from the appDetail JSON, and a parse failure is logged and leaves imgUrl
                    // empty.
                    if (TextUtils.isEmpty(imgUrl)) {
                        try {
                            AppLauncherInfo appLauncherInfo = GsonUtils.fromJson(appInfo, AppLauncherInfo.class);
                            if (appLauncherInfo != null) {
                                imgUrl = appLauncherInfo.installConfirmImgV2;
                            }
                        } catch (Exception e) {
                            Logger2.logException(e);
                        }
                    }
                    // Saves the raw JSON string under the download id, not the parsed object.
                    DownloadInfoHelper.saveAppDetail(downloadId, (Object) appInfo);
                }
                if (!TextUtils.isEmpty(imgUrl)) {
                    DownloadInfoHelper.setInstallInfo(downloadId, null, imgUrl, null);
                }
                // The source tag embeds the full incoming URI after the "OpenAppRoute:" prefix.
                DownloadManagerV2.getInstance().startDownload(context, downloadId, true, "OpenAppRoute:" + u);
            }
        }
    }

    /**
     * 拉起APP，失败时跳转到download参数指定的页面
     */
    private void handleOpenAppV2(Context context, Uri u,Bundle bundle, int requestCode) {
        String openUri = u.getQueryParameter("scheme");
        // Uses the same jump-or-jumpForResult choice as handleOpenApp, with the fallback running
        // only on failure.
        if ((context instanceof Activity && requestCode != 0)
                ? !ActivityRouteManager.getInstance().jumpForResult((Activity) context, openUri, bundle, requestCode)
                : !ActivityRouteManager.getInstance().jump(context, openUri, bundle)) {
            // With no download parameter, a failed launch does nothing further.
            String download = u.getQueryParameter("download");
            if (!TextUtils.isEmpty(download)) {
                ThreadManager.getInstance().getMainExecutor().executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (context instanceof Activity && !((Activity) context).isDestroyed()) {
                            ActivityRouteManager.getInstance().jump(context, download);
                        }
                    }
                }, 100);
            }

        }
    }

}
