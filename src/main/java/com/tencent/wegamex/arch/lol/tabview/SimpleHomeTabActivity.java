package com.tencent.wegamex.arch.lol.tabview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.base.route.activity.FragmentRouter;
import com.tencent.common.data.DataSource;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.mvvm.BooleanViewModel;
import com.tencent.container.page.PageParamsHelper;
import com.tencent.container.page.activity.LolActivity;
import com.tencent.container.page.activity.title.TitleView;
import com.tencent.qt.qtl.R;
import com.tencent.qt.qtl.mvvm.RefreshListView;
import com.tencent.qt.qtl.mvvm.table.hometab.RefreshHomeTabsView;
import com.tencent.qt.qtl.mvvm.table.hometab.SimpleTabTitleViewHolder;
import com.tencent.qt.qtl.mvvm.table.hometab.SimpleTabTitleViewHolder.SimpleTabInfo;
import com.tencent.wegamex.tabview.TabInfo;

/**
 * A home page with a tab bar: the content layout ({@link #getContentLayoutId()}) holds R.id.qt_content,
 * into which the tab layout ({@link #getLayoutResId()}, when not 0) goes; that holds the tab list
 * (R.id.tab_title_list) and the page of the selected tab (R.id.tab_content). The tabs come from
 * {@link #createDataSource()}; each tab's page is the fragment its uri routes to (or its class),
 * made once and then shown and hidden. Once the first tabs show, the "key_main_simple_home_tab_view"
 * model turns false.
 */
public class SimpleHomeTabActivity extends LolActivity {

    protected RefreshHomeTabsView tabHolder;
    protected TabPagerHelper tabPagerHelper;
    private TitleView homeTitleView;
    private Bundle savedState;
    private boolean visible;
    private boolean firstContent = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean useCustomContent() {
        return true;
    }

    @Override
    public TitleView getTitleView() {
        return homeTitleView;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        onPrepareIntent();
        setContentView(R.layout.pages_activity_frame);
        ViewGroup nav = findViewById(R.id.pages_nav_container);
        LayoutInflater.from(this).inflate(R.layout.pages_title_bar, nav, true);
        homeTitleView = new TitleView(nav);
        LayoutInflater.from(this).inflate(getContentLayoutId(), (ViewGroup) findViewById(R.id.pages_content), true);
        ViewGroup tabRoot = findViewById(R.id.qt_content);
        if (getLayoutResId() != 0 && tabRoot != null) {
            LayoutInflater.from(this).inflate(getLayoutResId(), tabRoot, true);
        }
        hideRestoredTab(savedState);
        tabPagerHelper = new TabPagerHelper(getSupportFragmentManager(), R.id.tab_content);
        tabHolder = new RefreshHomeTabsView(findViewById(R.id.tab_title_list), createTabAdapter(), createDataSource(),
                new RefreshHomeTabsView.Listener() {
                    @Override
                    public void onContentChanged(RefreshHomeTabsView.TabsContent content) {
                        SimpleHomeTabActivity.this.onContentChanged(content);
                        if (firstContent) {
                            firstContent = false;
                            new ViewModelProvider(SimpleHomeTabActivity.this).get("key_main_simple_home_tab_view", BooleanViewModel.class).onResult(false);
                        }
                    }

                    @Override
                    public void onTabChanged(SimpleTabInfo oldTab, SimpleTabInfo newTab) {
                        SimpleHomeTabActivity.this.onTabChanged(oldTab, newTab);
                    }
                });
        tabHolder.reload();
    }

    /** The whole content; it holds R.id.qt_content. */
    protected int getContentLayoutId() {
        return R.layout.start6_simple_home_tab_content;
    }

    /** The tab bar and tab page layout put into R.id.qt_content; 0 when the content holds them. */
    protected int getLayoutResId() {
        return 0;
    }

    /** Called before the layout is made, for pages to read their intent. */
    protected void onPrepareIntent() {
    }

    /** The view type of the tabs. */
    protected RefreshListView.ItemType<SimpleTabInfo> createTabAdapter() {
        return new RefreshListView.ItemType<>(SimpleTabTitleViewHolder.class, R.layout.game_home_tab_item, "default");
    }

    protected DataSource<DataEvent, DataResult.Result<RefreshHomeTabsView.TabsContent>> createDataSource() {
        return (event, param) -> io.reactivex.Observable.empty();
    }

    /** New tabs were loaded. */
    public void onContentChanged(RefreshHomeTabsView.TabsContent info) {
    }

    /** A tab was selected (newInfo), or the selected one clicked again (oldInfo == newInfo): its page shows. */
    protected void onTabChanged(TabInfo oldInfo, TabInfo newInfo) {
        if (newInfo != null && newInfo != oldInfo) {
            tabPagerHelper.show(newInfo.getTag(), () -> createTabFragment(newInfo));
        }
    }

    /** A tab holder turned selected or unselected. */
    protected void onTabSelected(SimpleTabInfo tab, boolean selected) {
    }

    /** Last change of a tab's page before it is added. */
    protected Fragment prepareTabFragment(TabInfo tabInfo, Fragment tabFragment) {
        return tabFragment;
    }

    private Fragment createTabFragment(TabInfo info) {
        Fragment fragment = null;
        if (!TextUtils.isEmpty(info.getUri())) {
            fragment = FragmentRouter.getInstance().create(this, info.getUri());
        } else if (!TextUtils.isEmpty(info.getClazz())) {
            fragment = Fragment.instantiate(this, info.getClazz());
        }
        return fragment == null ? null : prepareTabFragment(info, fragment);
    }

    /** Hides the tab pages the system restored, so that only the selected one shows again. */
    protected void hideRestoredTab(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getId() == R.id.tab_content) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /** Loads the tabs again. */
    protected void reloadTabs() {
        if (tabHolder != null) {
            tabHolder.reload();
        }
    }

    /** The zone the user follows changed: the tabs may differ, so they load again. */
    protected void onFollowZoneChanged() {
        reloadTabs();
    }

    /** A parameter of the uri that opened the page (not of its extras). */
    protected String getSchemeParam(String key, String defaultValue) {
        return PageParamsHelper.getParam(null, getIntent() != null ? getIntent().getData() : null, key, defaultValue);
    }

    public boolean isVisible() {
        return visible;
    }

    /** The page is shown from here on (each resume). */
    protected void startPageTrace() {
    }

    /** The page is no longer shown (each pause). */
    protected void stopPageTrace() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
        startPageTrace();
    }

    @Override
    protected void onPause() {
        super.onPause();
        visible = false;
        stopPageTrace();
    }

    /** Shows one tab page at a time in a container, making each once (by tag) and hiding the others. */
    public static class TabPagerHelper {
        public interface Creator {
            Fragment create();
        }

        private final FragmentManager fragmentManager;
        private final int containerId;
        private Fragment current;

        public TabPagerHelper(FragmentManager fragmentManager, int containerId) {
            this.fragmentManager = fragmentManager;
            this.containerId = containerId;
        }

        public Fragment getCurrentFragment() {
            return current;
        }

        /** Removes the pages made so far (made for another zone): each tab's page is made again when shown. */
        public void clear() {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment != null && fragment.getId() == containerId) {
                    transaction.remove(fragment);
                }
            }
            transaction.commitNowAllowingStateLoss();
            current = null;
        }

        public void show(String tag, Creator creator) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragment == null) {
                fragment = creator.create();
                if (fragment == null) {
                    return;
                }
                transaction.add(containerId, fragment, tag);
            } else {
                transaction.show(fragment);
            }
            if (current != null && current != fragment) {
                transaction.hide(current);
            }
            current = fragment;
            transaction.commitAllowingStateLoss();
        }
    }
}
