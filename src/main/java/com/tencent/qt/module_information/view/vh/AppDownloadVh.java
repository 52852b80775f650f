/*
 * Renders an app entry as an action button plus a status tip, showing progress as tip text instead
 * of the parent's progress bar. The parent passes the download state and, optionally, an install
 * state to updateDownloadProgress. That method picks a button state for setBtnState and sets the
 * button label, tip text and tip icon to match. When no download is running or paused and the app
 * is installed or can be opened by local scheme, the tip is hidden and the installed action text
 * is shown. showPlayState and applyReserveState also strip the button background after setting the
 * state.
 */
package com.tencent.qt.module_information.view.vh;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.base.route.utils.SchemeCheckUtils;
import com.tencent.download.DownloadManagerV2;
import com.tencent.mlol.download.extend.AppLauncherInfo;
import com.tencent.mlol.download.extend.vh.LauncherOrDownloadVh;
import com.tencent.qt.module_information.R;

public class AppDownloadVh extends LauncherOrDownloadVh {

    /**
     * Null when the layout has no R.id.download_state_tip; updateDownloadProgress then only hides
     * the progress bar.
     */
    private final TextView downloadStateTipView;

    public AppDownloadVh(View itemView) {
        super(itemView);
        downloadStateTipView = (TextView) findViewById(R.id.download_state_tip);
    }

    @Override
    public void onBindData(Object o, int position) {
        // Assumes the bound object is an AppLauncherInfo; any other type throws
        // ClassCastException.
        bindLauncherInfo((AppLauncherInfo) o, position);
    }

    @Override
    public void bindLauncherInfo(AppLauncherInfo item, int position) {
        super.bindLauncherInfo(item, position);
    }

    @Override
    protected void updateDownloadProgress(int downloadState, int progress, long totalSize, long downloadSize, long notifyId, String extraType, SchemeCheckUtils.AppOrSchemeState appState) {
        // Hidden on every update, because progress is shown as a percentage in the tip instead.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }


        if (downloadStateTipView != null && actionButton != null && launcherInfo != null) {

            // 先清除按钮的drawable与背景
            actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            actionButton.setBackground(null);

            downloadStateTipView.setVisibility(View.VISIBLE);

            if (downloadState == 3) { // 下载中
                setBtnState(6);
                actionButton.setText("暂停下载");
                // For example, progress 42 gives "42%下载中"; the doubled percent sign in the format
                // prints one literal %.
                downloadStateTipView.setText(String.format("%s%%下载中", progress));
                downloadStateTipView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else if (downloadState == 4) {
                setBtnState(7);
                actionButton.setText("继续下载");
                downloadStateTipView.setText("下载已暂停");
                downloadStateTipView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_download_state_bar_available, 0, 0, 0);
            } else {
                // When the caller passes no install state, it is worked out here from the package
                // name, open scheme and version code.
                if (appState == null) {
                    appState = SchemeCheckUtils.getAppOrSchemeState(actionButton.getContext(), launcherInfo.packageName,
                            launcherInfo.openScheme, launcherInfo.versionCode);
                }

                // 已安装或可通过本地scheme打开
                if (appState == SchemeCheckUtils.AppOrSchemeState.INSTALLED
                        || appState == SchemeCheckUtils.AppOrSchemeState.LOCAL_SCHEME) {
                    actionButton.setText(textOrDefault(launcherInfo.installedActionText, "下载"));
                    downloadStateTipView.setVisibility(View.INVISIBLE);
                    setBtnState(5);
                } else {
                    if (downloadState == 6) { // 下载失败
                        setBtnState(8);
                        actionButton.setText("重新下载");
                        // Reads 空间不足 only when the total size is above zero, an extra type is
                        // given and the download manager reports too little space for that URL;
                        // otherwise it reads 下载失败.
                        String tipStr = (totalSize > 0 && !TextUtils.isEmpty(extraType)
                                && !DownloadManagerV2.getInstance().hasEnoughSpace(launcherInfo != null ?
                                launcherInfo.downloadUrl : null, totalSize)) ? "空间不足" : "下载失败";
                        downloadStateTipView.setText(tipStr);
                        downloadStateTipView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_download_state_bar_fail, 0, 0, 0);
                    } else if (downloadState == 5) {
                        setBtnState(9);
                        actionButton.setText("安装游戏");
                        downloadStateTipView.setText("下载完成");
                        downloadStateTipView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_download_state_bar_success, 0, 0, 0);
                    } else {
                        setBtnState(4);
                        // LOW_VERSION changes only the button label to 更新; the tip text and icon
                        // stay the same as for a fresh download.
                        actionButton.setText(appState == SchemeCheckUtils.AppOrSchemeState.LOW_VERSION ? "更新" : "下载游戏");
                        downloadStateTipView.setText("游戏可下载");
                        downloadStateTipView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_download_state_bar_available, 0, 0, 0);
                    }
                }
            }
        }
    }

    @Override
    protected void showPlayState() {
        // Same button state as the installed branch above; the label falls back to 玩一把 when no
        // installed action text is set.
        setBtnState(5);
        if (launcherInfo != null && actionButton != null) {
            actionButton.setBackground(null);
            actionButton.setText(textOrDefault(launcherInfo.installedActionText, "玩一把"));
        }
    }

    @Override
    protected void applyReserveState(int state) {
        // The parent's reserve handling runs first, then the same state is applied here and the
        // background is removed again.
        super.applyReserveState(state);
        setBtnState(state);
        if (actionButton != null) {
            actionButton.setBackground(null);
        }
    }
}
