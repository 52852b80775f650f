package com.tencent.qt.module_information.view;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

import com.tencent.container.app.AppConfig2;
import com.tencent.info.data.entity.NormalFeedNewsBody;
import com.tencent.mlol.download.extend.AppLauncherInfo;
import com.tencent.mlol.download.extend.vh.LauncherOrDownloadVh;
import com.tencent.qt.module_information.R;
import com.tencent.qt.qtl.mvvm.MvvmViewHolder;

import java.util.Map;

/**
 * Binding helpers shared by the feed cards.
 */
public class InformationCardFactory {

    /**
     * Shows the card's relation or recommend reason line; hidden when the body has none.
     * withColor applies the color the server gave for it.
     */
    public static void bindRelation(TextView view, NormalFeedNewsBody body, boolean withColor) {
        if (view == null) {
            return;
        }
        String reason = body != null ? body.recommendReason : null;
        if (TextUtils.isEmpty(reason)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(reason);
        if (withColor && !TextUtils.isEmpty(body.recommendReasonTextColor)) {
            try {
                view.setTextColor(Color.parseColor(body.recommendReasonTextColor));
            } catch (IllegalArgumentException ignored) {
                // a color the device can't read keeps the layout's color
            }
        }
    }

    /** Marks the card view as showing this entity, as the bridge and click checks expect. */
    public static void bindFeedCard(View itemView, Object entity) {
        if (itemView != null) {
            itemView.setTag(R.id.tag_feed_unique_flag, entity);
        }
    }

    /**
     * Passes the list's expose events to the card's holder: "list_expose" always, "page_expose"
     * only to cards that follow the page's exposure.
     */
    @SuppressWarnings("rawtypes")
    public static void dispatchBridge(MvvmViewHolder holder, Object sender, String action, Object param,
                                      Object bean, int position, boolean usesPageExpose) {
        if (holder == null) {
            return;
        }
        if (TextUtils.equals(action, "list_expose") || (usesPageExpose && TextUtils.equals(action, "page_expose"))) {
            holder.onExpose(param);
        }
    }

    /**
     * The download holder of a card view (made once per view and kept on it), bound to the game
     * given (none hides its content).
     */
    public static LauncherOrDownloadVh bindDownloadVh(View itemView, AppLauncherInfo launcherInfo) {
        Object tag = itemView.getTag(R.id.tag_info_download_vh);
        LauncherOrDownloadVh vh = tag instanceof LauncherOrDownloadVh ? (LauncherOrDownloadVh) tag : null;
        if (vh == null) {
            vh = new LauncherOrDownloadVh(itemView);
            itemView.setTag(R.id.tag_info_download_vh, vh);
        }
        vh.bindLauncherInfo(launcherInfo, 0);
        return vh;
    }

    /**
     * The download holder of a card view bound to the game these fields name (in the order of
     * AppLauncherInfo's constructor, without its colours).
     */
    public static LauncherOrDownloadVh createLauncherOrDownloadVh(View itemView, String icon, String name, String desc,
            String reservedDesc, String reserveId, String packageName, String openScheme, String downloadUrl,
            String deepLink, String downloadTips, String installedActionText, String uninstalledActionText,
            String installConfirmImgV2, String openSchemeConfirmText, String uninterestedId, String detailIntent,
            boolean jumpAsBtn, long fileSize, String md5, String versionName, int versionCode, int downloadChannel,
            int isXriverEnable) {
        return bindDownloadVh(itemView, new AppLauncherInfo(icon, name, desc, reservedDesc, reserveId, packageName,
                openScheme, downloadUrl, deepLink, downloadTips, installedActionText, uninstalledActionText,
                installConfirmImgV2, openSchemeConfirmText, uninterestedId, detailIntent, jumpAsBtn, fileSize, md5,
                null, null, null, versionName, versionCode, downloadChannel, isXriverEnable));
    }

    /** Binds a reserve card's dividers (see InfoViewHelper.bindCardDividers). */
    public static void bindReserveCard(View topDivider, View bottomDivider, Map<String, Object> theme, int position) {
        InfoViewHelper.bindCardDividers(topDivider, bottomDivider, theme, position);
    }

    /** Passes the list's expose events to a card's download holder. */
    public static void dispatchDownloadBridge(LauncherOrDownloadVh holder, Object sender, String action, Object param,
                                              Object bean, int position) {
        dispatchBridge(holder, sender, action, param, bean, position, false);
    }

    /** The zone label is left out in the single-game builds, where every card is of that game. */
    public static boolean isZoneLabelHidden(View itemView) {
        return AppConfig2.isSubApp();
    }

    /** Sets the view's padding (a seek bar's padding widens the strip that takes its drags). */
    public static void applyPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            view.setPadding(left, top, right, bottom);
        }
    }

    /** Makes the view's touch area larger by px on each side. */
    public static void expandTouchArea(final View view, final int px) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(() -> {
            Rect rect = new Rect();
            view.getHitRect(rect);
            rect.inset(-px, -px);
            parent.setTouchDelegate(new TouchDelegate(rect, view));
        });
    }
}
