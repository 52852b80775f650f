/*
 * Static helpers for the new-version screens. Paired put/get methods store the tab config, report
 * source, since-version key, default tab id, selected item id and floating-header height in a
 * Bundle under fixed keys, so writer and reader must use the same pair. It also measures views at
 * full screen width, turns a view into a titled, footed, watermarked image and opens the share
 * dialog, builds a Gson aware of version items, and formats the endpoint URLs.
 */
package com.tencent.qt.qtl.activity.newversion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.dslist.base.ViewHolder;
import com.tencent.lol.info.version.R;
import com.tencent.qt.qtl.activity.newversion.pojo.BaseVersionItemData;
import com.tencent.qt.qtl.activity.newversion.pojo.TabCfg;
import com.tencent.share.dialog.ShareDialogHelper;
import com.tencent.wgx.utils.BitmapComposer;
import com.tencent.wgx.utils.ViewVisibilityUtils;

import java.util.ArrayList;
import java.util.Map;

public class NewVerUtils {

    private static final String KEY_TAB_CFG = "tab_cfg";
    private static final String KEY_REPORT_SOURCE = "report_source";
    private static final String KEY_SINCE_VERSION_KEY = "since_version_key";
    private static final String KEY_DEFAULT_TAB_ID = "default_tab_id";
    private static final String KEY_SELECTED_ITEM_ID = "selected_item_id";
    private static final String KEY_FLOATING_HEADER_ALWAYS_VISIBLE_PARTS_HEIGHT_SUM = "floating_header_always_visible_parts_height_sum";

    /**
     * Each put returns the same bundle so calls can chain, or null for a null bundle; each get
     * returns null, or the caller's default, for a null bundle.
     */
    public static Bundle putTabCfg(Bundle bundle, TabCfg tabCfg) {
        if (bundle == null) {
            return null;
        }
        bundle.putParcelable(KEY_TAB_CFG, tabCfg);
        return bundle;
    }

    public static TabCfg getTabCfg(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        return bundle.getParcelable(KEY_TAB_CFG);
    }

    /**
     * The enum is stored by name, so renaming a constant breaks bundles already saved; a null
     * reportSource throws NullPointerException at name().
     */
    public static Bundle putReportSource(Bundle bundle, NewVerReportHelper.ReportSource reportSource) {
        if (bundle == null) {
            return null;
        }
        bundle.putString(KEY_REPORT_SOURCE, reportSource.name());
        return bundle;
    }

    /**
     * A missing or unknown name makes valueOf throw; the exception is caught and null is returned.
     */
    public static NewVerReportHelper.ReportSource getReportSource(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        try {
            return NewVerReportHelper.ReportSource.valueOf(bundle.getString(KEY_REPORT_SOURCE));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bundle putSinceVersionKey(Bundle bundle, String sinceVersionKey) {
        if (bundle == null) {
            return null;
        }
        bundle.putString(KEY_SINCE_VERSION_KEY, sinceVersionKey);
        return bundle;
    }

    public static String getSinceVersionKey(Bundle bundle, String def) {
        if (bundle == null) {
            return def;
        }
        return bundle.getString(KEY_SINCE_VERSION_KEY, def);
    }

    public static Bundle putDefaultTabId(Bundle bundle, String tabId) {
        if (bundle == null) {
            return null;
        }
        bundle.putString(KEY_DEFAULT_TAB_ID, tabId);
        return bundle;
    }

    public static String getDefaultTabId(Bundle bundle, String def) {
        if (bundle == null) {
            return def;
        }
        return bundle.getString(KEY_DEFAULT_TAB_ID, def);
    }

    public static Bundle putSelectedItemId(Bundle bundle, String selectedItemId) {
        if (bundle == null) {
            return null;
        }
        bundle.putString(KEY_SELECTED_ITEM_ID, selectedItemId);
        return bundle;
    }

    public static String getSelectedItemId(Bundle bundle, String def) {
        if (bundle == null) {
            return def;
        }
        return bundle.getString(KEY_SELECTED_ITEM_ID, def);
    }

    public static Bundle putFloatingHeaderHeight(Bundle bundle, int heightSum) {
        if (bundle == null) {
            return null;
        }
        bundle.putInt(KEY_FLOATING_HEADER_ALWAYS_VISIBLE_PARTS_HEIGHT_SUM, heightSum);
        return bundle;
    }

    public static int getFloatingHeaderHeight(Bundle bundle, int def) {
        if (bundle == null) {
            return def;
        }
        return bundle.getInt(KEY_FLOATING_HEADER_ALWAYS_VISIBLE_PARTS_HEIGHT_SUM, def);
    }

    /**
     * Measures at exactly the screen width with unbounded height and returns {width, height}; for
     * example, content 2400 px tall on a 1080 px wide screen gives {1080, 2400}. The view is
     * measured only, not laid out.
     */
    public static int[] measureSize(View rootView) {
        rootView.measure(
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );
        return new int[]{ rootView.getMeasuredWidth(), rootView.getMeasuredHeight() };
    }

    /**
     * The context of rootView must be an Activity, because it is cast for the share dialog. Views
     * tagged with the mark_temp_hide_for_share string are hidden during capture; each one's
     * visibility is saved first so it can be restored exactly.
     */
    public static void shareViewAsImage(View rootView, String title) {
        Context context = rootView.getContext();

        // Step 1. 隐藏和share无关的View内容
        ArrayList<View> remarkedViews = new ArrayList<>();
        ViewVisibilityUtils.findViewsByTag(rootView, context.getResources().getString(R.string.mark_temp_hide_for_share), remarkedViews);
        Map<View, Integer> remarkedViewState = ViewVisibilityUtils.saveVisibility(remarkedViews);

        // 记录rootView的原始位置信息以便恢复
        int origLeft = rootView.getLeft();
        int origTop = rootView.getTop();

        ViewVisibilityUtils.setVisibility(remarkedViews, View.GONE);

        // Step 2. 添加标题
        ViewHolder titleViewHolder = ViewHolder.create(
                context, null, null, R.layout.layout_newver_share_title, 0);
        titleViewHolder.setText(R.id.title_view, title);
        // The title and footer are inflated with no parent and rendered straight to bitmaps.
        Bitmap shareTitle = new BitmapComposer()
                .fromView(titleViewHolder.getView())
                .build();
        // Step 3. 添加页脚
        ViewHolder footerViewHolder = ViewHolder.create(
                context, null, null, R.layout.layout_newver_share_footer, 0);

        Bitmap shareFooter = new BitmapComposer()
                .fromView(footerViewHolder.getView())
                .build();

        // Step 4. 对View进行截图
        rootView.measure(
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );
        // After the tagged views collapse, the view is measured and laid out at 0,0 so the capture
        // takes its full height.
        rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
        Bitmap bmp = new BitmapComposer().fromView(rootView).build();

        // The capture goes in at the title's height and the footer at the title's height plus the
        // capture's height, e.g. 120 and 120+2000=2120. bmp.getHeight() is read before bmp is
        // reassigned, so it is the capture's height.
        bmp = new BitmapComposer()
                .fromBitmap(shareTitle)
                .append(bmp, 0, 0, 0, 0, shareTitle.getHeight())
                .append(shareFooter, 0, 0, 0, 0, shareTitle.getHeight() + bmp.getHeight())
                .watermark(context.getResources().getDrawable(R.drawable.share_mark), 3)
                .build();

        // Step 5. 恢复被隐藏的View
        ViewVisibilityUtils.restoreVisibility(remarkedViewState);
        // Restoring visibility changes the content, so the view is measured again and laid back at
        // its original left and top, undoing the temporary layout at 0,0.
        rootView.measure(
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );
        rootView.layout(
                origLeft, origTop,
                origLeft + rootView.getMeasuredWidth(), origTop + rootView.getMeasuredHeight()
        );

        // Step 6. 分享
        ShareDialogHelper.showImageDialog((Activity) context, bmp);
    }

    /**
     * Registers the type adapter factory from BaseVersionItemData so those items are read and
     * written through it; serializeNulls writes null fields out explicitly.
     */
    public static Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapterFactory(BaseVersionItemData.buildTypeAdapterFactory())
                .serializeNulls()
                .create();
    }

    /**
     * The value is inserted without encoding, a null becomes empty, and $PROTO_VERSION$ is left in
     * the string as it is.
     */
    public static String buildVerInfoUrl(String versionKey) {
        return String.format(
                "https://api.example/go/hero_group/verInfo?ver=%s&plat=android&version=$PROTO_VERSION$",
                StringUtils.null2Length0(versionKey));
    }

    /**
     * Same format as buildVerInfoUrl but on the verTabList path, keyed by ver.
     */
    public static String buildVerTabListUrl(String versionKey) {
        return String.format(
                "https://api.example/go/hero_group/verTabList?ver=%s&plat=android&version=$PROTO_VERSION$",
                StringUtils.null2Length0(versionKey));
    }

    /**
     * Differs from buildVerTabListUrl only in naming the parameter startver.
     */
    public static String buildStartVerTabListUrl(String versionKey) {
        return String.format(
                "https://api.example/go/hero_group/verTabList?startver=%s&plat=android&version=$PROTO_VERSION$",
                StringUtils.null2Length0(versionKey));
    }

    /**
     * The area id is formatted as a decimal number, e.g. 5 gives areaid=5.
     */
    public static String buildVerHistoryUrl(int areaId) {
        return String.format(
                "https://api.example/go/hero_group/verHistory?areaid=%s&plat=android&version=$PROTO_VERSION$",
                areaId);
    }

    /**
     * Returns an empty string for an empty or null base. Otherwise it adds the parameters with &
     * when baseUrl already contains ? and with ? when it does not; e.g. base list?x=1, area 5 and
     * cursor null give list?x=1&areaid=5&next_cursor=&plat=android&version=$PROTO_VERSION$.
     */
    public static String buildHistoryPageUrl(String baseUrl, int areaId, String nextCursor) {
        if (TextUtils.isEmpty(baseUrl)) {
            return "";
        }
        if (baseUrl.contains("?")) {
            return String.format(
                    "%s&areaid=%s&next_cursor=%s&plat=android&version=$PROTO_VERSION$",
                    baseUrl, areaId, StringUtils.null2Length0(nextCursor)
            );
        } else {
            return String.format(
                    "%s?areaid=%s&next_cursor=%s&plat=android&version=$PROTO_VERSION$",
                    baseUrl, areaId, StringUtils.null2Length0(nextCursor)
            );
        }
    }

    /**
     * Callback for a click on an item of type T.
     */
    public interface ItemClickListener<T> {

        void onClickItem(T item);

    }
}
