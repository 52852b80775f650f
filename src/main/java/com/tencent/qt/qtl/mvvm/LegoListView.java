package com.tencent.qt.qtl.mvvm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.mvvm.BaseListViewModel;
import com.tencent.common.mvvm.SimpleStateView;
import com.tencent.common.mvvm.state.LoadResult;
import com.tencent.common.mvvm.state.StateView;
import com.tencent.lego.adapter.bean.BaseBeanAdapter;
import com.tencent.lego.adapter.core.LegoItem;
import com.tencent.qt.qtl.R;
import com.tencent.wgx.utils.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A lego list inside a page's content view: the RecyclerView (with a bean adapter), the
 * SmartRefreshLayout around it when there is one, and an empty-state text. Bound to a list view
 * model it shows the model's items, refreshes on pull and loads more at the end. While shown, it
 * reports which rows are on screen ("list_expose" on the item bridge, then onExpose).
 */
public class LegoListView {

    /** Items that need the list's lifecycle owner get it when they are added. */
    public interface LifecycleOwnerAware {
        void setLifecycleOwner(LifecycleOwner owner);
    }

    public static final String EVENT_LIST_EXPOSE = "list_expose";

    protected final View contentView;
    protected final LifecycleOwner lifecycleOwner;
    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    private final BaseBeanAdapter adapter;
    private TextView emptyView;
    private CharSequence emptyText;
    private StateView stateView;
    private String errorToast;
    private BaseListViewModel viewModel;
    private List dataList = new ArrayList();
    private LoadResult lastResult;
    private boolean loading;
    private boolean visible = true;
    private boolean exposeEnabled;
    private boolean destroyed;
    private long exposeDelay;
    private final Map<Integer, Object> requestParams = new HashMap<>();

    public LegoListView(View contentView, LifecycleOwner lifecycleOwner) {
        this.contentView = contentView;
        this.lifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    onDestroy();
                }
            });
        }
        initView(contentView);
        adapter = createAdapter(contentView);
        if (recyclerView != null) {
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
            }
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView rv, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scheduleExpose();
                    }
                }
            });
        }
    }

    protected void initView(View view) {
        recyclerView = find(view, RecyclerView.class);
        refreshLayout = find(view, SmartRefreshLayout.class);
        emptyView = view.findViewById(R.id.lego_list_empty);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(layout -> onRefreshData());
            refreshLayout.setOnLoadMoreListener(layout -> onLoadMore());
        }
    }

    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected BaseBeanAdapter createAdapter(View view) {
        return new ListAdapter(view.getContext());
    }

    public BaseBeanAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /** Text set once a load has ended (as a page sets it from the answer) shows at once over an empty list. */
    public void setEmptyText(CharSequence text) {
        emptyText = text;
        if (emptyView != null) {
            emptyView.setText(text);
        }
        if (lastResult != null) {
            updateEmptyView();
        }
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(adapter.getItemCount() == 0 && emptyText != null ? View.VISIBLE : View.GONE);
        }
    }

    /** The load state (empty, error) shown over the list's empty view; null when it has none. */
    public StateView getStateView() {
        if (stateView == null && emptyView != null) {
            stateView = new SimpleStateView(emptyView, lifecycleOwner);
        }
        return stateView;
    }

    /** The toast a failed load shows; null or empty shows none. */
    public void setErrorToast(String errorToast) {
        this.errorToast = errorToast;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(enabled);
        }
    }

    // ---- data ----

    public void bindViewModel(BaseListViewModel model) {
        viewModel = model;
        model.getListData().observe(lifecycleOwner, this::onDataChanged);
        model.getLoadResult().observe(lifecycleOwner, result -> onLoadResult((LoadResult) result));
    }

    /** Starts a refresh, showing the refresh header when asked to. */
    public void loadData(boolean showRefreshing) {
        if (showRefreshing && refreshLayout != null) {
            refreshLayout.autoRefreshAnimationOnly();
        }
        onRefreshStart();
        requestData(new DataEvent(DataEvent.REFRESH));
    }

    public void refresh() {
        loadData(false);
    }

    /** Events of this type carry the param from now on. */
    public void setRequestParam(int type, Object param) {
        requestParams.put(type, param);
    }

    /** Sends the event to the view model; a next page is not asked for again while a load is out. */
    protected void requestData(DataEvent event) {
        if (viewModel != null && !(loading && event.type == DataEvent.LOAD_MORE)) {
            setLoadingState(true);
            viewModel.load(requestParams.containsKey(event.type) ? new DataEvent(event.type, requestParams.get(event.type)) : event);
        }
    }

    protected void onRefreshStart() {
    }

    /** Pull to refresh. */
    protected void onRefreshData() {
        onRefreshStart();
        requestData(new DataEvent(DataEvent.REFRESH));
    }

    /** The end of the list was reached; loads the next page when there is one. */
    protected void onLoadMore() {
        if (hasMoreData()) {
            requestData(new DataEvent(DataEvent.LOAD_MORE));
        } else if (refreshLayout != null) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoadingState(Boolean show) {
        loading = Boolean.TRUE.equals(show);
    }

    public boolean hasMoreData() {
        return lastResult != null && lastResult.hasMore();
    }

    protected void onDataChanged(Object data) {
        onBindData(data);
    }

    protected void onBindData(Object data) {
        setDataList(data instanceof List ? (List) data : null);
    }

    /** Items handed to the view directly. */
    public void setData(Object data) {
        onBindData(data);
    }

    /** Shows the result's items; no result shows none. */
    public void bindData(DataResult<List<Object>> result) {
        onBindData(result != null ? result.getData() : null);
    }

    /** Shows the items: rebinds what changed when createDiffCallback gives a callback, else all. */
    protected void setDataList(List list) {
        List newList = list != null ? new ArrayList(list) : new ArrayList();
        DiffUtil.Callback diff = createDiffCallback(dataList, newList);
        dataList = newList;
        if (diff != null) {
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(diff);
            adapter.refreshBeans(newList);
            result.dispatchUpdatesTo(adapter);
        } else {
            adapter.refreshBeans(newList);
        }
        updateEmptyView();
        scheduleExpose();
    }

    protected DiffUtil.Callback createDiffCallback(List oldItems, List newItems) {
        return null;
    }

    public void onLoadResult(LoadResult result) {
        // A failed load (a next page or a pull) leaves the list as it was: whether more follow stays as the last page said.
        if (result.isSuccess() || lastResult == null) {
            lastResult = result;
        }
        setLoadingState(false);
        if (!result.isSuccess() && !TextUtils.isEmpty(errorToast)) {
            ToastUtil.show(errorToast);
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(!hasMoreData());
        }
        DataResult<List<Object>> loaded = new DataResult<>(result.isSuccess(), new ArrayList<Object>(dataList));
        if (result.getExtra() instanceof Map) {
            loaded.getExtras().putAll((Map<String, Object>) result.getExtra());
        }
        onDataLoaded(loaded);
    }

    /** A load ended: the items shown now, with the loaded result's extras. */
    protected void onDataLoaded(DataResult<List<Object>> data) {
    }

    /** The page's content view is made and this list built for it. */
    public void onContentViewCreated(View view) {
    }

    /** The page resumed. */
    public void onResume() {
        scheduleExpose();
    }

    // ---- visibility and exposure ----

    /** True once the page's view is gone (onDestroy). */
    public boolean isDestroyed() {
        return destroyed;
    }

    public void setVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        if (visible) {
            onShow();
        } else {
            onHide();
        }
    }

    protected void onShow() {
        scheduleExpose();
    }

    protected void onHide() {
    }

    protected boolean isResumed() {
        return lifecycleOwner == null
                || lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    public void setExposeEnabled(boolean enabled) {
        exposeEnabled = enabled;
    }

    /** Rows count as shown after delayMs on screen; minRatio is kept for callers' reporting. */
    public void setExposureConfig(boolean enabled, long delayMs, float minRatio) {
        exposeEnabled = enabled;
        exposeDelay = delayMs;
    }

    private final Runnable exposeTask = this::expose;

    private void scheduleExpose() {
        if (exposeEnabled && recyclerView != null) {
            recyclerView.removeCallbacks(exposeTask);
            recyclerView.postDelayed(exposeTask, exposeDelay);
        }
    }

    private void expose() {
        if (!exposeEnabled || !visible || !isResumed() || recyclerView == null) {
            return;
        }
        int[] range = visibleRange(recyclerView.getLayoutManager());
        if (range == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        fillExposeParams(params, range[0], range[1], range[2], range[3]);
        adapter.getItemBridge().notifyBridge(this, EVENT_LIST_EXPOSE, params);
        onExpose(range[0], range[1], range[2], range[3]);
    }

    /** First/last completely visible, then first/last visible positions; null if unknown. */
    private static int[] visibleRange(RecyclerView.LayoutManager manager) {
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager m = (LinearLayoutManager) manager;
            return new int[]{m.findFirstCompletelyVisibleItemPosition(), m.findLastCompletelyVisibleItemPosition(),
                    m.findFirstVisibleItemPosition(), m.findLastVisibleItemPosition()};
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager m = (StaggeredGridLayoutManager) manager;
            return new int[]{min(m.findFirstCompletelyVisibleItemPositions(null)), max(m.findLastCompletelyVisibleItemPositions(null)),
                    min(m.findFirstVisibleItemPositions(null)), max(m.findLastVisibleItemPositions(null))};
        }
        return null;
    }

    private static int min(int[] values) {
        int result = -1;
        for (int v : values) {
            if (v >= 0 && (result < 0 || v < result)) {
                result = v;
            }
        }
        return result;
    }

    private static int max(int[] values) {
        int result = -1;
        for (int v : values) {
            result = Math.max(result, v);
        }
        return result;
    }

    protected void fillExposeParams(Map<String, Object> params, int firstCompletelyVisibleItemPosition,
                                    int lastCompletelyVisibleItemPosition, int firstVisibleItemPosition,
                                    int lastVisibleItemPosition) {
        params.put("firstCompletelyVisibleItemPosition", firstCompletelyVisibleItemPosition);
        params.put("lastCompletelyVisibleItemPosition", lastCompletelyVisibleItemPosition);
        params.put("firstVisibleItemPosition", firstVisibleItemPosition);
        params.put("lastVisibleItemPosition", lastVisibleItemPosition);
    }

    protected void onExpose(int completeFirst, int completeLast, int firstVisible, int lastVisible) {
    }

    public void onDestroy() {
        destroyed = true;
        if (recyclerView != null) {
            recyclerView.removeCallbacks(exposeTask);
        }
    }

    /** Bean adapter that hands the list's lifecycle owner to the items that want it. */
    public class ListAdapter extends BaseBeanAdapter {

        public ListAdapter(Context context) {
            super(context);
        }

        @Override
        public void addItem(LegoItem item) {
            if (item instanceof LifecycleOwnerAware) {
                ((LifecycleOwnerAware) item).setLifecycleOwner(lifecycleOwner);
            }
            super.addItem(item);
        }
    }
}
