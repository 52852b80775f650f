/*
 * Hosts a zone's tabbed feed page under a collapsing header, with a summary child fragment, a
 * themed background and pull-to-refresh. requestConfig posts the key parameter as the body to the
 * game_channel endpoint, and parseTabConfig parses the response into ZoneInfoConfigRsp. When
 * parsing fails, it builds fallback tabs from the same key. configRsp is shared state: it feeds
 * the summary fragment, decides whether the first refresh indicator shows, and suppresses the
 * empty state while it has feedsInfo. Pull-to-refresh reloads the config and, after the first
 * load, also refreshes the child tab fragments.
 */
package com.tencent.qt.module_information.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.base.route.api.RouteInfo;
import com.tencent.common.log.Logger2;
import com.tencent.common.mvvm.SimpleStateView;
import com.tencent.common.mvvm.state.PageState;
import com.tencent.common.mvvm.state.StateView;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.net.header.HttpHeaders;
import com.tencent.container.fragment.helper.TabFragmentHelper;
import com.tencent.container.refresh.Refreshable;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.qt.module_information.R;
import com.tencent.qt.module_information.data.entity.ZoneInfoConfigRsp;
import com.tencent.qt.qtl.mvvm.StateViewHelper;
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragment;
import com.tencent.wegamex.components.refreshlayout.WGSmartRefreshLayout;
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@RouteInfo("valpage://news_zone_tab?configKey=news_lol_zone")
public class ZoneInfoHomeFragment extends SimpleTabFragment<ModeTabInfo, ZoneInfoConfigRsp> implements Refreshable {

    private AppBarLayout appBarLayout;
    private View collapseLayout;
    private int backgroundColor;
    private String backgroundImageUrl;
    private ZoneInfoConfigRsp configRsp;
    private View pagerIndicator;
    private View rootView;
    /**
     * Set by the first refresh trigger, or at view creation when config is already present;
     * refresh() does nothing until then.
     */
    private boolean initialLoaded;
    private WGSmartRefreshLayout refreshLayout;
    private ZoneInfoSummaryFragment summaryFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zone_info_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pagerIndicator = view.findViewById(R.id.pager_indicator);
        collapseLayout = view.findViewById(R.id.collapse_layout);
        initRefreshLayout(view);
        initSummaryAndBackground(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is created once and returned again on later calls, so views looked up in
        // onViewCreated keep pointing at the same hierarchy.
        if (rootView == null){
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    public boolean refresh() {
        // Needs appBarLayout, which initSummaryAndBackground assigns only when a background image
        // URL and its view exist; without them this call has no effect. The method returns false
        // in every case.
        if (initialLoaded && refreshLayout != null && appBarLayout != null) {
            appBarLayout.setExpanded(true);
            refreshLayout.setRefreshing(true);
        }
        return false;
    }

    @Override
    public boolean onTabsLoaded(List list) {
        if (pagerIndicator != null && collapseLayout != null){
            // Two or more tabs show the indicator and reserve tab_height as the collapsed header's
            // minimum height. Zero or one tab hides the indicator and lets the header collapse
            // fully.
            if (list != null && list.size() > 1){
                pagerIndicator.setVisibility(View.VISIBLE);
                collapseLayout.setMinimumHeight(collapseLayout.getContext().getResources().getDimensionPixelSize(R.dimen.tab_height));
            }else {
                pagerIndicator.setVisibility(View.GONE);
                collapseLayout.setMinimumHeight(0);
            }
        }
        return super.onTabsLoaded(list);
    }

    protected void initSummaryAndBackground(View view){
        View zoneSummary = view.findViewById(R.id.zone_info_summary);
        if (zoneSummary != null) {
            // The summary goes in as a child fragment in zone_info_summary. configRsp may still be
            // null here; the summary then gets null feeds info until refreshSummary runs after
            // parsing.
            summaryFragment = (ZoneInfoSummaryFragment) Fragment.instantiate(getContext(), ZoneInfoSummaryFragment.class.getName());
            summaryFragment.setFeedsInfo(configRsp != null ? configRsp.feedsInfo : null);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.zone_info_summary, summaryFragment);
            // commitAllowingStateLoss commits even after the host's state is saved, where a plain
            // commit would throw.
            transaction.commitAllowingStateLoss();
        }

        String pageTheme = getParam("pageTheme", "");
        if (!TextUtils.isEmpty(pageTheme)){
            try {
                // pageTheme is JSON with optional pageBackgroundImage and pageBackgroundColor
                // strings, the color in a form such as "#RRGGBB". A malformed document, a
                // non-string value or a color that Color.parseColor rejects is logged.
                Map map = GsonUtils.fromJson(pageTheme, HashMap.class);
                backgroundImageUrl = map != null ? (String) map.get("pageBackgroundImage") : null;
                String backgroundColorValue = map != null ? (String) map.get("pageBackgroundColor") : null;
                if (!TextUtils.isEmpty(backgroundColorValue)) {
                    backgroundColor = Color.parseColor(backgroundColorValue);
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        final ImageView backgroundView = view.findViewById(R.id.feed_bg);
        if (!TextUtils.isEmpty(backgroundImageUrl) && backgroundView != null){
            ImageLoader3.loadBitmap(getContext(), backgroundImageUrl, new CustomTarget() {
                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    applyBitmap((Bitmap) resource, transition);
                }

                public void applyBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    // The load can finish after the fragment is destroyed, and the bitmap is
                    // discarded in that case.
                    if (isDestroyed()) {
                        return;
                    }
                    if (bitmap != null){
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        if (width > 0 && height > 0 && backgroundView.getLayoutParams() != null){
                            // Keeps the image's aspect ratio at width ScreenUtils.getScreenWidth(). For example,
                            // ScreenUtils.getScreenWidth()=1080 with a 750x500 bitmap gives 1080*500/750 = 720.
                            // Multiplying first avoids losing precision in the integer division.
                            backgroundView.getLayoutParams().height = ScreenUtils.getScreenWidth() *height / width;
                        }
                        backgroundView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
           
            appBarLayout = view.findViewById(R.id.app_bar_layout);
            if (appBarLayout != null) {
                // On each offset change, syncBackgroundOffset moves the background image along
                // with the collapsing header.
                appBarLayout.addOnOffsetChangedListener((AppBarLayout appBarLayout, int verticalOffset) -> syncBackgroundOffset(backgroundView, appBarLayout, verticalOffset));
            }
        }
        // backgroundColor stays 0 when no valid color was given, and 0 means no color is applied.
        // A color that parses to 0, such as fully transparent black, is skipped as well.
        if (backgroundColor != 0) {
            view.setBackgroundColor(backgroundColor);
        }
    }

    private static void syncBackgroundOffset(ImageView backgroundView, AppBarLayout appBarLayout, int verticalOffset) {
        // AppBarLayout reports 0 when fully expanded and negative values as it collapses. With the
        // clamp to at most 0, an offset of -120 moves the image up 120 pixels, and a positive
        // value leaves it at 0.
        float offset = Math.min(verticalOffset, 0);
        backgroundView.setY(offset);
    }

    @Override
    protected TabConfigRsp parseTabConfig(String result) {
        // Reset first so that a failed parse cannot leave the previous config in place.
        configRsp = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                configRsp = ZoneInfoConfigRsp.parse(new JSONObject(result));
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        // Fallback when the response is empty or cannot be parsed: tabs are built from the key
        // parameter, and configRsp stays null if that gives no tabs.
        if (configRsp == null) {
            List<ModeTabInfo> tabInfoList = parseTabs(getParam("key", ""));
            if (!ObjectUtils.isEmpty(tabInfoList)) {
                configRsp = new ZoneInfoConfigRsp();
                configRsp.tabs = tabInfoList;
            }
        }
        // The summary update is handed to ThreadManager's executor instead of running inline, and
        // it reads configRsp when it runs.
        ThreadManager.getInstance().getExecutor().execute(this::refreshSummary);
        return configRsp;
    }

    private void refreshSummary() {
        if (summaryFragment != null) {
            summaryFragment.setFeedsInfo(configRsp != null ? configRsp.feedsInfo : null);
        }
    }

    private static List<ModeTabInfo> parseTabs(String key) {
        // An empty key gives null. Otherwise the result is a list, and it stays empty unless the
        // key's game field equals "lgame", which adds a single fixed tab.
        if (TextUtils.isEmpty(key)) return null;
        List<ModeTabInfo> tabInfoList = new ArrayList<>();
        String game = null;
        try {
            Map map = GsonUtils.fromJson(key, Map.class);
            // A failure anywhere in this parse, including a null map, is caught and leaves game
            // null, which gives an empty list.
            game = map.get("game") instanceof String ? (String) map.get("game") : null;
        } catch (Exception e) {
            Logger2.logException(e);
        }

        if (TextUtils.equals(game, "lgame")) {
            tabInfoList.add(new ModeTabInfo(null,
                    "valpage://feeds/user_center?zone=$ZONE$&forbidNotInterest=1&view_type=child_page&urls=%5B%22https%3A%2F%2Fnews.example%2Fgo%2Fmlol_news%2Ftag_feeds%3Ftagids%3D" + "114661" + "%5Cu0026typeids%3D1%2C2%5Cu0026zone%3D%24ZONE%24%5Cu0026logic%3Dor%5Cu0026source%3Dweb_pc%5Cu0026biz%3D166%22%5D",
                    null, "热门"));
        }
        return tabInfoList;
    }

    private void initRefreshLayout(View view){
        refreshLayout = view.findViewById(R.id.refreshLayout);
        if (refreshLayout != null) {
            FragmentManager fm = getChildFragmentManager();
            refreshLayout.setOnRefreshListener((OnRefreshListener) api -> onRefreshTriggered(fm, api));
            // With no config yet, the refresh indicator shows at once. With config already parsed,
            // the page counts as loaded, and the first pull also refreshes the children.
            if (configRsp == null) {
                refreshLayout.setRefreshing(true);
            }else{
                initialLoaded = true;
            }
        }
    }

    private void onRefreshTriggered(FragmentManager fm, RefreshLayout api) {
        // The first trigger only reloads the config and marks the page loaded. Later triggers also
        // refresh every child tab fragment through the child FragmentManager.
        reload();
        if (!initialLoaded){
            initialLoaded = true;
            return;
        }
        if (fm != null) {
            TabFragmentHelper.refreshFragments(fm);
        }
    }

    @Override
    public void onLoadingChanged(Boolean event) {
        super.onLoadingChanged(event);
        // Any value but TRUE, including null, ends both the refresh and the load-more indicators.
        if (refreshLayout != null && !Boolean.TRUE.equals(event)){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected StateView createStateView(View view, LifecycleOwner lifecycleOwner) {
        return new SimpleStateView(view, lifecycleOwner){
            @Override
            public void onStateChanged(PageState state) {
                // An empty state is cleared when the config carries feedsInfo, so a page with
                // summary data is not shown as empty.
                if (state != null && state.isEmpty() && configRsp != null && !ObjectUtils.isEmpty(configRsp.feedsInfo)){
                    state.setEmpty(false);
                }
                StateViewHelper.applyState(state, this);
            }
        };
    }

    @Override
    protected Bundle createTabArguments(Bundle args, ModeTabInfo tabInfo, int position) {
        Bundle bundle = super.createTabArguments(args, tabInfo, position);
        if (bundle == null){
            // A null bundle from the base class is replaced so that the flags below can always be
            // set.
            bundle = new Bundle();
        }

        // Every child tab gets both disableRefresh and noRefresh as "1". Refreshing the children
        // is driven from onRefreshTriggered.
        bundle.putString("disableRefresh", "1");
        bundle.putString("noRefresh", "1");
        return bundle;
    }

    @Override
    protected boolean isCacheEnabled() {
        // Caching of the tab config is turned off for this page.
        return false;
    }

    @Override
    protected String getConfigUrl() {
        return AppConfig2.buildUrl("https://" + AppConfig2.host + "/go/zone/v2/game_channel");
    }

    @Override
    protected void requestConfig(String postUrl, HttpProtocol.Callback callback) {
        // The raw key parameter string is the JSON body, posted with headers for AppConfig2.host.
        // A missing key sends an empty string.
        HttpProtocolUtils.postJson(postUrl, HttpHeaders.forHost(AppConfig2.host), getParam("key", ""), callback);
    }
}
