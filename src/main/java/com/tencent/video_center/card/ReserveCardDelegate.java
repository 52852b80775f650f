package com.tencent.video_center.card;

import android.view.View;

import com.tencent.mlol.download.extend.vh.LauncherOrDownloadVh;

import java.util.Map;

/**
 * What a game reserve card takes from the information module: its layout and divider ids, the
 * binding of a card view, the download holder and the headers of its download requests.
 */
public interface ReserveCardDelegate {
    Map<String, String> getRequestHeaders(String url, boolean isApk);

    int getLayoutId();

    int getTopDividerId();

    int getBottomDividerId();

    void bindCard(View topDivider, View bottomDivider, Map<String, Object> theme, int position);

    LauncherOrDownloadVh createDownloadVh(View view, String icon, String name, String desc, String reservedDesc,
                                          String reserveId, String packageName, String openScheme, String downloadUrl,
                                          String deepLink, String downloadTips, String installedActionText,
                                          String uninstalledActionText, String installConfirmImgV2,
                                          String openSchemeConfirmText, String uninterestedId, String detailIntent,
                                          long fileSize, String md5, String versionName, int versionCode,
                                          int downloadChannel, int isXriverEnable);
}
