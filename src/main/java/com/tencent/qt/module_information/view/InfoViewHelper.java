package com.tencent.qt.module_information.view;

import android.view.View;

import com.tencent.info.data.entity.BigImgBody;
import com.tencent.mlol.download.extend.vh.LauncherOrDownloadVh;

import java.util.Map;

/**
 * Binding of the feeds' game reserve (download) card.
 */
public class InfoViewHelper {

    /**
     * The card view's download holder bound to the game the body names; no body leaves the card
     * empty. sourceKey is the feed card's key, the id its "not interested" action names.
     */
    public static LauncherOrDownloadVh bindDownloadCard(View itemView, BigImgBody body, String sourceKey) {
        if (body == null) {
            return InformationCardFactory.bindDownloadVh(itemView, null);
        }
        return InformationCardFactory.createLauncherOrDownloadVh(itemView, body.icon, body.name, body.summary,
                body.reservedDesc, body.reserveId, body.packageName, body.openScheme, body.downloadUrl, body.deepLink,
                body.downloadTips, body.installedActionText, body.uninstalledActionText, body.installConfirmImgV2,
                body.openSchemeConfirmText, sourceKey, body.detailIntent, false, body.fileSize, body.md5,
                body.versionName, body.versionCode, body.downloadChannel, body.isXriverEnable);
    }

    /**
     * The first card of a list shows no top divider; every card shows its bottom one. The theme
     * (the card's dark-mode colours) leaves the dividers as the layout draws them.
     */
    public static void bindCardDividers(View topDivider, View bottomDivider, Map<String, Object> theme, int position) {
        if (topDivider != null) {
            topDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        }
        if (bottomDivider != null) {
            bottomDivider.setVisibility(View.VISIBLE);
        }
    }

    /** Passes the list's bridge events to the card's download holder. */
    public static void handleDownloadBridge(LauncherOrDownloadVh holder, Object sender, String event, Object param,
                                            Object bean, Map<String, Object> extraInfo) {
        InformationCardFactory.dispatchDownloadBridge(holder, sender, event, param, bean, -1);
    }
}
