package com.tencent.mlol.download.extend.helper;

import android.content.Context;

import com.tencent.base.route.utils.SchemeCheckUtils;
import com.tencent.download.DownloadInfoHelper;
import com.tencent.download.DownloadManagerV2;
import com.tencent.download.ZTReportHelper;
import com.tencent.mlol.download.extend.AppLauncherInfo;

/**
 * Called by ApkInstallBroadCastReceiver on a background thread when a package was added or
 * replaced, before the tasks of installed apps are removed: reports each downloaded app that is
 * now installed to the download channel.
 */
public class AppInstallHelper {

    public static void onAppInstalled(Context context) {
        for (String url : DownloadManagerV2.getInstance().getDownloadStates().keySet()) {
            Object info = DownloadInfoHelper.getInfo(url, AppLauncherInfo.class);
            if (info instanceof AppLauncherInfo) {
                AppLauncherInfo app = (AppLauncherInfo) info;
                if (SchemeCheckUtils.isInstalled(context, app.packageName, app.openScheme, app.versionCode)) {
                    ZTReportHelper.reportAction(null, null, app.openScheme, "INSTALL");
                }
            }
        }
    }
}
