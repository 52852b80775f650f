/*
 * Shows a version's change tabs: it fetches the tab list for a since-version key over HTTP, then
 * fills a ViewPager in which each tab is an item-list fragment. Arguments read in onCreate supply
 * the key, an optional default tab and a report source. initViews registers the item factories,
 * binds views and starts the first load. A first load covers the page with a loading state, while
 * pull-to-refresh only spins the refresh header. Both end in requestTabs, whose callback moves
 * back to the UI thread to show the tabs or an error.
 */
package com.tencent.qt.qtl.activity.newversion;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.net.header.HttpHeaders;
import com.tencent.container.net.url.UrlEncoder;
import com.tencent.container.page.fragment.LazyLoadFragment;
import com.tencent.dslist.TabPage;
import com.tencent.dslist.TabPagerAdapter;
import com.tencent.legacy.ui.component.SimpleCoordinatorLayout;
import com.tencent.lego.factory.LegoItemFactory;
import com.tencent.lol.info.version.R;
import com.tencent.mlol.base.ui.empty.EmptyStateView;
import com.tencent.qt.qtl.activity.newversion.bean.HeroVersionBean;
import com.tencent.qt.qtl.activity.newversion.bean.SkinVersionBean;
import com.tencent.qt.qtl.activity.newversion.item.HeroVersionItem;
import com.tencent.qt.qtl.activity.newversion.item.SkinVersionItem;
import com.tencent.qt.qtl.activity.newversion.model.NewVerGetVersionItemListProxy;
import com.tencent.qt.qtl.activity.newversion.pojo.TabCfg;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegamex.components.refreshlayout.WGSmartRefreshLayout;
import com.tencent.wgx.utils.click.SafeClickListener;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewVerAccMainFragment extends LazyLoadFragment {
    /**
     * The tag joins a fixed prefix with the runtime class name, so a subclass logs under its own
     * name.
     */
    private final String logTag = String.format("%s|%s", "newver", getClass().getSimpleName());

    private String sinceVersionKey;
    /**
     * Consumed by the first successful tab load and then set to null.
     */
    private String defaultTabId;
    private NewVerReportHelper.ReportSource reportSource;

    private WGSmartRefreshLayout refreshLayout;
    private SimpleCoordinatorLayout coordinatorLayout;
    private com.viewpagerindicator.PageIndicator pageIndicator;
    private ViewPager viewPager;
    private View emptyContainer;
    private EmptyStateView emptyStateView;
    private TabPagerAdapter tabAdapter;

    public static Bundle newArguments(String sinceVersionKey, String defaultTabId, NewVerReportHelper.ReportSource reportSource) {
        Bundle args = new Bundle();
        NewVerUtils.putSinceVersionKey(args, sinceVersionKey);
        NewVerUtils.putDefaultTabId(args, defaultTabId);
        NewVerUtils.putReportSource(args, reportSource);
        return args;
    }

    /**
     * An empty or missing since-version key returns false before the other fields are set;
     * onCreate does not check the result.
     */
    private boolean parseArgs(Bundle args) {
        if (args == null) {
            return false;
        }
        try {
            String sinceVersionKey = NewVerUtils.getSinceVersionKey(args, "");
            if (TextUtils.isEmpty(sinceVersionKey)) {
                return false;
            }
            this.sinceVersionKey = sinceVersionKey;

            String defaultTabId = NewVerUtils.getDefaultTabId(args, "");
            this.defaultTabId = defaultTabId;

            this.reportSource = NewVerUtils.getReportSource(args);

            Logger2.info(logTag, String.format("[parseArgs] sinceVersionKey=%s, defaultTabId=%s, reportSource=%s",
                    this.sinceVersionKey, this.defaultTabId, this.reportSource));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private NewVerReportHelper.ReportSource getReportSource() {
        return reportSource;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArgs(getArguments());
    }

    @Override
    protected void initViews(View view) {
        // Without an activity, or when the content layout cannot be inflated, nothing is bound and
        // no load starts.
        if (getActivity() == null) {
            return;
        }

        View contentView = inflateContentView(getLayoutId());
        if (contentView == null) {
            return;
        }

        // Registers item constructors for the two bean classes with the shared factory before any
        // tab list is created.
        LegoItemFactory.getInstance().register(HeroVersionBean.class, HeroVersionItem::new);
        LegoItemFactory.getInstance().register(SkinVersionBean.class, SkinVersionItem::new);

        bindViews(contentView);

        refresh(true);
    }

    private int getLayoutId() {
        return R.layout.fragment_newver_acc_ver;
    }

    private void bindViews(View view) {
        coordinatorLayout = view.findViewById(R.id.simple_coordinator_layout);
        // The fixed tab bar and the scrolling content are placed into the coordinator before the
        // indicator and pager are looked up.
        coordinatorLayout.setFixedView(R.layout.layout_newver_the_ver_tab_bar);
        coordinatorLayout.setContentView(R.layout.layout_newver_the_ver_content);

        pageIndicator = (com.viewpagerindicator.PageIndicator) view.findViewById(R.id.page_indicator_view);

        viewPager = view.findViewById(R.id.viewpager);

        emptyContainer = view.findViewById(R.id.main_empty_container_view);

        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A pull refreshes without the full-screen loading state and keeps the current
                // tab.
                refresh(false);
            }
        });

        emptyContainer.setBackgroundColor(Color.parseColor("#FFfbfcfd"));

        emptyStateView = new EmptyStateView(emptyContainer);

        // The child fragment manager ties the tab fragments to this fragment.
        tabAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(tabAdapter);
        pageIndicator.setViewPager(viewPager);

        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Properties params = new Properties();
                CharSequence tabName = tabAdapter.getPageTitle(position);
                params.put("tab_name", tabName);
                params.put("version_key", sinceVersionKey);
                MtaHelper.traceEvent("62028", 3100, params);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * true covers the page with the loading state; false only turns on the pull-to-refresh
     * indicator. Either way, the tab response decides which tab is selected afterwards.
     */
    private void refresh(boolean isFirstRefresh) {
        if (isFirstRefresh) {
            showLoading();
        }

        if (!isFirstRefresh) {
            refreshLayout.setRefreshing(true);
        }

        requestTabs(isFirstRefresh);
    }

    private void showLoading() {
        emptyContainer.setVisibility(View.VISIBLE);
        emptyStateView.showLoading();
    }

    private void showError(int errCode, String msg) {
        emptyContainer.setVisibility(View.VISIBLE);
        // Retry runs a first-load refresh, so a default tab that is still set is applied once tabs
        // arrive.
        emptyStateView.showError(errCode, new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                refresh(true);
            }
        });

        // Also stops the pull spinner when the error came from a pull refresh.
        refreshLayout.setRefreshing(false);
    }

    private void hideLoading() {
        emptyContainer.setVisibility(View.GONE);

        refreshLayout.setRefreshing(false);
    }

    /**
     * Only a successful response with a body is parsed, and a parsing exception is only logged.
     * Every view change from the callback is posted through ThreadUtils.runOnUiThread.
     */
    private void requestTabs(final boolean isFirstRefresh) {
        String url = NewVerUtils.buildStartVerTabListUrl(sinceVersionKey);
        url = UrlEncoder.encode(url);
        url = AppConfig2.resolveUrl(url);

        HttpProtocolUtils.getWithCookies(url, HttpHeaders.create(), new HttpProtocol.Callback() {
            @Override
            public void onFinished(HttpProtocol.ErrorCode code, final HttpProtocol.Response response) {
                if (code == HttpProtocol.ErrorCode.Succeeded && response != null) {
                    String content = response.asText(Charset.defaultCharset());
                    try {
                        final JSONObject jsonObject = new JSONObject(content);
                        // A missing result field counts as -1 and goes to the error branch with
                        // the response's msg.
                        int retCode = jsonObject.optInt("result", -1);

                        JSONArray dataArray = jsonObject.optJSONArray("data");

                        if (retCode == 0) {
                            // A result of 0 with no data array is shown as the no-data error
                            // carrying code 0.
                            if (dataArray == null || TextUtils.isEmpty(dataArray.toString())) {
                                ThreadUtils.runOnUiThread(() -> handleEmptyResult(retCode));
                                return;
                            }

                            List<TabCfg> tabCfgList = GsonUtils.fromJson(dataArray.toString(), new TypeToken<List<TabCfg>>() {
                            }.getType());

                            // When Gson yields null, the callback returns and no UI change is
                            // posted.
                            if (tabCfgList == null) {
                                return;
                            }

                            /** 到这，可以更新界面了 **/
                            ThreadUtils.runOnUiThread(() -> applyTabs(tabCfgList, isFirstRefresh));
                        } else {
                            ThreadUtils.runOnUiThread(() -> handleError(retCode, jsonObject));
                        }
                    } catch (Exception e) {
                        Logger2.exception(e);
                    }
                }
            }

            private void handleEmptyResult(int retCode) {
                showError(retCode, "暂时无数据");
            }

            private void applyTabs(List<TabCfg> tabCfgList, boolean needSelectTab) {
                hideLoading();
                tabAdapter.setTabs(buildTabItems(tabCfgList));
                // The limit equals the tab count: with 4 tabs it is 4, so every tab page stays
                // alive while switching.
                viewPager.setOffscreenPageLimit(tabCfgList.size());
                pageIndicator.notifyDataSetChanged();
                // A first load selects the index TabCfg derives from defaultTabId. A refresh keeps
                // the page in view; for example, index 2 of three tabs stays selected.
                int currentItem = needSelectTab ? TabCfg.getDefaultTabIdx(tabCfgList, defaultTabId) : viewPager.getCurrentItem();
                pageIndicator.setCurrentItem(currentItem);
                // Cleared so that later refreshes and retries use the current page instead of the
                // default tab.
                defaultTabId = null;
            }

            private void handleError(int retCode, JSONObject jsonObject) {
                showError(retCode, jsonObject.optString("msg"));
            }
        });
    }

    /**
     * Builds one page per TabCfg in list order. Each page's bundle holds the tab config, the
     * report source and the floating header height. LOLItemListFragment.newArguments wraps this
     * bundle as the extras, with NewVerGetVersionItemListProxy as the request class, and the page
     * uses NewVerScrollFloatingHeaderItemListFragment.
     */
    private List<TabPage> buildTabItems(List<TabCfg> tabCfgList) {
        List<TabPage> tabItemList = new ArrayList<>();
        for (TabCfg tabCfg : tabCfgList) {
            String tabId = tabCfg.getTabId();
            String tabName = tabCfg.getTabName();

            Bundle fragmentArgs = new Bundle();
            NewVerUtils.putTabCfg(fragmentArgs, tabCfg);
            NewVerUtils.putReportSource(fragmentArgs, getReportSource());

            // Header height in pixels is the tab height plus its bottom line; for example, 44 and
            // 1 give 45.
            int floatingHeaderHeight = Utils.getApp().getResources().getDimensionPixelSize(R.dimen.newver_tab_height)
                    + Utils.getApp().getResources().getDimensionPixelSize(R.dimen.newver_tab_bottom_line_height);
            NewVerUtils.putFloatingHeaderHeight(fragmentArgs, floatingHeaderHeight);

            Bundle itemListFragmentArgs = LOLItemListFragment.newArguments(NewVerGetVersionItemListProxy.class, fragmentArgs);

            TabPage pageInfo = new TabPage(tabId, tabName,
                    NewVerScrollFloatingHeaderItemListFragment.class, itemListFragmentArgs);
            tabItemList.add(pageInfo);
        }
        return tabItemList;
    }
}
