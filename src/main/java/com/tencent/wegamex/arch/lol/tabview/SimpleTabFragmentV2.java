/*
 * Hosts a routed page of tabs whose layout and content come from a tab config response. Route
 * arguments choose the layout in onCreateView. Query parameters shaped like $KEY$ are collected in
 * onCreate, and applyUrlParams later swaps them into tab and header URLs. createDataCallback
 * builds a TabConfigRequest wired to this fragment's cache, parse, request and post-processing
 * hooks, and the callback form of the load runs through loadTabConfig so subclasses can delay or
 * replace it. Results reach the sticky tab view, whose bindData wraps the base binding in
 * onPreRefresh and onPostRefresh, and whose adapter asks the fragment's hooks for each tab
 * fragment and its arguments.
 */
package com.tencent.wegamex.arch.lol.tabview;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.base.route.activity.FragmentRouter;
import com.tencent.base.route.api.RouteInfo;
import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.log.Logger;
import com.tencent.common.mvvm.BaseRefreshView;
import com.tencent.common.v2.mvvm.viewmodel.RefreshViewModel;
import com.tencent.container.net.header.HttpHeaders;
import com.tencent.container.tab.TabContainer;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.lego.adapter.core.LegoItem;
import com.tencent.lego.factory.LegoItemFactory;
import com.tencent.mlol.mvvmdemo.RefreshMvvmFragment;
import com.tencent.wegamex.arch.lol.tabview.view.SimpleTabView;
import com.tencent.wegamex.arch.lol.tabview.view.item.EntryItemCell;
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo;
import com.tencent.wegamex.tabview.normaltab.ModeTabPagerAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RouteInfo(values = {
        "valpage://tabs_v2",
        "valpage://navigation_tab",
        "valpage://filter_tab",
        "valpage://custom_tab"
})
public class SimpleTabFragmentV2 extends RefreshMvvmFragment<SimpleTabFragmentV2.TabConfigRsp, SimpleTabFragmentV2.TabConfigRsp>
        implements TabContainer {

    // Set in onViewCreated from R.id.pager; stays null when the inflated layout has no such view.
    protected ViewPager viewPager;
    // Read from the "default_tab" argument each time createDataCallback runs, then handed to the
    // TabConfigRequest.
    private String defaultTab;

    // Shape of the tab config JSON. parseRsp maps it with GsonUtils, so field names must match the
    // JSON keys exactly.
    public static class TabConfigRsp {

        public static class PageInfo {
            public int min_num_show_tab_view;
            public int refresh_flag;
            /**
             * Field initializers survive when the JSON omits a key, because Gson builds these
             * classes through their implicit no-arg constructors; the default here is 1.
             */
            public int just_now_update = 1;
            /**
             * Likewise, this stays -1 when the response has no status_bar_style.
             */
            public int status_bar_style = -1;
        }

        public static class TitleInfo {
            public String title;
            public int type;
            /**
             * Stays 1 when the JSON omits the key.
             */
            public int is_show_bottom_line = 1;
        }

        public static class HeadInfo {
            public List<HeadItem> list;
            public int stick_height;

            /**
             * Keeps only items with a non-empty scheme_url that FragmentRouter can route. Returns
             * null for a null or empty list, but an empty list when every item is dropped, so
             * callers must handle both.
             */
            public List<HeadItem> getHeadItems() {
                if (ObjectUtils.isNotEmpty(list)) {
                    List<HeadItem> verifiedList = new ArrayList<>();
                    for (HeadItem item : list) {
                        if (item != null
                                && !TextUtils.isEmpty(item.scheme_url)
                                && FragmentRouter.getInstance().canRoute(item.scheme_url)) {
                            verifiedList.add(item);
                        }
                    }
                    return verifiedList;
                }
                return null;
            }
        }

        public static class HeadItem {
            /**
             * Template used by getSchemeUrl when scheme_url is empty; only its $URLS$ placeholder
             * is filled there.
             */
            private static final String DEFAULT_DEAD_URL =
                    "qtview://news_feeds_single_view?feedJSON=$FEEDJSON$&isSingleFeed=1&urls=$URLS$";

            public String scheme_url;
            public List<String> urls;
            public String data;

            /**
             * Falls back to the template, then replaces $URLS$ with the URL-encoded JSON of urls
             * and $JSON_DATA$ with the URL-encoded data. For example, urls ["a"] becomes ["a"] as
             * JSON and %5B%22a%22%5D once encoded.
             */
            public String getSchemeUrl() {
                String schemeUrl = scheme_url;
                if (TextUtils.isEmpty(scheme_url)) {
                    schemeUrl = DEFAULT_DEAD_URL;
                }
                try {
                    if (ObjectUtils.isNotEmpty(urls)) {
                        schemeUrl = schemeUrl.replace("$URLS$", URLEncoder.encode(GsonUtils.toJson(urls)));
                    }
                    if (!TextUtils.isEmpty(data)) {
                        schemeUrl = schemeUrl.replace("$JSON_DATA$", URLEncoder.encode(data));
                    }
                } catch (Exception e) {
                    // Replacements done before the failure are kept in the returned URL.
                    Logger.error(e);
                }
                return schemeUrl;
            }
        }

        public static class EntryItemInfo {
            public String image_url;
            public String scheme_url;
        }

        public static class FilterItem {
            public String key;
            public String title;
        }

        public PageInfo main_page;

        public int result;

        public TitleInfo main_title;

        public Map<String, Object> main_switches;

        public HeadInfo main_header;

        public List<ModeTabInfo> tabs;

        public Map<String, List<FilterItem>> filter_config;

        public List<EntryItemInfo> main_entry;

        /**
         * ObjectUtils.isEmpty treats a plain object as empty only when it is null. So a present
         * main_header with an empty list still counts as content, and this is true only when tabs
         * is empty and main_header is null.
         */
        public boolean isContentEmpty() {
            return ObjectUtils.isEmpty(tabs) && ObjectUtils.isEmpty(main_header);
        }

        @Override
        public String toString() {
            // Only tabs is printed; the other fields are left out of log output.
            return "TabConfigRsp{" +
                    "tabs=" + tabs +
                    '}';
        }
    }

    // Filled in onCreate and read by applyQueryParams; keys keep their surrounding dollar signs,
    // such as "$UID$".
    private Map<String, String> dynamicParams = new HashMap<>();
    // Pending callback-form load, replaced on every load so loadTabConfig always reruns the latest
    // request.
    private Runnable tabConfigLoad;
    // Set by getCachedValue; once set, writeCache stores under this key instead of the request's
    // own.
    private String cachedValueKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets Lego adapters turn main_entry items into EntryItemCell views.
        LegoItemFactory.getInstance().register(TabConfigRsp.EntryItemInfo.class, SimpleTabFragmentV2::buildEntryItemCell);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String url = arguments.getString(ARG_URL);
            if (!TextUtils.isEmpty(url)) {
                try {
                    Uri uri = Uri.parse(url);
                    Set<String> projectKeys = uri.getQueryParameterNames();
                    if (ObjectUtils.isNotEmpty(projectKeys)) {
                        // Query parameters named like $KEY$ are later substituted into tab and header URLs
                        for (String key : projectKeys) {
                            // The length check stops a lone "$" from counting as both start and
                            // end: "$UID$" is kept, while "$" and "UID" are skipped.
                            if (!TextUtils.isEmpty(key) && key.length() > 1
                                    && key.startsWith("$") && key.endsWith("$")) {
                                String value = uri.getQueryParameter(key);
                                dynamicParams.put(key, value);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A URL that fails to parse leaves dynamicParams empty, so no substitution
                    // happens later.
                    Logger.error(e);
                }
            }
        }
    }

    private static LegoItem buildEntryItemCell(Context context, TabConfigRsp.EntryItemInfo entry) {
        return new EntryItemCell(context, entry);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The "filterTab" argument set to "1" forces the filter layout whatever the URL host is.
        if (TextUtils.equals("1", getParam("filterTab", ""))) {
            return inflater.inflate(R.layout.lol_tabview_fragment_normal_tab_filter, container, false);
        } else {
            String url = getParam(ARG_URL, "");
            try {
                String host = Uri.parse(url).getHost();
                // A URL with no host gives null here, and the switch then throws; the catch lets
                // it fall through to the normal layout.
                switch (host) {
                    case "filter_tab":
                        return inflater.inflate(R.layout.lol_tabview_fragment_normal_tab_filter, container, false);
                    case "navigation_tab":
                        return inflater.inflate(R.layout.lol_tabview_fragment_navigation_tab, container, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Covers tabs_v2, custom_tab and any other host.
            return inflater.inflate(R.layout.lol_tabview_fragment_normal_tab, container, false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.pager);
        if (viewPager != null) {
            // Only a positive limit is applied; 0 or a missing argument leaves the ViewPager's own
            // default.
            int limit = getParam("offset_screen_page_limit", 0);
            if (limit > 0) {
                viewPager.setOffscreenPageLimit(limit);
            }
        }
    }

    // Hands a config straight to the current load's callback, for pages that build their tabs
    // without the request. Does nothing until a data callback exists.
    protected void publishSuccess(TabConfigRsp rsp) {
        if (dataCallback != null) {
            DataResult.Result<TabConfigRsp> result = new DataResult.Result<>();
            result.setSuccess(true);
            result.setData(rsp);
            dataCallback.onResult(result);
        }
    }

    // Same as publishSuccess, but the caller picks the success flag.
    protected void publishResult(TabConfigRsp rsp, boolean success) {
        if (dataCallback != null) {
            DataResult.Result<TabConfigRsp> result = new DataResult.Result<>();
            result.setSuccess(success);
            result.setData(rsp);
            dataCallback.onResult(result);
        }
    }

    public void selectTab(int position) {
        switchToTab(position, true);
    }

    // Does nothing when the view is not a SimpleTabView, its tabController is not built yet, or
    // position is negative. With force false, the two-argument selectTab overload is called with
    // false.
    public void switchToTab(int position, boolean force) {
        BaseRefreshView<TabConfigRsp> refreshView = getRefreshView();
        if (refreshView instanceof SimpleTabView) {
            SimpleTabView tabView = (SimpleTabView) refreshView;
            if (tabView.tabController != null) {
                if (position >= 0) {
                    if (force) {
                        tabView.tabController.selectTab(position);
                    } else {
                        tabView.tabController.selectTab(position, false);
                    }
                }
            }
        }
    }

    // Null when no config key is found, and that null is passed on to TabConfigRequest.
    protected String getCacheKey() {
        String configKey = getConfigKey();
        if (TextUtils.isEmpty(configKey)) {
            return null;
        } else {
            return CacheKeys.INSTANCE.buildKey(configKey);
        }
    }

    // Lookup order is the "config_key" argument, then "configKey", then getDefaultConfigKey.
    protected String getConfigKey() {
        String configKey = getParam("config_key", "");
        if (TextUtils.isEmpty(configKey)) {
            configKey = getParam("configKey", "");
        }
        if (TextUtils.isEmpty(configKey)) {
            configKey = getDefaultConfigKey();
        }
        return configKey;
    }

    // Returns "" when nothing is stored under the key.
    protected String getCachedValue(String key) {
        // The key a page's override reads under, so that the loaded config is cached there.
        cachedValueKey = key;
        return CacheManager.getInstance().get(key, "");
    }

    @Override
    protected DataCallback<DataEvent, DataResult.Result<TabConfigRsp>> createDataCallback() {
        defaultTab = getParam("default_tab", "");

        // Each request callback forwards to an overridable method here, so subclasses change
        // caching, parsing or sending without touching TabConfigRequest.
        TabConfigRequest request = new TabConfigRequest(getCacheKey(), defaultTab, new TabConfigRequest.TabConfigCallbacks() {
            @Override
            public String readCache(String key) {
                return getCachedValue(key);
            }

            @Override
            public TabConfigRsp loadDefaultConfig() {
                return loadCachedRsp();
            }

            @Override
            public TabConfigRsp processConfig(TabConfigRsp rsp) {
                return applyUrlParams(rsp);
            }

            @Override
            public TabConfigRsp parseConfig(String rawContent) {
                return parseRsp(rawContent);
            }

            @Override
            public void requestConfig(String url, HttpProtocol.Callback callback) {
                sendRequest(url, callback);
            }

            @Override
            public void writeCache(String key, String text) {
                // Writes under the key last read through getCachedValue if there is one, otherwise
                // under the request's key.
                CacheManager.getInstance().put(TextUtils.isEmpty(cachedValueKey) ? key : cachedValueKey, text);
            }
        });
        // The load runs through loadTabConfig, so a page whose tabs come from elsewhere can skip it
        // and still publish its tabs to this load's callback.
        return new DataCallback<DataEvent, DataResult.Result<TabConfigRsp>>() {
            @Override
            public io.reactivex.Observable<DataResult.Result<TabConfigRsp>> load(DataEvent event, Object param) {
                // The Observable form goes straight to the request and does not pass through
                // loadTabConfig.
                return request.load(event, param);
            }

            @Override
            public void load(DataEvent event, Object param, Callback<DataResult.Result<TabConfigRsp>> callback) {
                // Captures this load's event, param and callback so loadTabConfig, or a subclass
                // calling it later, can send it.
                tabConfigLoad = () -> request.load(event, param, callback);
                loadTabConfig();
            }
        };
    }

    /** Sends the tab config request of the running load. */
    protected void loadTabConfig() {
        // Does nothing before the first callback-form load.
        if (tabConfigLoad != null) {
            tabConfigLoad.run();
        }
    }

    // Hook for a config to use instead of a loaded one; null by default.
    protected TabConfigRsp loadCachedRsp() {
        return null;
    }

    protected void sendRequest(String url, final HttpProtocol.Callback callback) {
        // A GET with cookies and a fresh header set on every call.
        HttpProtocolUtils.getWithCookies(url, HttpHeaders.create(), callback);
    }

    protected TabConfigRsp parseRsp(String rspString) {
        return GsonUtils.fromJson(rspString, TabConfigRsp.class);
    }

    @Override
    public boolean refresh() {
        return false;
    }

    // Returning true makes the sticky tab view's createViewModel return null.
    protected boolean isViewModelDisabled() {
        return false;
    }

    // The tab adapter forwards its getTabKey here; null by default.
    public Object getTabKey(int position) {
        return null;
    }

    @Override
    protected BaseRefreshView<TabConfigRsp> createRefreshView(View view) {
        // The "enableTitleView" argument set to "1" passes true for the title view flag; the
        // default "0" passes false.
        return new SimpleStickyTabFragment.StickyTabView(view, getViewLifecycleOwner(),
                TextUtils.equals(getParam("enableTitleView", "0"), "1"), getChildFragmentManager()) {

            @Override
            protected void handleData(Object event) {
                // Every event is cast to DataResult; other event types would fail here.
                bindData((DataResult) event);
            }

            @Override
            protected ModeTabPagerAdapter createAdapter(Context context, FragmentManager fm) {
                return new TabPagerAdapter(context, fm) {

                    @Override
                    protected Fragment createFragment(ModeTabInfo tabInfo, int position) {
                        // A subclass fragment wins; otherwise the adapter's default is built. Both
                        // onTabFragmentCreated and any tab fragment listener then see the fragment
                        // that is actually returned.
                        Fragment fragment = createTabFragment(tabInfo, position);
                        if (fragment == null) {
                            fragment = super.createFragment(tabInfo, position);
                        }
                        onTabFragmentCreated(tabInfo, position, fragment);
                        if (getTabFragmentListener() != null) {
                            getTabFragmentListener().onFragmentCreated(tabInfo, position, fragment);
                        }
                        return fragment;
                    }

                    @Override
                    protected Bundle buildArguments(Bundle tabBundle, ModeTabInfo tabInfo, int position) {
                        // Base arguments are built first, so customizeTabArgs can add to them or
                        // replace them.
                        Bundle tabArgs = super.buildArguments(tabBundle, tabInfo, position);
                        return customizeTabArgs(tabArgs, tabInfo, position);
                    }

                    @Override
                    public Object getTabKey(int position) {
                        return SimpleTabFragmentV2.this.getTabKey(position);
                    }
                };
            }

            @Override
            protected RefreshViewModel createViewModel(View rootView, LifecycleOwner owner) {
                if (isViewModelDisabled()) {
                    return null;
                }
                return super.createViewModel(rootView, owner);
            }

            @Override
            protected void bindData(DataResult<TabConfigRsp> config) {
                // A result that arrives after the fragment is destroyed is dropped, so neither the
                // hooks nor the views are touched.
                if (SimpleTabFragmentV2.this.isDestroyed()) {
                    return;
                }
                onPreRefresh(config);
                super.bindData(config);
                onPostRefresh(config);
            }

            @Override
            public void onTabChanged(ModeTabInfo oldTab, ModeTabInfo newTab) {
                // The view's own handling runs even after destruction; only the fragment hook is
                // skipped.
                super.onTabChanged(oldTab, newTab);
                if (SimpleTabFragmentV2.this.isDestroyed()) {
                    return;
                }
                SimpleTabFragmentV2.this.onTabChanged(oldTab, newTab);
            }
        };
    }

    protected void onPreRefresh(DataResult<TabConfigRsp> config) {

    }

    protected void onPostRefresh(DataResult<TabConfigRsp> config) {

    }

    // Null when the view is not a SimpleTabView or its tabController is not built yet.
    public Fragment getCurrentFragment() {
        if (getRefreshView() instanceof SimpleTabView) {
            SimpleTabView view = (SimpleTabView) getRefreshView();
            if (view.tabController != null) {
                return view.tabController.getCurrentFragment();
            }
        }
        return null;
    }

    protected void onTabChanged(ModeTabInfo prev, ModeTabInfo current) {
    }

    protected Fragment createTabFragment(ModeTabInfo tabInfo, int position) {
        return null;
    }

    protected void onTabFragmentCreated(ModeTabInfo tabInfo, int position, Fragment fragment) {
    }

    protected Bundle customizeTabArgs(Bundle tabArgs, ModeTabInfo tabInfo, int position) {
        return tabArgs;
    }

    private String applyQueryParams(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (ObjectUtils.isNotEmpty(dynamicParams)) {
                for (Map.Entry<String, String> entry : dynamicParams.entrySet()) {
                    if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                        url = url.replace(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        return url;
    }

    // Changes the response in place and returns the same object; null passes through. Only tab
    // URIs and header scheme_url values are rewritten; main_entry is left as is.
    protected TabConfigRsp applyUrlParams(TabConfigRsp rsp) {
        if (rsp != null) {
            if (ObjectUtils.isNotEmpty(rsp.tabs)) {
                for (ModeTabInfo tabInfo : rsp.tabs) {
                    if (tabInfo != null) {
                        tabInfo.setUri(applyQueryParams(tabInfo.getUri()));
                    }
                }
            }
            if (rsp.main_header != null) {
                if (ObjectUtils.isNotEmpty(rsp.main_header.list)) {
                    for (TabConfigRsp.HeadItem headItem : rsp.main_header.list) {
                        if (headItem != null) {
                            headItem.scheme_url = applyQueryParams(headItem.scheme_url);
                        }
                    }
                }
            }
        }
        return rsp;
    }

    // Empty by default, so getCacheKey returns null unless a config key argument is given.
    protected String getDefaultConfigKey() {
        return "";
    }
}
