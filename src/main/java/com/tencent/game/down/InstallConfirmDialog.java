package com.tencent.game.down;

import android.app.Activity;
import android.content.DialogInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.base.route.utils.SchemeCheckUtils;
import com.tencent.download.DownloadInfoHelper;
import com.tencent.download.DownloadManagerV2;
import com.tencent.mlol.download.extend.AppLauncherInfo;
import com.tencent.qt.qtl.R;
import com.tencent.wgx.utils.dialog.DialogUtil;

import java.util.Map;

/**
 * Asks, over the top activity, to install an app whose download finished but which is not
 * installed yet (its package from the app detail kept for the download); yes installs it.
 */
public class InstallConfirmDialog {

    /** Looks at the downloads now and asks for the first finished, not installed one. */
    public static void update() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        for (Map.Entry<String, DownloadManagerV2.DownloadState> entry : DownloadManagerV2.getInstance().getDownloadStates().entrySet()) {
            if (entry.getValue() == null || entry.getValue().state != DownloadManagerV2.STATE_FINISHED) {
                continue;
            }
            Object info = DownloadInfoHelper.getInfo(entry.getKey(), AppLauncherInfo.class);
            if (!(info instanceof AppLauncherInfo)) {
                continue;
            }
            AppLauncherInfo app = (AppLauncherInfo) info;
            if (SchemeCheckUtils.isInstalled(activity, app.packageName, app.openScheme, app.versionCode)) {
                continue;
            }
            String url = entry.getKey();
            DialogUtil.showConfirmDialog(activity, null, activity.getString(R.string.start7_install_confirm),
                    activity.getString(R.string.start7_cancel), activity.getString(R.string.start7_install),
                    (dialog, which) -> {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            DownloadManagerV2.getInstance().install(activity, url);
                        }
                        dialog.dismiss();
                    });
            return;
        }
    }
}
