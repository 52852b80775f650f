/*
 * Shows one game version's landing page: a cover header with version details, a pinned tab bar,
 * and a pager in which each tab hosts an item list fragment. The intent's data URI supplies the
 * version key, the tab to open first and an item to highlight. onCreate parses that URI, wires the
 * views in bindViews, then calls loadVersionData. loadVersionData fetches the version info and the
 * tab list over HTTP; each response is parsed off the UI thread and handed back on it through a
 * RequestCallback, and when no key was given the tab request waits for the key in the version
 * info. Pull-to-refresh reruns the load and stretches the cover while the header is dragged.
 */
package com.tencent.qt.qtl.activity.newversion;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.net.header.HttpHeaders;
import com.tencent.container.net.url.UrlEncoder;
import com.tencent.container.page.activity.LolActivity;
import com.tencent.container.page.activity.title.TitleBarHelper;
import com.tencent.container.page.activity.title.TitleBarUtils;
import com.tencent.dslist.TabPage;
import com.tencent.dslist.TabPagerAdapter;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.legacy.ui.component.SimpleCoordinatorLayout;
import com.tencent.lego.factory.LegoItemFactory;
import com.tencent.lol.info.version.R;
import com.tencent.mlol.base.ui.empty.EmptyStateView;
import com.tencent.qt.qtl.activity.newversion.item.HeroVersionItem;
import com.tencent.qt.qtl.activity.newversion.item.SkinVersionItem;
import com.tencent.qt.qtl.activity.newversion.bean.HeroVersionBean;
import com.tencent.qt.qtl.activity.newversion.bean.SkinVersionBean;
import com.tencent.qt.qtl.activity.newversion.model.NewVerGetAllVersionItemListProxy;
import com.tencent.qt.qtl.activity.newversion.pojo.TabCfg;
import com.tencent.qt.qtl.activity.newversion.pojo.VersionBasicInfo;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegame.common.mta.SafeProperties;
import com.tencent.wegamex.components.ratio.RatioRelativeLayout;
import com.tencent.wegamex.components.refreshlayout.WGLoadingHeader;
import com.tencent.wegamex.components.refreshlayout.WGSmartRefreshLayout;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.toast.ToastUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新版本-首页
 */
public class NewVerMainActivity extends LolActivity
{
    private final String logTag = String.format("", "newver", getClass().getSimpleName());

    /**
     * Query parameters read from the launching URI by parseIntent, each null when its parameter is
     * absent. An empty versionKey makes loadVersionData take the key from the version info
     * response instead.
     */
    private String versionKey;
    /**
     * Id of the tab to open on the first load; selectedItemId is passed only to the fragment of
     * that tab.
     */
    private String defaultTabId;
    private String selectedItemId;

    private SimpleCoordinatorLayout coordinatorLayout;
    private WGSmartRefreshLayout refreshLayout;

    private View versionContainerView;
    private RatioRelativeLayout coverContainerView;
    /**
     * Cover rest size, measured once in setupCoverRatio; the cover returns to it when the refresh
     * header is not pulled. coverRatio is the height-to-width ratio read from resources.
     */
    private int coverHeight = 0;
    private int coverWidth = 0;
    private float coverRatio = 0f;

    private ViewPager viewPager;
    private com.viewpagerindicator.PageIndicator pageIndicatorView;
    /**
     * Holds one TabPage per tab config; all its tabs are replaced on every successful tab load.
     */
    private TabPagerAdapter tabAdapter;

    private View emptyContainerView;
    private EmptyStateView emptyStateHelper;

    /**
     * Returns false only when there is no intent, no data URI or an exception. Missing parameters
     * still return true with null fields, so a URI without version_key is accepted and its key is
     * later resolved from the server.
     */
    private boolean parseIntent()
    {
        try
        {
            Intent intent = getIntent();
            if (intent == null) return false;

            Uri intentData = intent.getData();
            if (intentData == null) return false;

            versionKey = intentData.getQueryParameter("version_key");
            defaultTabId = intentData.getQueryParameter("default_tab_id");
            selectedItemId = intentData.getQueryParameter("selected_item_id");
            Logger2.info(logTag, String.format(
                    "[parseIntent] versionKey=%s, defaultTabId=%s, selectedItemId=%s",
                    versionKey, defaultTabId, selectedItemId));

            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Every tab gets this same source, which buildTabItems stores in each fragment's arguments.
     */
    private NewVerReportHelper.ReportSource getReportSource()
    {
        return  NewVerReportHelper.ReportSource.THE_VERSION_MAIN_PAGE;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_newver_the_ver_main;
    }

    @Override
    protected void onCreate()
    {
        super.onCreate();
        boolean parseOk = parseIntent();
        Logger2.info(logTag, String.format("[onCreate] parseIntent=%s", parseOk));
        // Without a data URI there is nothing to load, so the activity closes before any view is
        // bound.
        if(!parseOk)
        {
            finish();
            return;
        }

        // Maps bean classes to the list item views that render them. They are registered before
        // the first load so the tab fragments can build rows for hero and skin beans.
        LegoItemFactory.getInstance().register(HeroVersionBean.class, HeroVersionItem::new);
        LegoItemFactory.getInstance().register(SkinVersionBean.class, SkinVersionItem::new);

        bindViews(getWindow().getDecorView());
        // isRefresh true shows the full-page loading state and opens the default tab.
        loadVersionData(versionKey, true);
    }

    @Override
    protected void initTitle()
    {
        super.initTitle();
        setTitle("");
        enableBackBarButton();
        TitleBarHelper.applyDefaultStyle(getTitleView());
    }

    private void bindViews(final View decorView)
    {
        refreshLayout = decorView.findViewById(R.id.smart_refresh_layout);
        coordinatorLayout = decorView.findViewById(R.id.simple_coordinator_layout);
        // The coordinator stacks a header that scrolls away, a tab bar that stays pinned, and the
        // pager content. The pinned part is padded by the status bar height so that it sits below
        // the status bar.
        coordinatorLayout.setFloatingView(R.layout.layout_newver_the_ver_header);
        coordinatorLayout.setFixedView(R.layout.layout_newver_the_ver_tab_bar);
        coordinatorLayout.setContentView(R.layout.layout_newver_the_ver_content);
        coordinatorLayout.setFixedPaddingTop(com.blankj.utilcode.util.BarUtils.getStatusBarHeight());
        coordinatorLayout.setAppBarLayoutChangeListener(new SimpleCoordinatorLayout.AppBarLayoutChangeListener()
        {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int offset)
            {
                // The offset divided by the total scroll range tells how far the header has
                // collapsed; that fraction drives the title bar alpha.
                float fraction = (float)offset / appBarLayout.getTotalScrollRange();
                NewVerMainActivity.this.onScrollFractionChanged(fraction);
            }
        });

        // 活动内容区便捷引用
        coverContainerView = decorView.findViewById(R.id.cover_container_view);
        emptyContainerView = decorView.findViewById(R.id.main_empty_container_view);
        versionContainerView = decorView.findViewById(R.id.version_container_view);
        pageIndicatorView = decorView.findViewById(R.id.page_indicator_view);
        viewPager = decorView.findViewById(R.id.viewpager);

        // Pull-to-refresh reloads with isRefresh false, so the empty-state loader is not shown and
        // the current tab is kept.
        refreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout layout)
            {
                loadVersionData(versionKey, false);
            }
        });

        // The loading header starts hidden and becomes visible only while it is dragged, in
        // onHeaderMoving inside setupCoverRatio.
        WGLoadingHeader loadingHeader = new WGLoadingHeader(refreshLayout.getContext());
        loadingHeader.getView().setVisibility(View.INVISIBLE);
        refreshLayout.setRefreshHeader(loadingHeader);

        emptyStateHelper = new EmptyStateView(emptyContainerView);
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        // The indicator takes over the pager's page-change callbacks, so tab selection is observed
        // through the indicator's listener.
        pageIndicatorView.setViewPager(viewPager);
        pageIndicatorView.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {
            }

            @Override
            public void onPageSelected(int i)
            {

                // Each tab selection sends a trace event with the tab title and, when it is known,
                // the version key.
                SafeProperties pro = new SafeProperties();
                pro.put("tab_name", tabAdapter.getPageTitle(i));
                if(ObjectUtils.isNotEmpty(versionKey))
                {
                    pro.put("version_key", versionKey);
                }
                MtaHelper.traceEvent("62028", 3100, pro);
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {
            }
        });

        // Uses refreshLayout and coverContainerView, so it must run after both are bound.
        setupCoverRatio();
    }

    /**
     * Records the cover's measured rest size and its height-to-width ratio, then registers the
     * refresh listener that stretches the cover and fades the loading header during a pull.
     */
    private void setupCoverRatio()
    {
        // The returned array is read as width at index 0 and height at index 1.
        int[] whArr = NewVerUtils.measureSize(coverContainerView);
        coverHeight = whArr[1];
        coverWidth = whArr[0];

        TypedValue outValue = new TypedValue();
        Utils.getApp().getResources().getValue(R.dimen.newver_the_ver_h_w_ratio, outValue, true);
        coverRatio = outValue.getFloat();
        refreshLayout.setOnMultiListener(new OnMultiListener()
        {
            @Override
            public void onHeaderFinish(RefreshHeader refreshHeader, boolean successful)
            {
                // Hides the loading header again once a refresh ends, so it does not stay drawn
                // over the cover.
                if(refreshHeader instanceof WGLoadingHeader)
                {
                    ((WGLoadingHeader) refreshHeader).getView().setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState)
            {
                // These end states also hide the header, which covers pulls that end without a
                // completed refresh.
                if(newState == RefreshState.RefreshFinish ||
                        newState == RefreshState.PullUpCanceled ||
                        newState == RefreshState.LoadFinish ||
                        newState == RefreshState.None)
                {
                    if(layout.getRefreshHeader() instanceof WGLoadingHeader){
                        ((WGLoadingHeader)layout.getRefreshHeader()).getView().setVisibility(View.INVISIBLE);
                    }

                }
            }

            @Override
            public void onRefresh(RefreshLayout layout)
            {

            }

            @Override
            public void onHeaderReleased(RefreshHeader refreshHeader, int height, int maxDragHeight)
            {

            }

            @Override
            public void onHeaderMoving(RefreshHeader refreshHeader, boolean isDragging, float percent, int offset,
                          int headerHeight, int maxDragHeight)
            {
                // The header fades in with the pull: a percent of 0.5 gives alpha 0.5, and any
                // overshoot past 1 is clamped to fully opaque.
                if(refreshHeader instanceof WGLoadingHeader) {
                    ((WGLoadingHeader)refreshHeader).getView().setVisibility(View.VISIBLE);
                    ((WGLoadingHeader)refreshHeader).getView().setAlpha((percent > 1) ? 1 : percent);
                }

                // The cover grows by the pull offset, and its width follows the ratio. Example:
                // coverHeight 400, offset 100 and coverRatio 0.5 give height 500 and width 500 /
                // 0.5 = 1000. At offset 0 the cover snaps back to the measured 400 and coverWidth.
                ViewGroup.LayoutParams params = coverContainerView.getLayoutParams();
                params.height = coverHeight + ((offset != 0) ? offset : 0);
                params.width = (offset == 0) ? coverWidth
                        : (int)((params.height) / coverRatio);
                // The new params take effect only on the next layout pass, which this call
                // requests.
                coverContainerView.requestLayout();
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader refreshHeader, int i, int i1)
            {

            }

            @Override
            public void onLoadMore(RefreshLayout layout)
            {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter refreshFooter, int i, int i1)
            {

            }

            @Override
            public void onFooterMoving(RefreshFooter refreshFooter, boolean isDragging, float v, int i, int i1, int i2)
            {

            }

            @Override
            public void onFooterReleased(RefreshFooter refreshFooter, int i, int i1)
            {

            }

            @Override
            public void onFooterFinish(RefreshFooter refreshFooter, boolean successful)
            {

            }
        });

    }

    /**
     * Loads the header info and the tab list. With a known key both requests start at once. With
     * an empty key, the tab request is issued only from the version info success callback, using
     * the key the server returns. isRefresh true gives the full-page loader and selects the
     * default tab; isRefresh false reloads silently and keeps the current tab.
     */
    private void loadVersionData(String versionKey, final boolean isRefresh)
    {
        // When offline, the load stops before any request is made; showError also stops the
        // refresh animation.
        if (!NetworkUtils.isConnected())
        {
            showError(-8002);
            return;
        }

        if (isRefresh)
        {
            showLoading();
        }

        final RequestCallback<List<TabCfg>> tabCallback = new RequestCallback<List<TabCfg>>()
        {
            @Override
            public void onSuccess(List<TabCfg> tabCfgList)
            {
                // Callbacks can arrive after the activity is gone, so each one checks isDestroyed
                // before touching views.
                if (isDestroyed())
                {
                    return;
                }

                // A null list, which requestTabList delivers for a missing data array, is treated
                // like an empty one and shown as error code 0.
                if (com.blankj.utilcode.util.CollectionUtils.isEmpty(tabCfgList))
                {
                    showError(0);
                    return;
                }

                hideEmptyView();

                // 设置ViewPager数据源
                tabAdapter.setTabs(buildTabItems(tabCfgList));
                viewPager.setOffscreenPageLimit(tabCfgList.size());  // 保持所有Tab页都缓存

                // 设置PageIndicator
                pageIndicatorView.notifyDataSetChanged();
                // A first load opens the tab that TabCfg.getDefaultTabIdx picks for defaultTabId;
                // a pull-to-refresh keeps whatever tab the pager was showing.
                int firstShownIdx = isRefresh
                        ? TabCfg.getDefaultTabIdx(tabCfgList, defaultTabId)
                        : viewPager.getCurrentItem();
                pageIndicatorView.setCurrentItem(firstShownIdx);
            }

            @Override
            public void onFail(int errCode, String errMsg)
            {
                if (isDestroyed())
                {
                    return;
                }

                showError(errCode);
            }
        };

        requestVersionInfo(versionKey, new RequestCallback<VersionBasicInfo>()
        {
            @Override
            public void onSuccess(VersionBasicInfo versionBasicInfo)
            {
                if (isDestroyed())
                {
                    return;
                }

                bindVersionInfo(versionBasicInfo, versionContainerView);
                // When no key was passed, the tab list needs this response's key, so the tab list
                // is requested only here.
                if (TextUtils.isEmpty(versionKey))
                {
                    requestTabList(versionBasicInfo.getVersionKey(), tabCallback);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg)
            {
                if (isDestroyed())
                {
                    return;
                }

                // On failure the header is still bound, using an empty VersionBasicInfo. The
                // page-level error is shown only when no key was passed, because then no tab
                // request will follow; with a key, the tab request that already started decides
                // what the page shows.
                bindVersionInfo(new VersionBasicInfo(), versionContainerView);
                if (TextUtils.isEmpty(versionKey))
                {
                    showError(errCode);
                }
            }
        });

        if (!TextUtils.isEmpty(versionKey))
        {
            requestTabList(versionKey, tabCallback);
        }
    }

    private void showLoading()
    {
        emptyContainerView.setVisibility(View.VISIBLE);
        emptyStateHelper.showLoading();
    }

    /**
     * Shows the error state with a retry button. The retry reruns a full load (isRefresh true)
     * with the current versionKey, and any running pull-to-refresh animation is ended.
     */
    private void showError(int errorCode)
    {
        emptyContainerView.setVisibility(View.VISIBLE);
        if (!NetworkUtils.isConnected())
        {
            ToastUtil.show("");
        }

        emptyStateHelper.showError(errorCode, new SafeClickListener()
        {
            @Override
            protected void onSafeClick(View view)
            {
                loadVersionData(versionKey, true);
            }
        });
        refreshLayout.setRefreshing(false);
    }

    /**
     * Reveals the content after a successful tab load and ends any running pull-to-refresh.
     */
    private void hideEmptyView()
    {
        emptyContainerView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }

    /**
     * GETs the version info with cookies. The response is parsed on the HTTP callback's thread and
     * the outcome is posted to the UI thread. A result of 0 with a parsable data object counts as
     * success; any other result reaches cb.onFail with the server's msg field. JSON exceptions are
     * only logged.
     */
    private void requestVersionInfo(String versionKey, final RequestCallback<VersionBasicInfo> cb)
    {
        String reqUrl = NewVerUtils.buildVerInfoUrl(versionKey);
        reqUrl = AppConfig2.appendCommonParams(UrlEncoder.encode(reqUrl));
        HttpProtocolUtils.getWithCookies(reqUrl, HttpHeaders.create(), new HttpProtocol.Callback()
        {
            @Override
            public void onFinished(HttpProtocol.ErrorCode errorCode, HttpProtocol.Response response)
            {
                if (errorCode != HttpProtocol.ErrorCode.Succeeded || response == null)
                {
                    return;
                }

                // Decodes the response with the platform default charset, which on Android is
                // UTF-8.
                Charset charset = Charset.defaultCharset();
                String respContent = response.asText(charset);

                try
                {
                    JSONObject respJson = new JSONObject(respContent);
                    // A missing result field defaults to -1, so it counts as a failure.
                    int result = respJson.optInt("result", -1);
                    JSONObject beanJson = respJson.optJSONObject("data");

                    if (result == 0)
                    {
                        VersionBasicInfo versionBasicInfo = GsonUtils.fromJson(beanJson.toString(), VersionBasicInfo.class);
                        if (versionBasicInfo != null)
                        {
                            // The result is posted to the UI thread because the receiving
                            // callbacks update views.
                            ThreadUtils.runOnUiThread(() -> deliverVersionInfo(cb, versionBasicInfo));
                        }
                    }
                    else
                    {
                        ThreadUtils.runOnUiThread(() -> deliverFailure(cb, result, respJson));
                    }
                }
                catch (Exception e)
                {
                    Logger2.error(e);
                }
            }

            private void deliverVersionInfo(final RequestCallback<VersionBasicInfo> cb, final VersionBasicInfo versionBasicInfo)
            {
                cb.onSuccess(versionBasicInfo);
            }

            private void deliverFailure(final RequestCallback<VersionBasicInfo> cb, final int result, final JSONObject respJson)
            {
                cb.onFail(result, respJson.optString("msg"));
            }
        });
    }

    /**
     * Follows the same request flow as requestVersionInfo, but data is a JSON array. It is parsed
     * into TabCfg objects through a TypeToken so that Gson keeps the list's element type.
     */
    private void requestTabList(String versionKey, final RequestCallback<List<TabCfg>> cb)
    {
        String reqUrl = NewVerUtils.buildVerTabListUrl(versionKey);
        reqUrl = AppConfig2.appendCommonParams(UrlEncoder.encode(reqUrl));
        HttpProtocolUtils.getWithCookies(reqUrl, HttpHeaders.create(), new HttpProtocol.Callback()
        {
            @Override
            public void onFinished(HttpProtocol.ErrorCode errorCode, HttpProtocol.Response response)
            {
                if (errorCode != HttpProtocol.ErrorCode.Succeeded || response == null)
                {
                    return;
                }

                Charset charset = Charset.defaultCharset();
                String respContent = response.asText(charset);

                try
                {
                    JSONObject respJson = new JSONObject(respContent);
                    int result = respJson.optInt("result", -1);
                    JSONArray beanArrJson = respJson.optJSONArray("data");

                    if (result == 0)
                    {
                        // An absent data array is reported as success with a null list, which the
                        // tab callback turns into the empty error state.
                        if(beanArrJson == null || TextUtils.isEmpty(beanArrJson.toString()))
                        {
                            ThreadUtils.runOnUiThread(() -> deliverEmpty(cb));
                        }
                        else
                        {
                            List<TabCfg> tabCfgList = GsonUtils.fromJson(beanArrJson.toString(),
                                    new TypeToken<List<TabCfg>>()
                            {
                            }.getType());

                            if (tabCfgList != null)
                            {
                                ThreadUtils.runOnUiThread(() -> deliverTabs(cb, tabCfgList));
                            }
                        }
                    }
                    else
                    {
                        ThreadUtils.runOnUiThread(() -> deliverFailure(cb, result, respJson));
                    }
                }
                catch (Exception e)
                {
                    Logger2.error(e);
                }
            }

            private void deliverEmpty(final RequestCallback<List<TabCfg>> cb)
            {
                cb.onSuccess(null);
            }

            private void deliverTabs(final RequestCallback<List<TabCfg>> cb, final List<TabCfg> tabCfgList)
            {
                cb.onSuccess(tabCfgList);
            }

            private void deliverFailure(final RequestCallback<List<TabCfg>> cb, final int result, final JSONObject respJson)
            {
                cb.onFail(result, respJson.optString("msg"));
            }
        });
    }

    /**
     * Builds one TabPage per config, in config order. Each page hosts
     * NewVerScrollFloatingHeaderItemListFragment with arguments carrying the tab config, the
     * report source, the optional selected item and the header height above the list.
     */
    private List<TabPage> buildTabItems(List<TabCfg> tabCfgList)
    {
        List<TabPage> items = new ArrayList<>();
        for (TabCfg tabCfg : tabCfgList)
        {
            Bundle arguments = new Bundle();
            NewVerUtils.putTabCfg(arguments, tabCfg);
            NewVerUtils.putReportSource(arguments, getReportSource());
            // Only the tab whose id equals defaultTabId receives selectedItemId, and every other
            // tab gets null, so at most one tab highlights an item.
            NewVerUtils.putSelectedItemId(arguments,
                    (!TextUtils.isEmpty(defaultTabId) && defaultTabId.equals(tabCfg.getTabId()))
                            ? selectedItemId : null);
            // Sums, in pixels, the heights of the title bar, the tab strip and the strip's bottom
            // line; the fragment reads this back as its floating header height.
            NewVerUtils.putFloatingHeaderHeight(arguments, TitleBarUtils.getTitleBarHeight(Utils.getApp()) +
                    Utils.getApp().getResources().getDimensionPixelSize(R.dimen.newver_tab_height) +
                    Utils.getApp().getResources().getDimensionPixelSize(R.dimen.newver_tab_bottom_line_height) );

            // Wraps the tab arguments together with NewVerGetAllVersionItemListProxy as the list's
            // data source.
            Bundle fragmentArgs = LOLItemListFragment.newArguments(NewVerGetAllVersionItemListProxy.class, arguments);
            TabPage tab = new TabPage(
                    tabCfg.getTabId(),
                    tabCfg.getTabName(),
                    NewVerScrollFloatingHeaderItemListFragment.class,
                    fragmentArgs);

            items.add(tab);
        }

        return items;
    }


    /**
     * Fills the cover, titles and buttons from the info, with the cover mask as the click target.
     * A bound video takes precedence and opens the player; otherwise bound info opens its detail
     * page; otherwise the mask is made non-clickable.
     */
    private void bindVersionInfo(final VersionBasicInfo versionBasicInfo, View container)
    {
        ImageLoader3.load(this, versionBasicInfo.getCoverImageUrl(), (ImageView)container.findViewById(R.id.cover_view), R.drawable.default_lol_ex);

        ImageView coverMaskView = (ImageView)container.findViewById(R.id.cover_mask_view);
        if (versionBasicInfo.hasVideoBinded())
        {
            // 只要配置了视频，封面将作为视频播放按钮使用
            coverMaskView.setOnClickListener(new SafeClickListener()
            {
                @Override
                protected void onSafeClick(View view)
                {
                    versionBasicInfo.launchVideoPlayerActivity(view.getContext());
                }
            });
        }
        else if (versionBasicInfo.hasInfoBinded())
        {
            coverMaskView.setOnClickListener(new SafeClickListener()
            {
                @Override
                protected void onSafeClick(View view)
                {
                    versionBasicInfo.launchInfoDetailActivity(view.getContext());
                }
            });
        }
        else
        {
            coverMaskView.setClickable(false);
        }

        // 设置视频播放按钮显隐
        container.findViewById(R.id.play_icon_view).setVisibility(versionBasicInfo.hasVideoBinded() ? View.VISIBLE : View.INVISIBLE);

        TextView title1View = (TextView)container.findViewById(R.id.title_1_view);
        title1View.setText(String.format("", versionBasicInfo.getVersionName()));

        TextView title2View = (TextView)container.findViewById(R.id.title_2_view);
        title2View.setText(String.format("", versionBasicInfo.getPublishDate()));

        // 设置右侧按钮点击事件
        container.findViewById(R.id.right_btn_view).setOnClickListener(new SafeClickListener()
        {
            @Override
            protected void onSafeClick(View view)
            {
                // The right button opens NewVerAccMainActivity whichever version is shown.
                NewVerAccMainActivity.launch(view.getContext());
            }
        });
    }

    /** The title bar over the cover turns opaque as the header scrolls away (fraction 0 to 1). */
    private void onScrollFractionChanged(float fraction)
    {
        setTitleAlpha(fraction);
    }

    @Override
    protected int getTitleBarMode()
    {
        return 1;
    }

}
