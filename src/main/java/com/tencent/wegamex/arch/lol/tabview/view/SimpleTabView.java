/*
 * Turns each tab config it receives into the tabs of a pager, the visibility of its strip, a title
 * and a selected tab. A result from onResult goes into a RefreshViewModel's LiveData, or straight
 * to handleData when there is no view model or owner. Each config lands in onDataChanged, which
 * replaces the adapter's tabs and then picks the tab to show. The pager's page changes and
 * onDataChanged both pass through onTabSelected, which keeps currentTab. onTabChanged fires only
 * when that tab object changes, and TabController moves the pager from outside.
 */
package com.tencent.wegamex.arch.lol.tabview.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.viewpager.widget.ViewPager;

import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.mvvm.BaseRefreshView;
import com.tencent.common.v2.mvvm.viewmodel.RefreshViewModel;
import com.tencent.mlol.base.ui.tab.StandOutTabPageIndicator;
import com.tencent.wegamex.arch.lol.tabview.R;
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragmentV2.TabConfigRsp;
import com.tencent.wegamex.tabview.TabInfo;
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo;
import com.tencent.wegamex.tabview.normaltab.ModeTabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of a tab page from its tab config: the pager (R.id.pager) gets one page per tab, the
 * strip (R.id.pager_indicator) shows them unless there are fewer than the page's
 * min_num_show_tab_view, the default tab is selected (with none, the tab shown stays), and the title (R.id.tab_title, when the
 * title is enabled) shows main_title. Results go through a RefreshViewModel when there is one, so
 * they are shown while the lifecycle owner is started.
 */
public class SimpleTabView extends BaseRefreshView<TabConfigRsp> {

    /** Told each tab page fragment made for a tab. */
    public interface FragmentListener {
        void onFragmentCreated(ModeTabInfo tabInfo, int position, Fragment fragment);
    }

    /**
     * Exposes page switching and the shown fragment without handing out the pager itself.
     */
    public final TabController tabController;
    protected final ViewPager viewPager;
    protected final View indicator;
    protected final ModeTabPagerAdapter adapter;
    private final boolean titleEnabled;
    private final RefreshViewModel viewModel;
    private FragmentListener fragmentListener;
    private ModeTabInfo currentTab;

    public SimpleTabView(View view, LifecycleOwner owner, boolean enableTitleView, FragmentManager fm) {
        super(view, owner);
        titleEnabled = enableTitleView;
        viewPager = view.findViewById(R.id.pager);
        indicator = view.findViewById(R.id.pager_indicator);
        // The adapter is created before the pager listener and view model exist, so an overriding
        // createAdapter may not rely on them.
        adapter = createAdapter(view.getContext(), fm);
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    onTabSelected(position);
                }
            });
        }
        if (indicator instanceof StandOutTabPageIndicator) {
            ((StandOutTabPageIndicator) indicator).setViewPager(viewPager);
        }
        tabController = new TabController();
        viewModel = createViewModel(view, owner);
        if (viewModel != null && owner != null) {
            // LiveData delivers to this observer only while the owner is started or resumed, and
            // it delivers only the latest value, so results set in the background collapse into
            // one.
            viewModel.result.observe(owner, this::handleData);
        }
    }

    protected ModeTabPagerAdapter createAdapter(Context context, FragmentManager fm) {
        return new ModeTabPagerAdapter(context, fm) {
            @Override
            protected Fragment createFragment(ModeTabInfo tabInfo, int position) {
                // The listener is told after the adapter built the page, so it can adjust the
                // fragment before the adapter uses it.
                Fragment fragment = super.createFragment(tabInfo, position);
                if (fragmentListener != null) {
                    fragmentListener.onFragmentCreated(tabInfo, position, fragment);
                }
                return fragment;
            }
        };
    }

    protected RefreshViewModel createViewModel(View rootView, LifecycleOwner owner) {
        // An owner with a ViewModelStore gets the one RefreshViewModel kept in that store, so
        // views sharing the owner share its results. Any other owner gets a fresh instance.
        if (owner instanceof ViewModelStoreOwner) {
            return new ViewModelProvider((ViewModelStoreOwner) owner).get(RefreshViewModel.class);
        }
        return new RefreshViewModel();
    }

    @Override
    public void onResult(Object result) {
        // When createViewModel returns null or there is no owner, results are handled at once
        // instead of waiting for the lifecycle.
        if (viewModel != null && lifecycleOwner != null) {
            viewModel.result.setValue(result);
        } else {
            handleData(result);
        }
    }

    public void setFragmentListener(FragmentListener listener) {
        fragmentListener = listener;
    }

    public FragmentListener getTabFragmentListener() {
        return fragmentListener;
    }

    public ModeTabPagerAdapter getAdapter() {
        return adapter;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void bindData(DataResult<TabConfigRsp> config) {
        super.bindData(config);
    }

    @Override
    protected void onDataChanged(TabConfigRsp rsp) {
        // A null config, or one with no tabs, clears the adapter rather than leaving old tabs.
        List<ModeTabInfo> tabs = rsp == null || rsp.tabs == null ? new ArrayList<>() : rsp.tabs;
        adapter.setTabs(tabs);
        if (indicator instanceof StandOutTabPageIndicator) {
            ((StandOutTabPageIndicator) indicator).notifyDataSetChanged();
        }
        if (indicator != null) {
            int min = rsp != null && rsp.main_page != null ? rsp.main_page.min_num_show_tab_view : 0;
            // The strip needs at least max(min_num_show_tab_view, 1) tabs. With a minimum of 3,
            // two tabs hide it. With 0, one tab shows it. No tabs always hides it.
            indicator.setVisibility(tabs.size() < Math.max(min, 1) ? View.GONE : View.VISIBLE);
        }
        TextView titleView = rootView.findViewById(R.id.tab_title);
        if (titleView != null) {
            // The title shows only when enabled and main_title is present; otherwise it is hidden,
            // even if set before.
            boolean showTitle = titleEnabled && rsp != null && rsp.main_title != null;
            titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            if (showTitle) {
                titleView.setText(rsp.main_title.title);
            }
        }
        // The current page is clamped to the new last tab: page 4 with 3 tabs gives 2. With no
        // tabs this gives -1, but the block below then does nothing.
        int selected = viewPager == null ? 0 : Math.min(viewPager.getCurrentItem(), tabs.size() - 1);
        for (int i = 0; i < tabs.size(); i++) {
            // The first tab marked default wins over the page already shown.
            if (tabs.get(i) != null && tabs.get(i).isDefaultTab()) {
                selected = i;
                break;
            }
        }
        if (!tabs.isEmpty()) {
            // setCurrentItem on the page already shown fires no page change, so onTabSelected is
            // called directly. This is how the first load reports its tab.
            if (viewPager != null && viewPager.getCurrentItem() != selected) {
                viewPager.setCurrentItem(selected, false);
            } else {
                onTabSelected(selected);
            }
        }
    }

    private void onTabSelected(int position) {
        List<TabInfo> tabs = adapter.getTabs();
        // An out-of-range position, or a tab that is not a ModeTabInfo, counts as no tab.
        ModeTabInfo newTab = position >= 0 && position < tabs.size() && tabs.get(position) instanceof ModeTabInfo
                ? (ModeTabInfo) tabs.get(position) : null;
        // Tabs are compared by reference, so a new config with a fresh object at the same position
        // still reports a change.
        if (newTab == currentTab) {
            return;
        }
        ModeTabInfo oldTab = currentTab;
        currentTab = newTab;
        onTabChanged(oldTab, newTab);
    }

    public ModeTabInfo getCurrentTab() {
        return currentTab;
    }

    /** Called when the tab shown changes (old is null for the first). */
    public void onTabChanged(ModeTabInfo oldTab, ModeTabInfo newTab) {
    }

    /** Switches the pager's pages. */
    public class TabController {
        public void selectTab(int position) {
            selectTab(position, true);
        }

        public void selectTab(int position, boolean smoothScroll) {
            // Positions outside the adapter's tabs are ignored rather than stored for later.
            if (viewPager != null && position >= 0 && position < adapter.getCount()) {
                viewPager.setCurrentItem(position, smoothScroll);
            }
        }

        public Fragment getCurrentFragment() {
            return adapter.getCurrentFragment();
        }
    }
}
