/*
 * Drives a feed list that tracks which items scrolled into view for exposure reports, keeps a
 * floating copy of the game-entrance card aligned with the in-list card, and can lay rows out as a
 * staggered water-flow grid. Data arrives through setDataList, which picks the entrance entity,
 * sets big-image title flags and schedules a delayed reposition. Scroll callbacks and refreshes
 * then call updateEntrancePosition. onExpose compares the visible slice of dataList with
 * exposedItems, reports only new entries and then replaces exposedItems, which fillExposeParams
 * and reportBackgroundExpose also read. Event-center topics drive scrolling to a played item,
 * resource reloads and re-layout on fold changes; registration starts in initView and ends in
 * onDestroy.
 */
package com.tencent.qt.module_information.view;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.info.InfoExposeReporter;
import com.tencent.info.data.entity.BaseEntity;
import com.tencent.info.data.entity.BaseInfoEntity;
import com.tencent.info.data.entity.PlayableEntity;
import com.tencent.info.data.entity.SimpleEntity;
import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.info.domain.source.InfoDataSource;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.lego.adapter.bean.BaseBeanAdapter;
import com.tencent.lego.adapter.core.LegoItem;
import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.qt.module_information.R;
import com.tencent.qt.module_information.data.entity.BigImgInfoEntityV2;
import com.tencent.qt.module_information.view.vh.EntranceViewHolder;
import com.tencent.qt.module_information.view.viewbuild.WaterFlowItem;
import com.tencent.qt.qtl.mvvm.LegoListView;
import com.tencent.video.player.wrapper_v1.listener.VideoPlayerListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class CommonInfoView extends LegoListView {

    /** A card that plays in the list: the list mutes it, lets it play and hears its player. */
    public interface InfoViewListener {
        void setMuted(boolean muted);

        void setPlayerListener(VideoPlayerListener playerListener);

        void setPlayAllowed(boolean allowed);
    }

    /**
     * gapMedium (2.5dp), gapSmall (3dp) and gapLarge (5dp) are pixel gaps for water-flow cards,
     * converted once in the static block.
     */
    private static final int gapMedium;
    private static String TAG;
    private static final int gapSmall;
    private static final int gapLarge;
    /**
     * Broadcast as the first playable item when no visible item can play, so receivers get a
     * non-null value instead of null.
     */
    public static final BaseEntity emptyEntity;
    private EntranceViewHolder entranceHolder;
    /**
     * Chosen by setDataList; findEntranceView matches list rows against it by reference, and the
     * floating holder is bound to it.
     */
    private SimpleInfoEntity.CommonEntranceInfoEntity gameEntrance;
    /**
     * Last list passed to setDataList; the expose code slices it with the adapter positions the
     * list reports, so its order must match the adapter's items.
     */
    private List dataList;

    /**
     * 4dp in pixels: how far the in-list entrance may move above the top edge before the floating
     * copy replaces it.
     */
    private static final int overlapHeight;
    /**
     * Set in initView to expandedY - collapsedY - overlapHeight, about -39dp. Below this row top,
     * the floating entrance stops following the list and stays pinned at the expanded offset.
     */
    private int scrollThreshold;
    private int entranceExpandedY;
    private int entranceCollapsedY;
    /**
     * Stays -1 until scrollToEntrance defers a scroll; pendingScroll then tells the scroll
     * listener to finish that scroll once the list is idle.
     */
    private int pendingPosition = -1;
    private boolean pendingScroll;
    private boolean resumed;
    /**
     * Raw visible slice from the last onExpose, including non-entity rows; it is used to drop
     * already reported items from the next report.
     */
    List exposedItems;
    private View rootView;
    private boolean waterFlowMode;
    private int layoutMode;
    /**
     * When true, onExpose still tracks exposedItems but sends no report, and
     * reportBackgroundExpose does nothing.
     */
    private boolean silentExpose;
    private View topDivider;

    @Override
    protected void onDataChanged(Object object) {
        // Precondition: the data object is a List or null; it goes straight to setDataList.
        setDataList((List) object);
    }

    public CommonInfoView(View view, int layoutMode, LifecycleOwner lifecycleOwner) {
        this(view, layoutMode, false, lifecycleOwner);
    }

    public CommonInfoView(View view, int layoutMode, boolean waterFlowMode, LifecycleOwner lifecycleOwner) {
        super(view, lifecycleOwner);
        this.exposedItems = new ArrayList();
        this.layoutMode = layoutMode;
        this.waterFlowMode = waterFlowMode;
        this.rootView = view;
        // Runs only after waterFlowMode and rootView are stored, because setupLayout reads both.
        this.setupLayout();
        setExposeEnabled(true);
    }

    // In water-flow mode the list becomes a staggered grid: three columns on large screens, two otherwise.
    private void setupLayout() {
        if (!this.waterFlowMode) {
            return;
        }
        RecyclerView recyclerView = this.getRecyclerView();
        BaseBeanAdapter beanAdapter = this.getAdapter();
        if (recyclerView != null && beanAdapter != null) {
            if (this.rootView != null) {
                // Defaults to two columns; large or extra-large screens get three.
                int spanCount = 2;
                try {
                    // The low four bits of screenLayout hold the screen-size class; 3 and 4 are
                    // the large and extra-large sizes.
                    if ((this.rootView.getContext().getResources().getConfiguration().screenLayout & 0xf) >= 3) {
                        Logger2.info(TAG, "展开大屏");
                        spanCount = 3;
                    } else {
                        Logger2.info(TAG, "折叠态");
                    }
                    if (getBackgroundColorRes() > 0) {
                        this.rootView.setBackgroundResource(getBackgroundColorRes());
                    }
                } catch (Exception exception) {
                    Logger2.printException(exception);
                }
                // Orientation 1 is vertical.
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, 1);
                recyclerView.setLayoutManager(layoutManager);
                beanAdapter.addContextData("key_is_water_flow_mode", true);
                beanAdapter.addContextData("key_water_flow_span_count", spanCount);
                // Only water-flow cards get gaps; full-span rows keep zero offsets. Column 0 gets
                // gapLarge on the left and gapMedium on the right, and every other column gets the
                // reverse. With two columns, both outer edges are 5dp and the inner gap is 2.5dp +
                // 2.5dp = 5dp; each card also gets 3dp above and below.
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                        super.getItemOffsets(rect, view, recyclerView, state);
                        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                            int n = recyclerView.getChildAdapterPosition(view);
                            LegoItem item = beanAdapter.getItem(n);
                            Object obj = item;
                            int n2 = 0;
                            if ((obj instanceof WaterFlowItem && ((WaterFlowItem) obj).isWaterFlow()) ? true : false) {
                                n2 = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                                rect.top = CommonInfoView.gapSmall;
                                rect.bottom = CommonInfoView.gapSmall;
                                if (n2 == 0) {
                                    rect.left = CommonInfoView.gapLarge;
                                    rect.right = CommonInfoView.gapMedium;
                                } else {
                                    rect.right = CommonInfoView.gapLarge;
                                    rect.left = CommonInfoView.gapMedium;
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    public List getExposedItems() {
        return this.exposedItems;
    }

    public void setExposedItems(List exposedEntity) {
        this.exposedItems.clear();
        if (!ObjectUtils.isEmpty(exposedEntity)) {
            this.exposedItems.addAll(exposedEntity);
        }
    }

    protected int getBackgroundColorRes() {
        if (AppConfig2.useThemedBackground()) {
            return R.color.C57;
        }
        return 0;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (this.getAdapter() != null) {
            // Tags this view's adapter with its hashCode. onVideoPlayFinish acts only on events
            // that carry the same tag, so other feed views ignore them.
            this.getAdapter().addContextData("playTag", this.hashCode());
        }
        this.topDivider = view.findViewById(R.id.info_top_divider);
        // The floating entrance sits at 55dp when pinned expanded and 90dp at the start of the
        // collapsed range, so scrollThreshold = 55 - 90 - 4 = -39dp, all in pixels.
        this.entranceExpandedY = SizeUtils.dp2px(55.0F);
        this.entranceCollapsedY = SizeUtils.dp2px(90.0F);
        this.scrollThreshold = this.entranceExpandedY - this.entranceCollapsedY - overlapHeight;

        // The floating entrance exists only if the layout has this container; otherwise
        // entranceHolder stays null and updateEntrancePosition returns at once.
        ViewGroup fl_common_entrance_container = view.findViewById(R.id.fl_common_entrance_container);
        if (fl_common_entrance_container != null) {
            LayoutInflater.from(view.getContext()).inflate(R.layout.feed_listitem_common_entrance, fl_common_entrance_container, true);
            this.entranceHolder = new EntranceViewHolder(fl_common_entrance_container.getChildAt(0), false);
            if (this.entranceHolder.getContentView() != null) {
                // Visibility 0 is View.VISIBLE.
                this.entranceHolder.getContentView().setVisibility(0);
            }
            this.entranceHolder.setFloating(true);
            this.entranceHolder.setSticky(true);
            this.entranceHolder.itemView.setBackground(null);
        }

        // Registers the @TopicSubscribe handlers below; onDestroy unregisters them.
        EventCenter.getInstance().register(this);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                CommonInfoView.this.updateEntrancePosition(false);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is SCROLL_STATE_IDLE. When a scroll deferred by scrollToEntrance
                // settles, the target is now on screen, so scrollToEntrance runs again to align it
                // to the top.
                if (CommonInfoView.this.pendingScroll && newState == 0) {
                    CommonInfoView.this.pendingScroll = false;
                    CommonInfoView.this.scrollToEntrance(CommonInfoView.this.pendingPosition);
                }
                if (newState == 0) {
                    // After every settle, the floating entrance is recomputed half a second later
                    // with the flag true, unlike the false passed during onScrolled.
                    CommonInfoView.this.recyclerView.postDelayed(this::refreshEntrance, 500L);
                }
            }

            private void refreshEntrance() {
                CommonInfoView.this.updateEntrancePosition(true);
            }
        });
    }

    @Override
    protected BaseBeanAdapter createAdapter(View view) {
        return new LegoListView.ListAdapter(view.getContext()) {
            @Override
            public void onBindViewHolder(LegoViewHolder lVH, int n) {
                LegoItem item;
                item = this.getItem(n);
                ViewGroup.LayoutParams layoutParams = lVH.itemView.getLayoutParams();
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    // In a staggered grid only water-flow items share columns; every other row is
                    // set to full span before the normal bind.
                    boolean bl = item instanceof WaterFlowItem && ((WaterFlowItem) item).isWaterFlow();
                    ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(!bl);
                }
                super.onBindViewHolder(lVH, n);
            }

            @Override
            public void addBean(Object object, String string2) {
                // In water-flow mode, beans whose class is exactly NormalInfoEntity are registered
                // under the waterFlow type. The check compares getClass, so subclasses keep the
                // given type.
                string2 = CommonInfoView.this.waterFlowMode && object.getClass() == SimpleInfoEntity.NormalInfoEntity.class ? "waterFlow" : string2;
                super.addBean(object, string2);
            }
        };
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // Places the floating entrance again right after a refresh, without waiting for a scroll.
        this.updateEntrancePosition(false);
    }

    // Keeps the floating entrance in step with the in-list entrance item while scrolling.
    private void updateEntrancePosition(boolean bl) {
        if (this.entranceHolder != null && !this.isLoading()) {
            SimpleInfoEntity.CommonEntranceInfoEntity entrance = this.gameEntrance;
            if (entrance != null && entrance.isValid()) {
                View view = this.findEntranceView();
                float f;
                if (view != null) {
                    f = (float) view.getTop();
                } else {
                    f = 0.0f;
                }
                if (view == null) {
                    this.entranceHolder.itemView.setVisibility(View.VISIBLE);
                    this.entranceHolder.updateOffset(this.entranceExpandedY, bl);
                } else if (f > (float) (-CommonInfoView.overlapHeight)) {
                    this.entranceHolder.itemView.setVisibility(View.GONE);
                } else if (f >= (float) this.scrollThreshold) {
                    this.entranceHolder.itemView.setVisibility(View.VISIBLE);
                    this.entranceHolder.updateOffset(this.entranceCollapsedY + (int) f + CommonInfoView.overlapHeight, bl);
                } else {
                    this.entranceHolder.itemView.setVisibility(View.VISIBLE);
                    this.entranceHolder.updateOffset(this.entranceExpandedY, bl);
                }
            } else {
                this.entranceHolder.itemView.setVisibility(View.GONE);
            }
            this.onEntranceHidden();
        }
    }

    private void onEntranceHidden() {
    }

    /**
     * Scans only attached children, so an entrance row recycled off screen yields null; matching
     * is by reference to gameEntrance, not equals.
     */
    private View findEntranceView() {
        RecyclerView recyclerView = this.getRecyclerView();
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            int n = recyclerView.getChildCount();
            for (int n2 = 0; n2 < n; n2++) {
                View child = recyclerView.getChildAt(n2);
                if (child != null && child.getTag(R.id.tag_feed_entrance_data) == this.gameEntrance) {
                    return child;
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops topic delivery to this view after the base teardown.
        EventCenter.getInstance().unregister(this);
    }

    @Override
    protected void setDataList(List list) {
        // Keeps the previous entrance so the floating holder is rebound only when the chosen
        // entity changes by reference.
        SimpleInfoEntity.CommonEntranceInfoEntity currentEntrance = gameEntrance;
        gameEntrance = null;
        if (!ObjectUtils.isEmpty(list)) {
            boolean first = true;
            for (Object o : list) {
                // If several entrance entities are flagged, the last one in the list wins.
                if (o instanceof SimpleInfoEntity.CommonEntranceInfoEntity) {
                    SimpleInfoEntity.CommonEntranceInfoEntity entity = (SimpleInfoEntity.CommonEntranceInfoEntity) o;
                    if (entity.feedNews != null && ((SimpleEntity.FeedNews) entity.feedNews).isGameEntrance) {
                        this.gameEntrance = entity;
                    }
                }
                if (o instanceof BigImgInfoEntityV2) {
                    BigImgInfoEntityV2 bigImgInfoEntityV2 = (BigImgInfoEntityV2) o;
                    // Only the first "first"-mode big image shows its title.
                    if (bigImgInfoEntityV2.feedNews != null
                            && ((SimpleEntity.FeedNews) bigImgInfoEntityV2.feedNews).header != null
                            && TextUtils.equals(((BigImgInfoEntityV2.Header) ((SimpleEntity.FeedNews) bigImgInfoEntityV2.feedNews).header).showMode, "first")) {
                        // With two first-mode big images A then B, A gets showTitle true and B
                        // gets false; images in other modes keep their flag. The entities are
                        // changed in place.
                        if (first) {
                            first = false;
                            ((BigImgInfoEntityV2.Header) ((SimpleEntity.FeedNews) bigImgInfoEntityV2.feedNews).header).showTitle = true;
                        } else {
                            ((BigImgInfoEntityV2.Header) ((SimpleEntity.FeedNews) bigImgInfoEntityV2.feedNews).header).showTitle = false;
                        }
                    }
                }
            }
        }
        if (this.gameEntrance != currentEntrance && this.entranceHolder != null) {
            // Also binds null when the new list has no entrance, which clears the floating holder.
            this.entranceHolder.bindData(this.gameEntrance, 0);
        }
        super.setDataList(list);
        this.dataList = list;
        // Repositions 500ms later on the main thread, giving the list time to lay out the new rows
        // before findEntranceView scans them.
        ThreadManager.getInstance().getMainExecutor().executeDelayed(new Runnable() {
            @Override
            public void run() {
                CommonInfoView.this.updateEntrancePosition(true);
            }
        }, 500L);
    }

    @Override
    protected void fillExposeParams(Map<String, Object> params, int firstCompletelyVisibleItemPosition, int lastCompletelyVisibleItemPosition,
                                    int firstVisibleItemPosition, int lastVisibleItemPosition) {
        super.fillExposeParams(params, firstCompletelyVisibleItemPosition, lastCompletelyVisibleItemPosition, firstVisibleItemPosition, lastVisibleItemPosition);
        List list;
        // Negative positions mean nothing is visible; then only the base parameters are filled.
        if (params == null || firstVisibleItemPosition < 0 || lastVisibleItemPosition < 0) {
            return;
        }
        if (this.exposedItems != null) {
            // Puts the live exposedItems list, not a copy, so later onExpose calls change what
            // this entry holds.
            params.put("lastExposeDatas", this.exposedItems);
        }
        try {
            // The end index is exclusive, hence +1; a range past the end of dataList gives null
            // and stops here.
            list = this.subListSafe(this.dataList, firstVisibleItemPosition, lastVisibleItemPosition + 1);
            if (ObjectUtils.isEmpty(list)) {
                return;
            }
            ArrayList<BaseInfoEntity> entities = new ArrayList<BaseInfoEntity>();
            for (Object obj : list) {
                // Keeps entities only, skipping the no-more-content and last-read-position marker
                // rows.
                if (!(obj instanceof BaseEntity) || obj instanceof BaseInfoEntity.NomoreContentEntity || obj instanceof BaseInfoEntity.LastReadPositionEntity) {
                    continue;
                }
                entities.add((BaseInfoEntity) obj);
            }
            if (!ObjectUtils.isEmpty(this.exposedItems)) {
                for (Object o : this.exposedItems) {
                    if (o == null) {
                        continue;
                    }
                    // List.remove drops one equal element per previously exposed item, leaving
                    // only rows not in the last exposure.
                    entities.remove(o);
                }
            }
            params.put("newExposeDatas", entities);
        } catch (Exception exception) {
            Logger2.printException(exception);
        }
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // Requests the next page only when the base reports more data.
        if (this.hasMoreData()) {
            this.requestData(new DataEvent(InfoDataSource.LOAD_MORE));
            return;
        }
    }

    public void setSilentExpose(boolean silentExpose) {
        this.silentExpose = silentExpose;
    }

    /**
     * Reports newly visible entities, then makes the whole visible slice the new exposedItems. For
     * example, if rows 3-5 were exposed and rows 4-7 are now visible, only 6 and 7 are reported
     * and exposedItems becomes 4-7. It also broadcasts the first visible row whose canPlay is
     * true, or emptyEntity when none can play or the positions are negative. An empty or
     * out-of-range slice returns before any broadcast.
     */
    @Override
    protected void onExpose(int completeFirst, int completeLast, int firstVisible, int lastVisible) {
        super.onExpose(completeFirst, completeLast, firstVisible, lastVisible);
        Object entity = null;
        if (!ObjectUtils.isEmpty(this.dataList) && this.recyclerView != null) {
            if (firstVisible < 0 || lastVisible < 0) {
                entity = null;
            } else {
                try {
                    List exposedDatas = this.subListSafe(this.dataList, firstVisible, lastVisible + 1);
                    if (ObjectUtils.isEmpty(exposedDatas)) {
                        return;
                    }
                    ArrayList newExposedDatas = new ArrayList();

                    Iterator iterator = exposedDatas.iterator();

                    while (iterator.hasNext()) {
                        Object data = iterator.next();
                        // Only the first playable row in visible order is kept.
                        if (entity == null && data instanceof PlayableEntity && ((PlayableEntity) data).canPlay()) {
                            entity = data;
                        }

                        if (data instanceof BaseEntity && !(data instanceof BaseInfoEntity.NomoreContentEntity) && !(data instanceof BaseInfoEntity.LastReadPositionEntity)) {
                            newExposedDatas.add((BaseInfoEntity) data);
                        }
                    }
                    if (!ObjectUtils.isEmpty(this.exposedItems)) {
                        for (Object o : this.exposedItems) {
                            if (o == null) {
                                continue;
                            }
                            newExposedDatas.remove(o);
                        }
                    }

                    if (!this.silentExpose) {
                        InfoExposeReporter.report(this.recyclerView.getContext(), newExposedDatas, false);
                    }
                    // Replaced even when silentExpose is on, so rows seen silently are not
                    // reported later.
                    this.exposedItems.clear();
                    this.exposedItems.addAll(exposedDatas);

                    Logger2.info(TAG, "onExpose:" + this.hashCode() + " newExposeSize:" + newExposedDatas.size() + " pos:" + String.format("%s - %s - %s - %s", completeFirst, completeLast, firstVisible, lastVisible));
                } catch (Exception exception) {
                    Logger2.error(TAG, "onExpose", exception);
                }
            }
        }
        if (entity == null) {
            entity = CommonInfoView.emptyEntity;
        }
        this.getAdapter().getItemBridge().notifyBridge(null, "first_playable_item", entity);
        this.getAdapter().addContextData("first_playable_item", entity);
        return;
    }

    /**
     * Sends everything in exposedItems again with the background flag true, filtered to entities
     * without the two marker types. It does nothing when silent, when nothing is exposed, or when
     * the list is gone.
     */
    public void reportBackgroundExpose() {
        if (!this.silentExpose && !ObjectUtils.isEmpty(this.exposedItems) && this.recyclerView != null) {
            ArrayList<BaseEntity> newExposedDatas = new ArrayList<BaseEntity>();
            for (Object entity : this.exposedItems) {
                if (!(entity instanceof BaseEntity) || entity instanceof BaseInfoEntity.NomoreContentEntity || entity instanceof BaseInfoEntity.LastReadPositionEntity) {
                    continue;
                }
                newExposedDatas.add((BaseEntity) entity);
            }
            InfoExposeReporter.report(this.recyclerView.getContext(), newExposedDatas, true);
            Logger2.info(TAG, "backgroundExpose:" + this.hashCode() + " newExposeSize:" + newExposedDatas.size());
            return;
        }
    }

    /**
     * Returns a view of list from start up to end (exclusive), or null when the list is missing,
     * start is negative or end is past its size.
     */
    private List subListSafe(List list, final int start, final int end) {
        if (list == null || start < 0 || list.size() < end) {
            return null;
        }
        return list.subList(start, end);
    }

    /**
     * Visibility comes from onShow and onHide; it is false until the first onShow.
     */
    @Override
    protected boolean isResumed() {
        return this.resumed;
    }

    @Override
    protected void onShow() {
        super.onShow();
        this.resumed = true;
    }

    @Override
    protected void onHide() {
        super.onHide();
        this.resumed = false;
    }

    /**
     * With rows 10-15 on screen: position 8 is above, so the list smooth-scrolls to it. Position
     * 12 is child 12 - 10 = 2, so the list scrolls by that child's top to align it. Position 20 is
     * below, so the list smooth-scrolls, sets pendingScroll, and the idle listener calls this
     * method again to align it.
     */
    private void scrollToEntrance(int position) {
        if (this.recyclerView == null) {
            return;
        }
        int firstVisibleItem = this.recyclerView.getChildLayoutPosition(this.recyclerView.getChildAt(0));
        int lastVisibleItem = this.recyclerView.getChildLayoutPosition(this.recyclerView.getChildAt(this.recyclerView.getChildCount() - 1));
        if (position < firstVisibleItem) {
            this.recyclerView.smoothScrollToPosition(position);
            return;
        }
        if (position <= lastVisibleItem) {
            int movePosition = position - firstVisibleItem;
            if (movePosition >= 0 && movePosition < this.recyclerView.getChildCount()) {
                int top = this.recyclerView.getChildAt(movePosition).getTop();
                this.recyclerView.smoothScrollBy(0, top);
            }
        } else {
            // Target is below the visible range; finish aligning it once scrolling stops.
            this.recyclerView.smoothScrollToPosition(position);
            this.pendingPosition = position;
            this.pendingScroll = true;
        }
    }

    @TopicSubscribe(topic = "goto_play_video")
    public void onVideoPlayFinish(Map<String, Object> data) {
        // Scrolls only when playTag equals this view's hashCode and playPosition is a non-negative
        // Integer below the adapter's item count.
        if (data == null || this.getRecyclerView() == null || this.getRecyclerView().getAdapter() == null) {
            return;
        }
        Object playTag = data.get("playTag");
        if (playTag instanceof Integer && (Integer) playTag == this.hashCode()) {
            Object positionObj = data.get("playPosition");
            if (positionObj instanceof Integer && (Integer) positionObj >= 0) {
                int position = (Integer) positionObj;
                if (position < this.getRecyclerView().getAdapter().getItemCount()) {
                    this.scrollToEntrance(position);
                    Logger2.info(TAG, "onVideoPlayFinish next pos:" + position);
                }
            }
        }
    }

    @TopicSubscribe(topic = "resource_update")
    public void onResourceChanged(List<String> resourceIds) {
        // Asks the data source to update the given ids; an empty list is logged as null but still
        // requested.
        Logger2.info(TAG, "resource_update:" + (ObjectUtils.isEmpty(resourceIds) ? null : GsonUtils.toJson(resourceIds)));
        this.requestData(new DataEvent(InfoDataSource.UPDATE_RESOURCES, resourceIds));
    }

    @TopicSubscribe(topic = "kManualRefreshFeedsResourceIdsNotification")
    public void onFeedsResourceChanged(Map<Object, Object> eventParams) {
        Logger2.info(TAG, "feed_resource_update:" + (ObjectUtils.isEmpty(eventParams) ? null : GsonUtils.toJson(eventParams)));
        if (eventParams == null) {
            return;
        }
        Object eventResourceIds = eventParams.get("resourceIds");
        // Only a JSONArray value is accepted; its JSON text is parsed into a list of strings, and
        // a parse failure is only logged.
        if (eventResourceIds instanceof JSONArray) {
            try {
                List resourceIds = (List) GsonUtils.fromJson(eventResourceIds.toString(), new TypeToken<ArrayList<String>>() {
                }.getType());
                this.requestData(new DataEvent(InfoDataSource.UPDATE_RESOURCES, resourceIds));
            } catch (Exception exception) {
                Logger2.printException(exception);
            }

        }
    }

    @TopicSubscribe(topic = "MainZoneFoldStatus")
    public void onMainZoneFoldStatus(Map data) {
        // Ignored outside water-flow mode or while loading; otherwise the span count is recomputed
        // for the new screen size and every row rebinds.
        if (!this.waterFlowMode || this.isLoading()) {
            return;
        }
        this.setupLayout();
        if (this.getAdapter() != null) {
            this.getAdapter().notifyDataSetChanged();
        }
    }

    static {
        // The dp sizes are converted to pixels once, when the class loads.
        CommonInfoView.TAG = "CommonInfoView";
        gapLarge = SizeUtils.dp2px(5.0f);
        gapSmall = SizeUtils.dp2px(3.0f);
        gapMedium = SizeUtils.dp2px(2.5f);
        emptyEntity = new BaseEntity();
        overlapHeight = SizeUtils.dp2px(4.0f);
    }

    public interface OnPositionListener {
        void scrollTo(int position);
    }

}
