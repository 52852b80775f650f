/*
 * Shows a list of JSON items as rows rendered from dynamic layout cells, with an optional
 * auto-scrolling carousel mode. ListContainer inflates a layout holding a RecyclerView and hands
 * it to CellAdapter, which picks a row type per item by evaluating each cell's layout_type
 * expression and creates a CellHolder that builds and binds that cell's view. In carousel mode the
 * data is doubled and animRunnable, posted on the main handler, smooth-scrolls one row per
 * animInterval. refreshAnimation starts or cancels that runnable from the shared attached and
 * windowVisible flags, so it only runs while both are true.
 */
package com.tencent.mlol.dynamicbusiness.list.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.mimero.plaster.attr.FunctionAttrInfo;
import com.mimero.plaster.cells.Box;
import com.mimero.plaster.cells.Cell;
import com.mimero.plaster.cells.RecyclerGroup;
import com.mimero.plaster.compat.AttachInfo;
import com.mimero.plaster.compat.RecyclerBind;
import com.mimero.plaster.core.BindContext;
import com.mimero.plaster.core.LayoutBinder;
import com.mimero.plaster.core.LayoutEngine;
import com.mimero.plaster.core.imageloader.ImageService;
import com.mimero.plaster.expression.Expression;
import com.mimero.plaster.model.BindAttribute;
import com.mimero.plaster.util.DirManager;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.common.log.Logger2;
import com.tencent.mlol.dynamicbusiness.R;
import com.tencent.mlol.dynamiclayout.bind.BindContextFactory;
import com.tencent.mlol.dynamiclayout.imageloader.ImageLoaderImpl;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.qt.qtl.mvvm.BaseListAdapter;
import com.tencent.qt.qtl.mvvm.MvvmViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListContainer extends FrameLayout {
    private CellAdapter adapter;
    //是否自动轮播
    private boolean recyclerAnimMode = false;
    //轮播时间
    private int animInterval = 2000;
    /**
     * Both flags start false, so the carousel cannot run until the view is attached and
     * onWindowVisibilityChanged reports VISIBLE; attached is only maintained once carousel mode
     * has been turned on.
     */
    private boolean attached;
    private boolean windowVisible;

    private ListHeaderView headerView;
    /**
     * Next row the carousel will smooth-scroll to; it advances after each step, resets to 0 once
     * it equals the item count, and is not reset when new data is set.
     */
    int scrollPosition = 0;
    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            RecyclerView recyclerView = adapter != null ? adapter.getRecyclerView() : null;
            int recyclerCount = recyclerView != null && recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : 0;
            // With 3 JSON items the carousel list holds 6 rows: ticks scroll to rows 0 through 5,
            // and the tick that finds scrollPosition 6 jumps straight back to row 0 without
            // animation. The runnable only reposts itself when there are rows and the interval
            // exceeds 20 ms, so an empty list or a small interval ends the loop.
            if (recyclerCount > 0 && animInterval > 20) {
                if (recyclerCount == scrollPosition) {
                    scrollPosition = 0;
                    recyclerView.scrollToPosition(0);
                } else if (scrollPosition < recyclerCount) {
                    // The mask is shown for 600 ms around each animated step; it is null when the
                    // inflated layout lacks R.id.v_list_mask, and the step then runs without it.
                    if (maskView != null) {
                        maskView.setVisibility(View.VISIBLE);
                        ThreadManager.getInstance().getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                maskView.setVisibility(View.GONE);
                            }
                        }, 600);
                    }
                    // The post-increment scrolls to the current value, then advances it for the
                    // next tick.
                    recyclerView.smoothScrollToPosition(scrollPosition++);
                }
                ThreadManager.getInstance().getMainHandler().postDelayed(animRunnable, animInterval);
            }
        }
    };


    /**
     * Orientation and reverseLayout are also pushed to the current LinearLayoutManager by their
     * setters, while spanCount is only stored.
     */
    protected int orientation = RecyclerView.VERTICAL;
    protected int spanCount;
    protected boolean reverseLayout = false;

    /**
     * Carousel mode is set after initViews because setRecyclerAnimMode needs the adapter and its
     * RecyclerView to exist.
     */
    public ListContainer(Context context, boolean recyclerAnimMode) {
        super(context);
        initViews(context);
        setRecyclerAnimMode(recyclerAnimMode);
    }

    /**
     * Inflation from XML leaves carousel mode off unless setRecyclerAnimMode is called later.
     */
    public ListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Turning the mode on replaces the list's layout manager and starts tracking attach state;
     * turning it off only clears the flag, after which refreshAnimation neither posts nor removes
     * animRunnable.
     */
    public void setRecyclerAnimMode(boolean animMode) {
        this.recyclerAnimMode = animMode;
        if (this.recyclerAnimMode && adapter != null && adapter.getRecyclerView() != null) {
            RecyclerView recyclerView = adapter.getRecyclerView();
            recyclerView.setNestedScrollingEnabled(false);
            // The new manager starts with LinearLayoutManager defaults (vertical, not reversed),
            // so orientation or reverse settings made earlier only apply if they are set again
            // afterwards.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
                @Override
                public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                    LinearSmoothScroller linearSmoothScroller =
                            new LinearSmoothScroller(getContext()) {
                                @Override
                                protected float calculateSpeedPerPixel
                                        (DisplayMetrics displayMetrics) {
                                    // Milliseconds per pixel: at 480 dpi this is 600 / 480 = 1.25
                                    // ms, so a 200 px row takes about 250 ms, much slower than the
                                    // scroller's default speed.
                                    return 600f / displayMetrics.densityDpi;
                                }
                            };
                    linearSmoothScroller.setTargetPosition(position);
                    startSmoothScroll(linearSmoothScroller);
                }
            });


            // The flag is seeded from the current state because the listener below only reports
            // later changes; each call with true registers one more listener.
            attached = isAttachedToWindow();
            addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!attached) {
                        attached = true;
                        refreshAnimation();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (attached) {
                        attached = false;
                        refreshAnimation();
                    }
                }
            });
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        boolean isWindowVisible = visibility == View.VISIBLE;
        // Only a real change in visibility reschedules, so repeated VISIBLE callbacks do not
        // restart the countdown.
        if (isWindowVisible != windowVisible) {
            windowVisible = isWindowVisible;
            refreshAnimation();
        }
    }

    /** Scrolls the list to the row of the page. */
    public void setScrollToPage(int page) {
        // page is used directly as the adapter position; in carousel mode positions run over the
        // doubled data.
        if (adapter != null) {
            adapter.getRecyclerView().scrollToPosition(page);
        }
    }

    /**
     * Interval in milliseconds; the new value takes effect at the next post, and a value of 20 or
     * less stops the carousel at its next tick.
     */
    public void setAnimInterval(int interval) {
        this.animInterval = interval;
    }

    private View maskView;

    /**
     * The inflated layout must contain R.id.dynamic_list_recycler, which CellAdapter looks up in
     * this view; its constructor installs a LinearLayoutManager, so the instanceof check below
     * holds here.
     */
    private void initViews(Context paramContext) {
        inflate(paramContext, getContentLayoutId(), this);
        adapter = new CellAdapter(this);
        maskView = findViewById(R.id.v_list_mask);

        if (adapter.getRecyclerView().getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) adapter.getRecyclerView().getLayoutManager()).setOrientation(LinearLayoutManager.VERTICAL);
        }
    }

    private int getContentLayoutId() {
        return R.layout.dynamic_ui_recyclerview_container;
    }

    public void setListData(JSONArray json, List<Cell> cells) {
        if (adapter != null) {
            if (recyclerAnimMode) {
                JSONArray newJsons = new JSONArray();
                if (json != null && json.length() > 0) {
                    // The array is copied twice in order, so [a, b] becomes [a, b, a, b]; a null
                    // or empty array becomes an empty one.
                    for (int round = 2; round > 0; round--) {
                        int jsonL = json.length();
                        for (int i = 0; i < jsonL; i++) {
                            newJsons.put(json.opt(i));
                        }
                    }
                }
                adapter.setData(newJsons, cells);
                // The delayed refresh cancels any pending tick and restarts the countdown for the
                // new rows.
                ThreadManager.getInstance().getMainHandler().postDelayed(() -> refreshAnimation(), 500);
            }else{
                adapter.setData(json, cells);
            }
        }
    }

    public void onAnimationStop(){

    }


    public void setOrientation(int orientation) {
        if (orientation != RecyclerView.VERTICAL && orientation != RecyclerView.HORIZONTAL) {
            return;
        }
        this.orientation = orientation;
        if (adapter != null && adapter.getRecyclerView().getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) adapter.getRecyclerView().getLayoutManager()).setOrientation(orientation);
        }
    }

    public void setReverseLayout(boolean reverseLayout) {
        this.reverseLayout = reverseLayout;
        if (adapter != null && adapter.getRecyclerView().getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) adapter.getRecyclerView().getLayoutManager()).setReverseLayout(reverseLayout);
        }
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    private void refreshAnimation(){
        if (recyclerAnimMode) {
            Logger2.log("ListContainer", "checkAnimRunnable is isWindowVisible:" + windowVisible + ",isAttach:" + attached + ",hash:" + hashCode());
            if (windowVisible && attached && adapter != null) {
                RecyclerView recyclerView = adapter.getRecyclerView();
                ThreadManager.getInstance().getMainHandler().removeCallbacks(animRunnable);
                if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0 && animInterval > 20) {
                    ThreadManager.getInstance().getMainHandler().postDelayed(animRunnable, animInterval);
                }
            } else {
                ThreadManager.getInstance().getMainHandler().removeCallbacks(animRunnable);
            }
        }
    }

    /**
     * setData must run before rows are laid out, because getItemViewType and createItemViewHolder
     * read the maps it fills.
     */
    static class CellAdapter extends BaseListAdapter<JSONArray, JSONObject> {
        List<Cell> cells = new ArrayList<>();
        /**
         * cellsByIndex gives the cell for a view type and attrIndexMap the expression that selects
         * that type; both are filled once, on the first setData that has cells.
         */
        Map<Integer, Cell> cellsByIndex = new HashMap<>();
        Map<FunctionAttrInfo, Integer> attrIndexMap = new HashMap<>();
        /**
         * Items from the latest convertItems call, read by getItemViewType to expose each row's
         * item to the expressions.
         */
        private List<JSONObject> jsonItems;
        //绑定上下文
        BindContext bindContext;

        private final RecyclerView recyclerView;

        /**
         * mView must contain R.id.dynamic_list_recycler; the adapter attaches itself to that list
         * with a vertical LinearLayoutManager.
         */
        public CellAdapter(View mView) {
            super(mView);
            bindContext = BindContextFactory.create(mView.getContext());
            recyclerView = mView.findViewById(R.id.dynamic_list_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(mView.getContext()));
            recyclerView.setAdapter(this);
        }

        /** The list of the host view, which shows this adapter's rows. */
        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        public void setData(JSONArray json, List<Cell> cells) {
            // Templates are registered only on the first call that passes cells; later calls keep
            // them and only rebind data. Types are numbered per qualifying attribute: if cell A
            // has one layout_type expression and cell B has two, A gets type 0 and B types 1 and
            // 2. Cells without such an attribute get no type.
            if (ObjectUtils.isEmpty(this.cells) && ObjectUtils.isNotEmpty(cells)) {
                this.cells.addAll(cells);
                int index = 0;
                for (Cell cell : cells) {
                    if (cell != null && cell.getXmlAttributes() != null && cell.getXmlAttributes().getBindAttributes() != null) {
                        List<BindAttribute> bindAttributes = cell.getXmlAttributes().getBindAttributes();
                        if (ObjectUtils.isNotEmpty(bindAttributes)) {
                            for (BindAttribute bindAttribute : bindAttributes) {
                                if (bindAttribute == null || bindAttribute.attribute == null
                                        || !TextUtils.equals(bindAttribute.attribute.getName(), "layout_type") || !(bindAttribute.operation instanceof Expression)) {
                                    continue;
                                }

                                FunctionAttrInfo info = new FunctionAttrInfo(bindAttribute.attribute, bindAttribute.operation, null);
                                attrIndexMap.put(info, index);
                                cellsByIndex.put(index, cell);
                                index++;
                            }
                        }
                    }
                }
            }
            bindData(json, 0);
        }

        @Override
        protected List<JSONObject> convertItems(JSONArray datas) {
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0, len = datas.length(); i < len; i++) {
                if (datas.opt(i) instanceof JSONObject) {
                    list.add((JSONObject) datas.opt(i));
                }
            }
            this.jsonItems = list;
            return list;
        }

        @Override
        protected MvvmViewHolder<JSONObject> createItemViewHolder(ViewGroup parent, int type) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dyanmic_list_item_container_vertical, parent, false);
            // A type with no entry in cellsByIndex gives the holder a null cell, and bindData2
            // then skips binding its rows.
            return new CellHolder(view, cellsByIndex.get(type), "layout" + type);
        }

        /**
         * Sets bean to the row's item (null when position is outside jsonItems) and position to
         * the row index, then returns the type of the first expression yielding Boolean.TRUE.
         * HashMap iteration order is undefined, so when several expressions match, which one wins
         * is not fixed. With no match the type is 0, the first registered cell.
         */
        public int getItemViewType(int position) {
            bindContext.set("bean", position >= 0 && jsonItems != null && jsonItems.size() > position ? jsonItems.get(position) : null);
            bindContext.set("position", position);
            if (!attrIndexMap.isEmpty()) {
                for (Map.Entry<FunctionAttrInfo, Integer> entry : attrIndexMap.entrySet()) {
                    FunctionAttrInfo info = entry != null ? entry.getKey() : null;
                    if (info != null) {
                        info.setContext(bindContext);
                        if (Boolean.TRUE.equals(info.run())) {
                            return entry.getValue();
                        }
                    }
                }
            }
            return 0;
        }
    }


    /**
     * Each holder owns one view built from its type's cell and its own BindContext, and rebinds
     * that view for every item the list assigns to it.
     */
    static class CellHolder extends MvvmViewHolder {
        private BindContext bindContext;
        private View contentView;
        private Cell cell;
        private String layoutKey;
        boolean created;

        public CellHolder(View itemView, Cell cell, String layoutKey) {
            super(itemView);
            this.cell = cell;
            if (cell instanceof Box) { //避免被包了一层
                this.cell = ((Box) cell).getChildAt(0);
            }
            this.layoutKey = layoutKey;
            ImageService.setLoaderManager(new ImageLoaderImpl());
            bindContext = BindContextFactory.create(itemView.getContext());
            bindContext.setPageContext(itemView.getContext());
            DirManager.ensureRootDir(itemView.getContext());

            try {
                // The view is created from the cell as passed in, while binding uses this.cell,
                // which for a Box is its first child. If creation throws, the error is logged and
                // contentView stays null, so bindItem never binds this holder.
                this.contentView = LayoutEngine.getInstance().createView(itemView.getContext(), cell);
                if (contentView != null) {
                    if (itemView instanceof ViewGroup) {
                        ((ViewGroup) itemView).addView(contentView);
                    }
                    // onAttach and onDetach are invoked on this holder's context as the created
                    // view enters and leaves the window.
                    contentView.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            bindContext.invoke("onAttach", null);
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            bindContext.invoke("onDetach", null);
                        }
                    });
                }
            } catch (Exception ex){
                Logger2.logException(ex);
            }
        }

        protected void bindItem(JSONObject item, int position) {
            if (contentView != null) {
                bindData2(item);
            }
        }

        protected void bindData2(JSONObject dataItem){
            //解析
            RecyclerBind bind = new RecyclerBind(new RecyclerGroup());
            if (cell != null) {

                // A new RecyclerBind over a new RecyclerGroup is made on each call; getOrCreate
                // then supplies the attach info for itemView under layoutKey.
                AttachInfo attach = bind.getOrCreate((ViewGroup) itemView, layoutKey, cell);

                if(attach != null) {
                    bindContext.set("bean", dataItem);

                    // bindCell and onCreate run once per holder, on its first item; later items
                    // only update bean and rebind.
                    if(!created) {
                        created = true;
                        bindContext.bindCell(cell);
                        bindContext.invoke("onCreate", null);
                    }

                    //绑定
                    applyBinding(attach, cell);

                    //监听器回调
                    bindContext.setOnUpdateListener((root, params) -> {onUpdate(attach, root, params);});
                }
            }
        }

        /**
         * Reached through the update listener set in bindData2; root and params are ignored, and
         * the whole cell is rebound with the attach info captured at that bind.
         */
        private void onUpdate(AttachInfo attach, String root, Object[] params){
            applyBinding(attach, cell);
        }

        private void applyBinding(AttachInfo attach, Cell cell){
            if (attach != null) {
                if(bindContext != null && contentView != null){
                    try {
                        // Values are prefetched from bindContext, whose bean is the current item,
                        // written into the bind group and applied to contentView; onBindData fires
                        // only after both succeed, and any exception is logged instead of thrown.
                        LayoutEngine.getInstance().bindValue(attach.bindGroup, LayoutBinder.getInstance().prefetch(bindContext, cell));
                        LayoutEngine.getInstance().bindView(contentView, attach.bindGroup);
                        bindContext.invoke("onBindData", null);
                    }catch (Exception ex){
                        Logger2.logException(ex);
                    }
                }
            }
        }

        @Override
        protected void onBindData(Object o, int index) {
            // Items reaching here come from convertItems, so the cast holds.
            bindItem((JSONObject) o, index);
        }
    }

    @Override
    public void addView(View view) {
        // Only the one-argument addView is intercepted: a ListHeaderView is kept in headerView and
        // not added as a child, while the other addView overloads pass every view to FrameLayout.
        if (view instanceof ListHeaderView) {
            headerView = (ListHeaderView) view;
        } else {
            super.addView(view);
        }
    }


}
