/*
 * Static helpers for a download button. One maps an app's install, download or reservation state
 * to a numeric status code. One enlarges a view's tap area with a TouchDelegate, and one formats a
 * byte count with a unit suffix. They share no state.
 */
package com.tencent.mlol.download.extend;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.tencent.base.route.utils.SchemeCheckUtils;
import com.tencent.download.DownloadManagerV2;
import com.tencent.predeterminemoudles.GameBookManager;

import java.text.DecimalFormat;

public class DownloadUtils {

    public DownloadUtils() {
    }

    /**
     * Checks run in order: an installed app gives 5. Otherwise a non-empty downloadUrl maps the
     * download manager's recorded state to a code. With no URL, the reservation status for
     * resServerId is returned as is, or -100 when that id is also empty.
     */
    public static int getButtonStatus(String scheme,
                                      String exportPkgName,
                                      int serverVersionCode,
                                      String downloadUrl,
                                      String resServerId) {
        int statusTxt1 = 4;
        int downloadStatus = 0;
        boolean isLocalInstalled = SchemeCheckUtils.isInstalled(Utils.getApp().getApplicationContext(), exportPkgName,
                scheme, serverVersionCode);

        if (isLocalInstalled) {
            statusTxt1 = 5;
        } else {
            if (!TextUtils.isEmpty(downloadUrl)) { //应用下载
                DownloadManagerV2.DownloadState downloadState = DownloadManagerV2.getInstance().getDownloadState(downloadUrl);

                boolean isLocalExist = false;

                if (downloadState != null) {
                    isLocalExist = true;
                    downloadStatus = downloadState.state;
                }

                if (!isLocalExist) {
                    statusTxt1 = 4;
                } else {
                    // Maps download state 4 to 7, 3 to 6, 6 to 8 and 5 to 9. Any other state, or
                    // no record at all, gives 4.
                    switch (downloadStatus) {
                        case 4:
                            statusTxt1 = 7;
                            break;
                        case 3:
                            statusTxt1 = 6;
                            break;
                        case 6:
                            statusTxt1 = 8;
                            break;
                        case 5:
                            statusTxt1 = 9;
                            break;
                        default:
                            statusTxt1 = 4;
                    }
                }
            } else { // 预约下载
                if (!TextUtils.isEmpty(resServerId)) {
                    int status = GameBookManager.getInstance().getResStatus(resServerId);
                    return status;
                } else {
                    statusTxt1 = -100;
                }
            }
        }

        return statusTxt1;
    }

    /**
     * 下载按钮区域扩大
     */
    public static void expandTouchArea(View view, int left, int top, int right, int bottom) {
        // The view's parent must be a View. The work is posted to the parent's queue, so the hit
        // rect is read later rather than during this call.
        View parent = (View) view.getParent();
        parent.post(() -> applyTouchDelegate(view, top, bottom, left, right, parent));
    }

    private static void applyTouchDelegate(View view, int top, int bottom, int left, int right,
                                           View parent) {
        Rect bounds = new Rect();
        view.getHitRect(bounds);

        // Each margin pushes its edge outward. For example, hit rect (10,10,50,50) with every
        // margin 20 becomes (-10,-10,70,70). A parent holds one TouchDelegate, so setting it
        // replaces any earlier one.
        bounds.top -= top;
        bounds.bottom += bottom;
        bounds.left -= left;
        bounds.right += right;

        parent.setTouchDelegate(new TouchDelegate(bounds, view));
    }


    /**
     * 文件大小格式化
     */
    public static String formatFileSize(long size) {
        // Zero or negative sizes give an empty string.
        if (size <= 0) {
            return "";
        }
        String suffix;
        DecimalFormat df = new DecimalFormat("0.0");
        // Integer division picks the largest unit that is at least 1, and float division then
        // formats one decimal place. So 1536 gives 1.5K, 1048576 gives 1.0M, and 500 gives 500B.
        if ((size / 1024 / 1024 / 1024) >= 1) {
            suffix = df.format(size / 1024f / 1024f / 1024f) + "G";
        } else if ((size / 1024 / 1024) >= 1) {
            suffix = df.format(size / 1024f / 1024f) + "M";
        } else if ((size / 1024) >= 1) {
            suffix = df.format(size / 1024f) + "K";
        } else {
            suffix = size + "B";
        }
        return suffix;
    }
}
