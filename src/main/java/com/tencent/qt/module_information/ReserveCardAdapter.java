/*
 * Adapts the reserve card contract for the information module. Request headers come from the
 * provider registered with InformationManager, and the layout and divider ids come from this
 * module's resources. Binding and download view holder creation are forwarded to
 * InformationCardFactory.
 */
package com.tencent.qt.module_information;

import android.view.View;

import com.tencent.mlol.download.extend.vh.LauncherOrDownloadVh;
import com.tencent.qt.module_information.view.InformationCardFactory;
import com.tencent.video_center.card.ReserveCardDelegate;

import java.util.Map;

public class ReserveCardAdapter implements ReserveCardDelegate {
    @Override
    public Map<String, String> getRequestHeaders(String url, boolean isApk) {
        InformationManager.RequestHeaderProvider requestHeaderProvider = InformationManager.getReqHeaderProvider();
        // When no header provider is registered, null is returned rather than an empty map, so
        // callers must handle null.
        if (requestHeaderProvider != null) {
            return requestHeaderProvider.getReqHeaders(url, isApk);
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_info_download_reverse;
    }

    @Override
    public int getTopDividerId() {
        return R.id.card_reserve_top_divider;
    }

    @Override
    public int getBottomDividerId() {
        return R.id.card_reserve_bottom_divider;
    }

    @Override
    public void bindCard(View view, View view2, Map<String, Object> map, int i) {
        InformationCardFactory.bindReserveCard(view, view2, map, i);
    }

    @Override
    public LauncherOrDownloadVh createDownloadVh(View view, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12, String str13, String str14, String str15, String str16, long j, String str17, String str18, int i, int i2, int i3) {
        // All arguments are forwarded in order, with a fixed false inserted between str16 and j.
        return InformationCardFactory.createLauncherOrDownloadVh(view, str, str2, str3, str4, str5, str6, str7, str8, str9, str10, str11, str12, str13, str14, str15, str16, false, j, str17, str18, i, i2, i3);
    }
}
