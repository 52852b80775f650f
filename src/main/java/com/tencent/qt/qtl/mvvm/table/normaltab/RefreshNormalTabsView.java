package com.tencent.qt.qtl.mvvm.table.normaltab;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.mvvm.RequestViewModel;
import com.tencent.common.mvvm.state.PageState;
import com.tencent.common.mvvm.state.StateView;
import com.tencent.mlol.base.ui.tab.StandOutTabPageIndicator;
import com.tencent.qt.qtl.R;
import com.tencent.wegamex.tabview.TabInfo;
import com.tencent.wegamex.tabview.normaltab.NormalTabAdapter;

import java.util.List;

/**
 * A tab page over a view (R.id.pager, the strip R.id.pager_indicator, the state view
 * R.id.page_state_view) whose tabs a request model loads: each loaded list goes through
 * onDataChanged, updateTabs and onChanged to setTabs, which hands it to the pager adapter.
 */
public class RefreshNormalTabsView<T extends TabInfo> implements Observer<Object> {

    protected final LifecycleOwner lifecycleOwner;
    protected final FragmentManager fragmentManager;
    protected ViewPager viewPager;
    protected NormalTabAdapter<T> tabAdapter;
    private final View indicator;
    private final StateView stateView;
    private RequestViewModel requestModel;
    private boolean visibleToUser;
    private T selectedTab;

    public RefreshNormalTabsView(View v, LifecycleOwner lifecycleOwner, FragmentManager fragmentManager) {
        this.lifecycleOwner = lifecycleOwner;
        this.fragmentManager = fragmentManager;
        viewPager = v.findViewById(R.id.pager);
        indicator = v.findViewById(R.id.pager_indicator);
        stateView = createStateView(v.findViewById(R.id.page_state_view), lifecycleOwner);
        tabAdapter = createTabAdapter(v.getContext(), fragmentManager);
        if (viewPager != null) {
            viewPager.setAdapter(tabAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    onTabSelected(RefreshNormalTabsView.this.fragmentManager, position);
                }
            });
        }
        if (indicator instanceof StandOutTabPageIndicator) {
            ((StandOutTabPageIndicator) indicator).setViewPager(viewPager);
        }
    }

    /** Shows how the tab load ended over the given view; null for no state view. */
    protected StateView createStateView(View v, LifecycleOwner lifecycleOwner) {
        return null;
    }

    protected NormalTabAdapter<T> createTabAdapter(Context context, FragmentManager fragmentManager) {
        return new NormalTabAdapter<>(context, fragmentManager);
    }

    /** The request model whose results are this view's tabs; loadTabs asks it to load. */
    public void bindRequestModel(RequestViewModel requestModel) {
        this.requestModel = requestModel;
        requestModel.getResult().observe(lifecycleOwner, this::onResult);
    }

    public void loadTabs() {
        if (requestModel != null) {
            requestModel.request();
        }
    }

    /** A load result: its state goes to the state view, its data (the tab list) on success to onDataChanged. */
    protected void onResult(Object result) {
        if (!(result instanceof DataResult)) {
            return;
        }
        DataResult<?> dataResult = (DataResult<?>) result;
        if (stateView != null) {
            PageState<Object> state = new PageState<>();
            state.copyFrom(dataResult);
            state.setFinished(true);
            state.setEmpty(!(dataResult.getData() instanceof List) || ((List<?>) dataResult.getData()).isEmpty());
            if (dataResult instanceof DataResult.Result) {
                state.setCode(((DataResult.Result<?>) dataResult).getCode());
            }
            stateView.onStateChanged(state);
        }
        if (dataResult.isSuccess()) {
            onDataChanged(dataResult.getData());
        }
        onRefreshFinished();
    }

    @SuppressWarnings("unchecked")
    public void onDataChanged(Object data) {
        updateTabs((List<T>) data);
    }

    public void updateTabs(List<T> data) {
        onChanged(data);
    }

    /** The new tab list. */
    @SuppressWarnings("unchecked")
    @Override
    public void onChanged(Object tabs) {
        setTabs((List<T>) tabs);
    }

    public void setTabs(List<T> tabs) {
        tabAdapter.setItems(tabs);
        if (indicator instanceof StandOutTabPageIndicator) {
            ((StandOutTabPageIndicator) indicator).notifyDataSetChanged();
        }
    }

    /** Selects the tab at index when there is one; scheme is the uri its page is told to show. */
    public void selectTab(int index, String scheme) {
        if (viewPager != null && index >= 0 && index < tabAdapter.getCount()) {
            viewPager.setCurrentItem(index);
        }
    }

    /** Called when the pager shows another tab; tells onTabSwitched which tab it left. */
    public void onTabSelected(FragmentManager fragmentManager, int index) {
        T tab = tabAdapter.getItemAt(index);
        T last = selectedTab;
        selectedTab = tab;
        onTabSwitched(last, tab);
    }

    /** prev is null for the first selection. */
    public void onTabSwitched(T prev, T curr) {
    }

    /** Called after each load result. */
    protected void onRefreshFinished() {
    }

    public void setVisibleToUser(boolean visibleToUser) {
        this.visibleToUser = visibleToUser;
    }

    /** The tab themes colour the page's title only while the page is shown. */
    protected boolean shouldApplyTheme() {
        return visibleToUser;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public Fragment getCurrentFragment() {
        return tabAdapter.getCurrentFragment();
    }
}
