package com.tencent.wegamex.arch.lol.tabview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.mvvm.state.PageState;
import com.tencent.common.mvvm.state.StateView;
import com.tencent.container.net.header.HttpHeaders;
import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.mlol.base.ui.tab.StandOutTabPageIndicator;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo;
import com.tencent.wegamex.tabview.normaltab.ModeTabPagerAdapter;

import java.util.List;

/**
 * A page of tabs (R.id.pager with the strip R.id.pager_indicator) whose tabs come from a tab
 * config: the backend's views_layout for the page's config key, or the page's own config url
 * ({@link #getConfigUrl()}, sent by {@link #requestConfig}); the cached config shows first. Each
 * tab's page is the fragment its uri routes to; the tab named by default_tab (or marked default)
 * is selected first.
 */
public class SimpleTabFragment<T extends ModeTabInfo, R extends SimpleTabFragment.TabConfigRsp> extends FragmentEx {

    /** A tab config: the tabs, the page's title and how many tabs show the strip. */
    public static class TabConfigRsp extends SimpleTabFragmentV2.TabConfigRsp {
    }

    /** The pages of the tabs, with the strip's neutral style. */
    public static class TabAdapter extends TabPagerAdapter {
        public TabAdapter(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager);
        }
    }

    /** Told when the page's view goes away; set by a page that follows its own lifecycle. */
    public interface PageLifecycle {
        void onDestroy();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected PageLifecycle pageLifecycle;
    protected ViewPager viewPager;
    protected ModeTabPagerAdapter pagerAdapter;
    private View indicator;
    private StateView stateView;
    /** A tab chosen before the tabs arrived; selected once they show. */
    private int pendingTab = -1;

    protected int getLayoutId() {
        return com.tencent.qt.qtl.R.layout.lol_tabview_fragment_normal_tab;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        reload();
    }

    protected void initView(View rootView) {
        viewPager = rootView.findViewById(com.tencent.qt.qtl.R.id.pager);
        indicator = rootView.findViewById(com.tencent.qt.qtl.R.id.pager_indicator);
        stateView = createStateView(rootView.findViewById(com.tencent.qt.qtl.R.id.page_state_view), getViewLifecycleOwner());
        pagerAdapter = createPagerAdapter(rootView.getContext(), getChildFragmentManager());
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    SimpleTabFragment.this.onPageSelected(position);
                }
            });
        }
        if (indicator instanceof StandOutTabPageIndicator) {
            ((StandOutTabPageIndicator) indicator).setViewPager(viewPager);
        }
    }

    protected ModeTabPagerAdapter createPagerAdapter(Context context, FragmentManager fragmentManager) {
        return new TabAdapter(context, fragmentManager) {
            @Override
            protected Fragment createFragment(ModeTabInfo tabInfo, int position) {
                Fragment fragment = createTabFragment(tabInfo, position);
                if (fragment == null) {
                    fragment = super.createFragment(tabInfo, position);
                }
                if (fragment != null) {
                    onTabFragmentCreated(tabInfo, position, fragment);
                }
                return fragment;
            }

            @Override
            protected Bundle buildArguments(Bundle tabBundle, ModeTabInfo tabInfo, int position) {
                return createTabArguments(super.buildArguments(tabBundle, tabInfo, position), tabInfo, position);
            }
        };
    }

    /** Shows how the tab config load ended (over the given view); null for no state view. */
    protected StateView createStateView(View view, LifecycleOwner lifecycleOwner) {
        return null;
    }

    /** The page of a tab; null for the page its uri routes to. */
    protected Fragment createTabFragment(ModeTabInfo tabInfo, int position) {
        return null;
    }

    protected void onTabFragmentCreated(ModeTabInfo tabInfo, int position, Fragment fragment) {
    }

    protected Bundle createTabArguments(Bundle tabArgs, ModeTabInfo tabInfo, int position) {
        return tabArgs;
    }

    /** The config key: the config_key or configKey parameter. */
    protected String getConfigKey() {
        String configKey = getParam("config_key", "");
        return TextUtils.isEmpty(configKey) ? getParam("configKey", "") : configKey;
    }

    /** A url to ask for the config instead of the config key; null for none. */
    protected String getConfigUrl() {
        return null;
    }

    /** Whether the last config is kept and shown first next time. */
    protected boolean isCacheEnabled() {
        return true;
    }

    protected void requestConfig(String url, HttpProtocol.Callback callback) {
        HttpProtocolUtils.getWithCookies(url, HttpHeaders.create(), callback);
    }

    protected TabConfigRsp parseTabConfig(String json) {
        return GsonUtils.fromJson(json, TabConfigRsp.class);
    }

    /** Last change of a parsed config. */
    protected TabConfigRsp onTabConfigParsed(TabConfigRsp rsp) {
        return rsp;
    }

    /** Where the tabs come from instead of the tab config; null for the config. */
    protected DataCallback<DataEvent, DataResult.Result<List<ModeTabInfo>>> createDataSource() {
        return null;
    }

    /** Loads the tab config (or the data source's tabs) again. */
    public void reload() {
        DataCallback<DataEvent, DataResult.Result<List<ModeTabInfo>>> source = createDataSource();
        if (source != null) {
            onLoadingChanged(true);
            source.load(new DataEvent(DataEvent.REFRESH), null)
                    .subscribe(result -> mainHandler.post(() -> onTabsResult(result)), error -> mainHandler.post(() -> onLoadingChanged(false)));
            return;
        }
        String url = getConfigUrl();
        String key = !TextUtils.isEmpty(url) ? url : getConfigKey();
        if (!TextUtils.isEmpty(key) && !key.startsWith("http")) {
            key = CacheKeys.INSTANCE.buildKey(key);
        }
        onLoadingChanged(true);
        new TabConfigRequest(key, getParam("default_tab", ""), new TabConfigRequest.TabConfigCallbacks() {
            @Override
            public String readCache(String cacheKey) {
                return isCacheEnabled() ? CacheManager.getInstance().get(cacheKey, "") : "";
            }

            @Override
            public SimpleTabFragmentV2.TabConfigRsp loadDefaultConfig() {
                return null;
            }

            @Override
            public SimpleTabFragmentV2.TabConfigRsp processConfig(SimpleTabFragmentV2.TabConfigRsp rsp) {
                return rsp;
            }

            @Override
            public SimpleTabFragmentV2.TabConfigRsp parseConfig(String rawContent) {
                TabConfigRsp rsp = parseTabConfig(rawContent);
                return rsp == null ? null : onTabConfigParsed(rsp);
            }

            @Override
            public void requestConfig(String requestUrl, HttpProtocol.Callback callback) {
                SimpleTabFragment.this.requestConfig(requestUrl, callback);
            }
        }).load(new DataEvent(DataEvent.REFRESH), null, result -> mainHandler.post(() -> onConfigResult(result)));
    }

    private void onTabsResult(DataResult.Result<List<ModeTabInfo>> result) {
        if (isDestroyed() || pagerAdapter == null || result == null) {
            return;
        }
        onLoadingChanged(false);
        if (result.isSuccess() && result.getData() != null) {
            onTabsLoaded(result.getData());
        }
    }

    private void onConfigResult(DataResult.Result<SimpleTabFragmentV2.TabConfigRsp> result) {
        if (isDestroyed() || pagerAdapter == null) {
            return;
        }
        if (!Boolean.TRUE.equals(result.getExtra("fromCache"))) {
            onLoadingChanged(false);
        }
        if (stateView != null) {
            PageState<Object> state = new PageState<>();
            state.setSuccess(result.isSuccess());
            state.setData(result.getData());
            state.setEmpty(result.getData() == null || result.getData().tabs == null || result.getData().tabs.isEmpty());
            state.setFinished(true);
            stateView.onStateChanged(state);
        }
        if (result.isSuccess() && result.getData() != null && result.getData().tabs != null) {
            onTabsLoaded(result.getData().tabs);
        }
    }

    /** Shows the tabs and selects the default one, or the one chosen before they arrived. */
    public boolean onTabsLoaded(List tabs) {
        pagerAdapter.setTabs(tabs);
        if (indicator instanceof StandOutTabPageIndicator) {
            ((StandOutTabPageIndicator) indicator).notifyDataSetChanged();
        }
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i) instanceof ModeTabInfo && ((ModeTabInfo) tabs.get(i)).isDefaultTab()) {
                setCurrentTab(i);
                break;
            }
        }
        int pending = pendingTab;
        pendingTab = -1;
        setCurrentTab(pending);
        return true;
    }

    public void setCurrentTab(int position) {
        if (viewPager != null && position >= 0 && position < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(position, false);
        } else {
            pendingTab = position;
        }
    }

    public void onPageSelected(int position) {
    }

    /** true while the config loads, false once the backend answered. */
    public void onLoadingChanged(Boolean loading) {
    }
}
