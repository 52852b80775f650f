/*
 * Hosts a feed list page whose behaviour comes from route and fragment parameters. onCreate reads
 * flags and an optional tab JSON. onViewCreated builds an InfoDataSource through
 * createFeedManager, binds it to a fragment-scoped FeedViewModel and a list view from
 * createListView, and starts the first load once the page is visible or should load on show. The
 * data source's processEntities override picks card backgrounds from neighbouring special cards
 * and publishes the first such feed position as adapter context data. Load results that carry a
 * new-feed count show an animated tip, and event-center subscriptions handle reloads, sticky feed
 * inserts and read-state sync.
 */
package com.tencent.qt.module_information.view;

import android.app.Activity;
import android.app.Application;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.base.route.api.RouteInfo;
import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.log.Logger2;
import com.tencent.common.mvvm.BaseListViewModel;
import com.tencent.common.mvvm.state.LoadResult;
import com.tencent.container.refresh.Refreshable;
import com.tencent.container.app.AppConfig;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.info.FeedReadEvent;
import com.tencent.info.config.InfoCacheKeys;
import com.tencent.info.data.entity.BaseEntity;
import com.tencent.info.data.entity.BaseInfoEntity;
import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.info.domain.InfoPageRsp;
import com.tencent.info.domain.source.InfoDataSource;
import com.tencent.info.event.FeedInsertEvent;
import com.tencent.info.feedback.FeedbackManager;
import com.tencent.info.state.HomeRecommendState;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.lego.adapter.bean.BaseBeanAdapter;
import com.tencent.lego.adapter.core.LegoItem;
import com.tencent.lol.redpoints.RedPoint;
import com.tencent.lol.redpoints.manager.RedPointManager;
import com.tencent.mlol.MlolManager;
import com.tencent.mlol.base.ui.SimpleAnimationListener;
import com.tencent.mlol.monitor.MonitorFacade;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.qt.module_information.InformationManager;
import com.tencent.qt.module_information.R;
import com.tencent.qt.module_information.data.InfoPageRequest;
import com.tencent.qt.module_information.data.InformationTabsRsp;
import com.tencent.qt.module_information.data.TabEntity;
import com.tencent.qt.module_information.data.entity.DownloadStateEntity;
import com.tencent.qt.module_information.view.viewbuild.LastReadPositionItem;
import com.tencent.qt.module_information.view.viewbuild.NoMoreContentItem;
import com.tencent.qt.qtl.mvvm.LegoListView;
import com.tencent.qt.qtl.mvvm.RefreshListView;
import com.tencent.qt.qtl.mvvm.util.RecyclerViewUtils;
import com.tencent.wegamex.components.scrollview.ScrollTopAble;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 通用资讯页
 */
@RouteInfo("valpage://feeds?enableFloatBox=1&disableRefresh=1&protocolLevel=high&noMoreTip=xxx")
public class CommonInfoFragment extends FragmentEx implements Refreshable, ScrollTopAble {

    /**
     * Adapter context key for the index of the first normal feed that follows a special card; -1
     * means no such feed.
     */
    private static final String FIRST_100_FEED_POS_KEY = "key_list_first_100_feed_pos";
    /**
     * Notification type sent through the adapter's item bridge in onDestroy.
     */
    private static final String PAGE_DESTROY_TYPE = "page_destory";
    /**
     * Parsed from the "arg_info_json" argument in onCreate and replaced by an empty TabEntity when
     * absent, so it is non-null after onCreate.
     */
    @Nullable
    private TabEntity tabEntity;

    /**
     * Path fragments; in safe mode buildFeedUrls drops any feed URL that contains one of them.
     */
    private List<String> filterUrls;

    /**
     * Optional external refresher tried first when the no-more or last-read item is clicked; if it
     * is null or returns false, the list reloads itself.
     */
    private Refreshable refreshCallback;

    public void setRefreshCallback(Refreshable refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    private boolean noRefresh; // 是否禁止刷新
    /**
     * True when either the app config flag or the "enableDiffUpdate" param is "1";
     * createDiffCallback uses it to choose between an item diff callback and null.
     */
    private boolean diffUpdateEnabled;//是否使用diffutil更新刷新
    /**
     * Shown when a refresh reports zero new feeds; an empty value suppresses the tip for that
     * case.
     */
    private String nomoreFeedsTips; // 没有新增资讯时的提示
    /**
     * Set from the "noUpdateTips" param being "1"; blocks showNewFeedTip entirely.
     */
    private boolean noUpdateTips;
    /**
     * Toggled from outside through setTipEnabled; also gates showNewFeedTip.
     */
    private boolean tipEnabled = true;
    /**
     * Reset to -1 at the start of each processEntities pass, then set to the index of the first
     * normal feed preceded by a special card.
     */
    private int firstFeedPos = -1;// 首条资讯卡片位置

    /**
     * View model whose list comes from the bound InfoDataSource; it registers on the event center
     * when constructed and unregisters when cleared, so its subscriptions last as long as the
     * model.
     */
    public static class FeedViewModel extends BaseListViewModel<DataEvent> {

        /**
         * Float box model; null unless "enableFloatBox" is 1.
         */
        RecomFloatViewModel listModel;

        public void setListModel(RecomFloatViewModel listModel) {
            this.listModel = listModel;
        }

        public FeedViewModel(@NonNull Application application) {
            super(application);
            EventCenter.getInstance().register(this);
        }

        @Override
        protected void onCleared() {
            super.onCleared();
            EventCenter.getInstance().unregister(this);
        }

        @Override
        protected List convertData(Object data) {
            return (List) super.convertData(data);
        }

        @Override
        public void load(DataEvent dataEvent) {
            super.load(dataEvent);
            // Only refresh loads reload the float box, with a DataEvent of type 1; paging loads
            // leave it untouched.
            if (listModel != null && dataEvent != null && dataEvent.isRefresh()) {
                listModel.load(new DataEvent(1));
            }
        }

        @TopicSubscribe(topic = "Account_Role_List_Update")
        public void onGameRoleUpdate() {
            // A change to the account role list reloads the feed with a null event.
            reload((DataEvent) null);
        }

        @Subscribe
        public void onFeedReadedEvent(FeedReadEvent event) {
            // Skips events this model posted itself, so its own read marks are not processed
            // twice.
            if (event.sender == this) {
                // 自己发出的event
                return;
            }
            List list = (List) getListData().getValue();
            if (!ObjectUtils.isEmpty(list)) {
                // Scans for entities equal to the event's entity and republishes the same list
                // only when setRead reports a change, stopping at that first change so observers
                // are notified once.
                for (Object object : list) {
                    if (object instanceof BaseInfoEntity) {
                        BaseInfoEntity entityBase = (BaseInfoEntity) object;
                        if (entityBase.equals(event.entity)) {
                            boolean updated = ((BaseInfoEntity) object).setRead(true);
                            if (updated) {
                                setListData(list);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    private FeedViewModel viewModel;
    protected LegoListView listView;
    /**
     * Created once in onViewCreated and kept when the view is recreated, because creation is
     * guarded by a null check.
     */
    InfoDataSource feedManager;// 资讯列表业务管理器
    /**
     * Exposed items taken from the CommonInfoView when the page goes invisible and handed to the
     * next view in onViewCreated.
     */
    List savedItems;
    /**
     * Incremented each time the list view's onShow runs.
     */
    int contentUpdateCount;
    /**
     * Set once any load result reports a load count above zero.
     */
    boolean hasData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "disableRefresh" takes precedence and "noRefresh" is read only when it is empty; for
        // example disableRefresh "" with noRefresh "1" still disables refresh.
        java.lang.String noRefreshStr = getParam("disableRefresh", "");
        if (TextUtils.isEmpty(noRefreshStr)) {
            noRefreshStr = getParam("noRefresh", "");
        }
        this.nomoreFeedsTips = getParam("nomoreFeedsTips", "当前已是最新内容");

        // Rebuilt on every onCreate; shouldFilterUrl matches these entries by substring.
        filterUrls = new ArrayList<>();
        filterUrls.add("/go/recommend/platactivity");
        filterUrls.add("/go/zone/varcache_gamecalendar");
        filterUrls.add("/go/recommend/platnewgame");
        filterUrls.add("/go/zone/iparticlecard");
        filterUrls.add("/go/zone/versioncard");
        filterUrls.add("/go/zone/minivideocard");

        noRefresh = TextUtils.equals(noRefreshStr, "1");
        // Either source enabling diff updates is enough; the log records the combined result.
        diffUpdateEnabled = AppConfig.getValue("enableDiffUpdate", false) || TextUtils.equals(getParam("enableDiffUpdate", ""), "1");
        Logger2.info(TAG, "onCreate enableDiffUpdate:" + diffUpdateEnabled);

        Bundle args = getArguments();
        noUpdateTips = TextUtils.equals(getParam("noUpdateTips", "0"), "1");
        // Arguments may be null, in which case no tab JSON is read.
        java.lang.String infoJson = args != null ? args.getString("arg_info_json") : null;
        if (!TextUtils.isEmpty(infoJson)) {
            tabEntity = GsonUtils.fromJson(infoJson, TabEntity.class);
        }
        // Keeps the tab entity non-null for getTabTag, createFeedManager and createListView.
        if (tabEntity == null) {
            tabEntity = new TabEntity(null, null);
        }
        // Stores the raw "waterFlow" param, possibly empty, under the cache key so offline loads
        // see the same layout mode.
        if (isHomeRecommend()) {    // 同步离线是否瀑布流状态
            String cardView = getParam("waterFlow", "");
            CacheManager.getInstance().put(InfoCacheKeys.getWaterFlowKey(), cardView, 2);
        }
    }

    /**
     * Returns null unless both the tab URI and tag are non-empty; in a sub-app the app id is
     * appended, e.g. tag "news" with app id "x" gives "news_x", so each sub-app gets a distinct
     * tag.
     */
    protected String getTabTag() {
        if (null != tabEntity && !TextUtils.isEmpty(tabEntity.getUri()) && !TextUtils.isEmpty(tabEntity.getTag())) {
            if (AppConfig2.isSubApp()) {
                return tabEntity.getTag() + "_" + AppConfig2.getAppId();
            } else {
                return tabEntity.getTag();
            }
        }
        return null;
    }

    /**
     * Parses the "urls" param as a JSON string array and rewrites it through buildFeedUrls;
     * returns null when arguments are missing, the param is empty, or parsing throws (the error is
     * logged).
     */
    protected List<String> getUrls() {
        Bundle args = getArguments();
        if (null != args) {
            java.lang.String urlString = getParam("urls", "");
            if (!TextUtils.isEmpty(urlString)) {
                try {
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    return buildFeedUrls((List) GsonUtils.fromJson(urlString, type));
                } catch (Exception e) {
                    Logger2.error(e);
                }
            }
        }
        return null;
    }

    /**
     * Returns the input unchanged when it is null or empty. Otherwise each non-empty URL is
     * dropped in safe mode if it matches a filter path, has its placeholders filled and gets
     * subChannel appended; empty URLs are skipped.
     */
    protected List<String> buildFeedUrls(List<String> urls) {
        if (!ObjectUtils.isEmpty(urls)) {
            String zone = null;
            List<String> urlList = new ArrayList<>();
            if (getContext() != null) {
                // Assumes the fragment's context is an Activity; the cast fails otherwise.
                zone = ((Activity) getContext()).getIntent().getStringExtra("ZONE");
            }
            if (zone == null) {
                zone = "";
            }
            java.lang.String subChannel = getParam("subChannel", "");
            boolean isWaterFlow = isWaterFlow();
            final boolean safeMode = AppConfig.safeMode;
            for (String url : urls) {
                if (!TextUtils.isEmpty(url)) {
                    boolean needFilter = shouldFilterUrl(url);
                    Logger2.info(TAG, "url:" + url + "; safeMode:" + safeMode + ";needFilter:" + needFilter);
                    if (safeMode && needFilter) {
                        continue;
                    }
                    // Order matters: $GAME$ becomes $ZONE$ first so both placeholders receive the
                    // zone next; with no zone, $ZONE$ stays in the URL. $WaterFlow$ becomes "1" or
                    // "0".
                    url = url.replace("$GAME$", "$ZONE$").replace("$WaterFlow$", isWaterFlow ? "1" : "0");
                    if (!TextUtils.isEmpty(zone)) {
                        url = url.replace("$ZONE$", zone);
                    }
                    // Plain substring test; with subChannel "a", a URL already containing
                    // "subChannel=a" is kept, otherwise Uri.Builder appends the parameter. On
                    // failure the URL stays unchanged.
                    if (!TextUtils.isEmpty(subChannel) && url.indexOf("subChannel=" + subChannel) < 0) {
                        try {
                            Uri.Builder builder = Uri.parse(url).buildUpon();
                            builder.appendQueryParameter("subChannel", subChannel);
                            url = builder.build().toString();
                        } catch (Exception e) {
                            Logger2.error(e);
                        }
                    }
                    urlList.add(url);
                }
            }
            return urlList;
        }
        return urls;
    }

    /**
     * Empty URLs count as filtered; others match when they contain any non-empty filter path,
     * stopping at the first hit.
     */
    private boolean shouldFilterUrl(java.lang.String url) {
        boolean need = false;
        if (!TextUtils.isEmpty(url)) {
            if (!ObjectUtils.isEmpty(filterUrls)) {
                for (String filterUrl : filterUrls) {
                    if (!TextUtils.isEmpty(filterUrl) && url.contains(filterUrl)) {
                        need = true;
                        break;
                    }
                }
            }
        } else {
            need = true;
        }
        return need;
    }

    public InfoDataSource getFeedManager() {
        return feedManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the container only supplies layout params.
        View layout = inflater.inflate(R.layout.fragment_common_feed, container, false);

        /**
        * 资讯流的RecycleView设置clipChild(false) 允许子元素绘制超出父元素边界，不会被裁剪。
        */
        if (TextUtils.equals(getParam("disableClipChild", ""), "1")) {
            ViewGroup listContainer = layout.findViewById(R.id.list);
            if (null != listContainer){
                listContainer.setClipChildren(false);
            }
        }

        // Zero saturation turns the page grayscale; drawing through a hardware layer with the
        // filtered paint applies it to every child view.
        if (TextUtils.equals(getParam("gray_theme", "0"), "1")) {
            Paint paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
            paint.setColorFilter(colorMatrixColorFilter);
            layout.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
        return layout;
    }

    private boolean isHomeRecomEnabled() {
        return TextUtils.equals(getParam("isHomeRecom", ""), "1");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the topic and EventBus handlers
        // follow the view's lifetime.
        EventCenter.getInstance().register(this);
        //刷新提示
        newlyUpdatedView = view.findViewById(R.id.news_newly_updated);
        // Scoped to the fragment, so the model and its loaded list survive view recreation.
        viewModel = new ViewModelProvider(this).get(FeedViewModel.class);
        viewModel.setAutoRefresh(false);
        // Passes null when the float box is disabled; FeedViewModel.load checks for that.
        viewModel.setListModel(createFloatViewModel(view));
        // Each feedback result is forwarded to the view model as a TYPE_FEEDBACK load event.
        FeedbackManager.getInstance().getFeedbackData().observe(getViewLifecycleOwner(), (result) -> postEvent(result));
        if (isHomeRecomEnabled()) {
            CacheManager.getInstance().put("key_home_feeds_water_flow", isWaterFlow(), 2);
        }
        // A recreated view reuses the existing data source; the pinned download card, interest
        // option and pending inserts are applied only when it is first created.
        if (null == feedManager) {
            feedManager = createFeedManager(tabEntity);
            if (TextUtils.equals("1", getParam("insertDownloadStateCard", ""))) {
                feedManager.addFixedEntity(DownloadStateEntity.create());
            }
            String forbidNotInterest = getParam("forbidNotInterest", "");
            if (!TextUtils.isEmpty(forbidNotInterest)) {
                // Only "1" forbids; any other non-empty value allows, and an absent param leaves
                // the data source's default.
                feedManager.setForbidNotInterest(TextUtils.equals(forbidNotInterest, "1"));
            }
            // Consumes a sticky insert posted before the page existed; no reload is requested
            // because the first load has not started yet.
            applyPendingInsert(false);
            feedManager.setOnRefreshListener(this::refreshList);
        }

        // 可以设置空view居中显示，如果不设置 则设置顶部间距生效
        int offset = getParam("empty_top_offset", 0);
        // A positive offset centers the empty view horizontally with that many dp as top margin;
        // otherwise empty_show_top can pull it up 120 dp with a negative margin.
        if (offset > 0) {
            View emptyView = view.findViewById(R.id.empty_view);
            if (null != emptyView && emptyView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) emptyView.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
                ((FrameLayout.LayoutParams) emptyView.getLayoutParams()).topMargin = SizeUtils.dp2px(offset);
            }
        } else {
            boolean showEmptyTop = getParam("empty_show_top", false);
            if (showEmptyTop) {// empty view 上移120
                View emptyView = view.findViewById(R.id.empty_view);
                if (null != emptyView && emptyView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) emptyView.getLayoutParams()).topMargin = -SizeUtils.dp2px(120.0F);
                }
            }
        }
        // 头部背景
        int headerBgRes = getParam("header_bg_res", 0);
        // An explicit resource wins; the white header background applies only when none is given
        // and the flag is "1".
        if (headerBgRes == 0 && TextUtils.equals("1", getParam("enable_header_white_bg", "0"))) {
            headerBgRes = R.drawable.info_waterflow_header_bg;
        }
        if (headerBgRes != 0) {
            View headerBgView = view.findViewById(R.id.v_header_bg);
            if (headerBgView != null) {
                // Guarded because the param id may not resolve to a drawable; failures are logged.
                try {
                    headerBgView.setBackgroundResource(headerBgRes);
                } catch (Exception e) {
                    Logger2.error(e);
                }
            }
        }
        // Kept for scrollToTop.
        recyclerView = view.findViewById(R.id.list);
        // The data source must be set before the list view binds the model and loads.
        viewModel.setDataSource(feedManager);
        viewModel.getLoadResult().observe(getViewLifecycleOwner(), (result) -> onDataUpdated(result));
        listView = createListView(view, tabEntity);

        if (listView.getAdapter() != null) {
            listView.getAdapter().addContextData("pageType", getParam("pageType", ""));
        }
        // Matches the current page state, because the view may be created while the page is
        // hidden.
        listView.setVisible(isPageVisible());
        int marginTop = getParam("margin_top", 0);
        // Only applied when the refresh layout uses margin params.
        if (marginTop > 0 && listView.getRefreshLayout() != null && listView.getRefreshLayout().getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) listView.getRefreshLayout().getLayoutParams()).setMargins(0, SizeUtils.dp2px(marginTop), 0, 0);
        }
        java.lang.String emptyDataTips = getParam("emptyDataTips", "");
        if (!TextUtils.isEmpty(emptyDataTips)) {
            listView.setEmptyText(emptyDataTips);
        }

        java.lang.String noMoreTips = getParam("noMoreTips", "");
        if (!TextUtils.isEmpty(noMoreTips) && listView.getAdapter() != null) {
            listView.getAdapter().addContextData("noMoreTips", noMoreTips);
        }
        // 禁止显示并刷新默认无更多提示
        java.lang.String disableNoMoreTipsRefresh = getParam("disableNoMoreTipsRefresh", "");
        if (!TextUtils.isEmpty(disableNoMoreTipsRefresh) && listView.getAdapter() != null) {
            listView.getAdapter().addContextData("disableNoMoreTipsRefresh", disableNoMoreTipsRefresh);
        }
        // Publishes the current first-feed position so items bound before the next processEntities
        // pass can read it.
        if (listView != null && listView.getAdapter() != null) {
            listView.getAdapter().addContextData(FIRST_100_FEED_POS_KEY, firstFeedPos);
        }
        // Refresh locking, exposure, click handling, binding and the first load happen only for a
        // CommonInfoView; any other list view type returned by a subclass is not bound here.
        if (listView instanceof CommonInfoView) {
            // 禁止刷新
            if (noRefresh && listView.getRefreshLayout() != null) {
                listView.getRefreshLayout().setEnableRefresh(false);
            }
            if (listView instanceof CommonInfoView) {
                ((CommonInfoView) listView).setExposedItems(savedItems);
            }
            Logger2.debug(TAG, "init logoView.setVisible" + isPageVisible());
            listView.setExposureConfig(true, 800L, 0.8f);
            listView.getAdapter().setOnItemClickListener((legoItem, position) -> onItemClick(legoItem, position));
            listView.bindViewModel(viewModel);

            // Reset for each new view so loadDataIfNeeded may issue one fallback load for it.
            loadRequested = false;
            // Pages that load on show start immediately even while hidden; others wait for
            // onPageVisible.
            if (shouldLoadOnShow() || isPageVisible()) {
                loadDataIfNeeded();
            }
        }
    }

    private void postEvent(Object result) {
        viewModel.load(new DataEvent(InfoDataSource.TYPE_FEEDBACK, result));
    }

    /**
     * Records in adapter context whether the latest refresh was manual so items can read it; does
     * nothing before the list view exists.
     */
    private void refreshList(boolean manual) {
        BaseBeanAdapter adapter = listView != null ? listView.getAdapter() : null;
        if (adapter != null) {
            adapter.addContextData("is_manual_refresh", manual);
            Logger2.info(TAG, "list refresh by manual:" + manual);
        }
    }

    /**
     * Only results whose extra is a map with an Integer "new_add_feed_num" show the tip; e.g. an
     * extra holding 5 shows the count message for 5.
     */
    private void onDataUpdated(LoadResult result) {
        if (result.getExtra() instanceof Map && ((Map) result.getExtra()).get("new_add_feed_num") instanceof Integer) {
            int newAddFeedNum = (int) ((Map) result.getExtra()).get("new_add_feed_num");
            showNewFeedTip(newAddFeedNum);
        }
    }

    /**
     * Clicks on the no-more-content or last-read items trigger a refresh and are consumed by
     * returning true; other items return false.
     */
    private boolean onItemClick(LegoItem viewHolder, int position) {
        if (viewHolder instanceof NoMoreContentItem || viewHolder instanceof LastReadPositionItem) {
            boolean refreshSuccess = false;
            if (refreshCallback != null && refreshCallback.refresh()) {
                refreshSuccess = true;
            }
            if (!refreshSuccess) {
                listView.loadData(!noRefresh);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Limits the fallback load in loadDataIfNeeded to once per view.
     */
    private boolean loadRequested;
    /**
     * Set by the first load and not reset for the fragment's lifetime.
     */
    private boolean dataRequested = false;

    /**
     * The first call loads unconditionally. Later calls load again only if no fallback load was
     * issued for this view and the model has no result or a zero load count, e.g. a recreated view
     * whose earlier request returned nothing.
     */
    protected void loadDataIfNeeded() {
        if (null == listView) {
            return;
        }
        if (!dataRequested) {
            dataRequested = true;
            // Refresh is requested only when refreshing is allowed and the subclass opts into auto
            // load.
            listView.loadData(!noRefresh && isAutoLoad()); //调用子类重写该方法确定是否开启自动加载/刷新
            Logger2.info(TAG, "onViewCreated loadData");
        } else {
            if (!loadRequested && (viewModel.getLoadResult().getValue() == null || viewModel.getLoadResult().getValue().getLoadCount() == 0)) {
                listView.loadData(!noRefresh && isAutoLoad()); //调用子类重写该方法确定是否开启自动加载/刷新
                loadRequested = true;
                Logger2.info(TAG, "onViewCreated loadData and never request");
            }
        }
    }

    /**
     * Returns null unless "enableFloatBox" is 1; the float view is attached to the page root and
     * bound to a fragment-scoped model.
     */
    private RecomFloatViewModel createFloatViewModel(View view) {
        int enable = getParam("enableFloatBox", 0);
        if (enable == 1) {
            RecomFloatViewModel model = new ViewModelProvider(this).get(RecomFloatViewModel.class);
            RecomFloatView floatView = new RecomFloatView(view, this);
            floatView.bindViewModel(model);
            return model;
        }
        return null;
    }

    public void setTipEnabled(boolean enabled) {
        tipEnabled = enabled;
    }

    /**
     * Negative counts, disabled tips, a missing tip view or a detached fragment show nothing. Zero
     * shows nomoreFeedsTips, 1 to 20 show the exact count, and larger counts show a capped
     * message; e.g. 35 gives the capped text.
     */
    protected void showNewFeedTip(int newAddFeedNum) {
        if (newAddFeedNum >= 0 && !noUpdateTips && tipEnabled && null != newlyUpdatedView && null != getContext()) {
            if (isPageDestroyed()) {
                return;
            }
            if (newAddFeedNum == 0) {
                if (TextUtils.isEmpty(nomoreFeedsTips)) {
                    return;
                } else {
                    newlyUpdatedView.setText(nomoreFeedsTips);
                }
            } else if (newAddFeedNum <= 20) {
                newlyUpdatedView.setText(String.format("发现了%d条资讯", newAddFeedNum));
            } else {
                newlyUpdatedView.setText("发现了20+条资讯");
            }
            newlyUpdatedView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.feed_update_tip_top_in);
            animation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The tip stays for 1.5 s after the entrance animation ends, then fades out.
                    ThreadManager.getInstance().getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideNewFeedTip();
                        }
                    }, 1500L);
                }
            });
            newlyUpdatedView.startAnimation(animation);
        }
    }

    private TextView newlyUpdatedView;
    /**
     * Fades over 300 ms and hides the view only when the fade ends; a destroyed page or null
     * context leaves the tip as it is.
     */
    private void hideNewFeedTip() {
        if (null != newlyUpdatedView && null != getContext()) {
            if (isPageDestroyed()) {
                return;
            }
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.feed_update_tip_fade_out);
            animation.setDuration(300L);
            animation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    newlyUpdatedView.setVisibility(View.GONE);
                }
            });
            newlyUpdatedView.startAnimation(animation);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventCenter.getInstance().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets bound items react to page destruction through the adapter's item bridge.
        if (null != listView && listView.getAdapter() != null && listView.getAdapter().getItemBridge() != null) {
            listView.getAdapter().getItemBridge().notifyBridge(null, PAGE_DESTROY_TYPE, null);
        }
    }

    @Override
    protected void onPageVisible() {
        super.onPageVisible();
        // Sets the shared home-recommend visibility flag, then posts the change so listeners
        // re-read it.
        if (isHomeRecommend()) {
            HomeRecommendState.setVisible(true);
            EventCenter.getInstance().post("event_home_recommend_visible_update");
        }
        if (isActiveTab()) {
            EventCenter.getInstance().post("onActiveTabVisible");
        }
        ThreadManager.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonInfoFragment.super.onPageVisible();
            }
        }, 500L);
        // Showing the page also performs any pending first load.
        if (null != listView) {
            listView.setVisible(true);
            loadDataIfNeeded();
            Logger2.debug(TAG, "logoView.setVisible(true);");
        }

    }

    @Override
    protected void onPageInvisible() {
        super.onPageInvisible();
        if (isHomeRecommend()) {
            HomeRecommendState.setVisible(false);
            EventCenter.getInstance().post("event_home_recommend_visible_update");
        }
        if (null != listView) {
            listView.setVisible(false);
            Logger2.debug(TAG, "logoView.setVisible(false);");
        }
        // onHide runs only when the whole app is in the background; exposed items are saved every
        // time so the next view can restore them.
        if (listView instanceof CommonInfoView) {
            if(!com.blankj.utilcode.util.AppUtils.isAppForeground()) {
                ((CommonInfoView) listView).onHide();
            }
            savedItems = ((CommonInfoView) listView).getExposedItems();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the fragment pause to the data source, independent of page visibility.
        if (null != feedManager) {
            feedManager.onPagePause();
        }
    }

    @Override
    public void scrollToTop() {
        if (null != recyclerView) {
            RecyclerViewUtils.scrollToTop(recyclerView);
        }
    }

    RecyclerView recyclerView;

    /**
     * Returns true without loading when home_refresh_type is "follow_zone_chage"; otherwise
     * reloads, with refresh unless disabled, and returns false.
     */
    @Override
    public boolean refresh() {
        boolean refresh = false;
        if (TextUtils.equals("follow_zone_chage", getParam("home_refresh_type", ""))) {
            return true;
        }
        if (listView != null) {
            listView.loadData(!noRefresh);
        }
        return refresh;
    }

    @TopicSubscribe(topic = "mlol_scroll_top")
    public void onScrollTopEvent() {
        // Only an alive, visible page reacts to the broadcast, and it reloads the list rather than
        // scrolling.
        if (isPageDestroyed() || !isPageVisible()) {
            return;
        }
        Logger2.info(TAG, "onScrollTopEvent title:" + (tabEntity != null ? tabEntity.getTitle() : ""));
        if (null != listView) {
            listView.loadData(!noRefresh);
        }
    }

    /**
     * Applies a sticky FeedInsertEvent only if its page type is non-empty, equals this page's
     * "pageType" param and carries entities; removing the sticky event afterwards keeps it from
     * being applied twice. With triggerRefresh the list reloads without pull refresh to show the
     * inserted feeds.
     */
    private void applyPendingInsert(boolean triggerRefresh) {
        if (isPageDestroyed()) {
            return;
        }

        FeedInsertEvent pendingInsert = EventCenter.getInstance().getSticky(FeedInsertEvent.class);
        if (pendingInsert != null && feedManager != null &&
                !TextUtils.isEmpty(pendingInsert.getPageType()) &&
                ObjectUtils.isNotEmpty(pendingInsert.getEntities()) &&
                TextUtils.equals(getParam("pageType", ""), pendingInsert.getPageType())) {
            feedManager.insertFeeds(pendingInsert.getEntities());
            EventCenter.getInstance().removeSticky(FeedInsertEvent.class);
            if(triggerRefresh) {
                LegoListView listView = this.listView;
                if (listView != null) {
                    listView.loadData(false);
                }
            }
        }
    }

    /**
     * Reads the sticky event rather than the parameter, so the same checks as on first creation
     * apply.
     */
    @Subscribe
    public void onFeedInsert(FeedInsertEvent event) {
        applyPendingInsert(true);
    }

    /**
     * Hook called when a load result has a positive load count; empty by default.
     */
    public void onListDataLoaded(LoadResult result) {

    }

    /**
     * Hook receiving each loading-state change of the list; empty by default.
     */
    public void onLoadingStateChanged(Boolean loading) {

    }

    /**
     * Subclasses return false to load without automatic refresh.
     */
    protected boolean isAutoLoad() {
        return true;
    }

    /**
     * By default only home recommend pages load before they become visible.
     */
    protected boolean shouldLoadOnShow() {
        return isHomeRecomEnabled();
    }

    /**
     * False until a view's first onRefreshStart; later refresh starts call insertFeeds with null.
     */
    private boolean skipFirstRefresh;

    /**
     * Either the "feeds_use_cache" param being "1" or the page being home recommend enables the
     * cache flag passed to InfoPageRequest.
     */
    protected boolean useCache() {
        return "1".equals(getParam("feeds_use_cache", "")) || isHomeRecommend();
    }

    protected boolean isHomeRecommend() {
        return TextUtils.equals("1", getParam("isHomeRecom", ""));
    }

    /**
     * True for a tab whose data key is "activity", or when the "isActiveTab" param is "1".
     */
    protected boolean isActiveTab() {
        InformationTabsRsp.Item item = tabEntity != null ? tabEntity.data : null;
        boolean isActievTab = item != null && "activity".equals(item.key);
        if (isActievTab) {
            return true;
        }
        return TextUtils.equals("1", getParam("isActiveTab", ""));
    }

    /**
     * Non-home pages follow the "waterFlow" param; home recommend ignores it and uses the
     * waterflow layout unless the legacy home is active.
     */
    protected boolean isWaterFlow() {
        java.lang.String key = getParam("waterFlow", "");
        if (!isHomeRecommend()) {
            return TextUtils.equals(key, "1");
        }
        return !AppConfig2.isLegacyHome();
    }

    /**
     * Default 0; the list view uses this value as its background color resource.
     */
    protected int getExtraOffset() {
        return 0;
    }

    /**
     * Builds the data source from the tab tag and rewritten URLs, in insert mode when "updateType"
     * is "insert" and with the no-more item hidden when "hiddenNoMoreItem" is "1". Requests go
     * back through createRequest so subclasses can replace them.
     */
    protected InfoDataSource createFeedManager(final TabEntity tabEntity) {
        InfoDataSource manager = new InfoDataSource(getTabTag(), getUrls(),
                TextUtils.equals("insert", getParam("updateType", "empty")), true, TextUtils.equals("1", getParam("hiddenNoMoreItem", "-1"))) {

            @Override
            protected DataCallback<DataEvent, DataResult.Result<InfoPageRsp>> createRequest(String url, boolean refresh) {
                return CommonInfoFragment.this.createRequest(url, refresh);
            }

            @Override
            protected void processEntities(List<BaseEntity> entities) {
                super.processEntities(entities);
                if (!ObjectUtils.isEmpty(entities)) {
                    try {
                        // 根据相邻卡片设置卡片背景
                        boolean hasNormalInfo = false;
                        // Reset before each pass so a position from an earlier list is not kept.
                        firstFeedPos = -1;
                        if (listView != null && listView.getAdapter() != null) {
                            listView.getAdapter().addContextData(FIRST_100_FEED_POS_KEY, firstFeedPos);
                        }
                        BaseEntity preItem = null;
                        int size = entities.size();
                        int specialCardPos = -1;
                        // E.g. [Gallery, Download, Normal A, Normal B]: the download card gets C59
                        // because its previous item is special; Normal A skips the download card,
                        // finds the gallery at index 0, gets the 510/511 background and becomes
                        // firstFeedPos 2; Normal B gets the plain background.
                        for (int index = 0; index < size; index++) {
                            BaseEntity item = entities.get(index);
                            if (item instanceof DownloadStateEntity) {
                                DownloadStateEntity specialItem = (DownloadStateEntity) item;
                                preItem = index - 1 >= 0 ? entities.get(index - 1) : null;
                                BaseEntity nextItem = index + 1 >= 0 && index + 1 < entities.size() ? entities.get(index + 1) : null;
                                if (isSpecialCard(preItem) || isSpecialCard(nextItem)) {
                                    specialItem.backgroundRes = R.color.C59;
                                } else {
                                    specialItem.backgroundRes = 0;
                                }
                                specialCardPos = index;
                            } else if (item != null && item.getClass() == SimpleInfoEntity.NormalInfoEntity.class) {
                                // Until a match is found, each normal feed checks its predecessor;
                                // after the first match every later normal feed gets the plain
                                // background.
                                if (!hasNormalInfo) {
                                    int index1 = index - 1;
                                    if (index1 == specialCardPos) {
                                        index1 = index - 2;
                                    }
                                    preItem = index1 >= 0 ? entities.get(index1) : null;
                                    if (isSpecialCard(preItem)) {
                                        ((SimpleInfoEntity.NormalInfoEntity) item).backgroundRes = R.drawable.info_item_510_511_bg;
                                        firstFeedPos = index;
                                        if (listView != null && listView.getAdapter() != null) {
                                            listView.getAdapter().addContextData(FIRST_100_FEED_POS_KEY, index);
                                        }
                                        hasNormalInfo = true;
                                    } else {
                                        ((SimpleInfoEntity.NormalInfoEntity) item).backgroundRes = R.color.background;
                                    }
                                } else {
                                    ((SimpleInfoEntity.NormalInfoEntity) item).backgroundRes = R.color.background;
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger2.error(e);
                    }
                }
                onFeedsLoaded(entities);
            }
        };
        // Caching stays on unless "noCache" is "1".
        manager.setUseCache(!TextUtils.equals(getParam("noCache", ""), "1"));
        if (isWaterFlow()) {
            // Waterflow layouts register the module's entity classes with the data source.
            manager.setEntityClasses(InformationManager.getEntityClasses());
        }
        return manager;
    }

    /**
     * Special cards are gallery, common entrance and live match entities, plus any
     * SimpleInfoEntity whose feed base layout type is "D-400".
     */
    private boolean isSpecialCard(BaseEntity item) {
        if (null == item) {
            return false;
        }
        if (item instanceof SimpleInfoEntity.GalleryInfoEntity
                || item instanceof SimpleInfoEntity && item.feedBase != null && TextUtils.equals(item.feedBase.layoutType, "D-400")
                || item instanceof SimpleInfoEntity.CommonEntranceInfoEntity
                || item instanceof SimpleInfoEntity.LiveMatchInfoEntity) {
            return true;
        }
        return false;
    }

    /**
     * Hook called at the end of every processEntities pass with the processed list; empty by
     * default.
     */
    protected void onFeedsLoaded(List<BaseEntity> entities) {

    }

    /**
     * Default request for each URL, carrying the "protocolLevel" param and the useCache decision.
     */
    protected DataCallback<DataEvent, DataResult.Result<InfoPageRsp>> createRequest(String url, boolean refresh) {
        return new InfoPageRequest(url, refresh, getParam("protocolLevel", ""), useCache(), null);
    }

    /**
     * common info
     */
    protected LegoListView createListView(View view, @Nullable final TabEntity tabEntity) {
        // Reset for each new view so its first refresh start does not insert.
        skipFirstRefresh = false;
        // Uses -1 as the key when no tab entity is given.
        CommonInfoView commonInfoView = new CommonInfoView(view, tabEntity != null ? tabEntity.getUniKey() : -1, isWaterFlow(), getViewLifecycleOwner()) {
            @Override
            protected void onBindData(Object data) {
                setDataList((List) data);
            }

            @Override
            protected void setDataList(List items) {
                super.setDataList(items);
                if (ObjectUtils.isNotEmpty(items) && view.getContext() != null) {
                    Logger2.info(CommonInfoFragment.this.TAG, "legoList onContentChanged size:" + items.size());
                    // Posts the context's hash code on the success topic each time a non-empty
                    // list is set.
                    EventCenter.getInstance().post("info_list_load_success", view.getContext().hashCode());
                }
            }


            @Override
            public void setLoadingState(Boolean show) {
                super.setLoadingState(show);
                onLoadingStateChanged(show);
                // When loading ends, reports launch completion and initializes the manager once;
                // in a sub-app the metric report is delayed 2 s while initialization runs right
                // away.
                if (!Boolean.TRUE.equals(show)) {
                    if (AppConfig2.isSubApp()) {
                        ThreadManager.getInstance().getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MonitorFacade.getLaunchMetric().onMainZoneRecommendDone();
                            }
                        }, 2000L);
                        MlolManager.initializeOnce();
                    } else {
                        MonitorFacade.getLaunchMetric().onMainZoneRecommendDone();
                        MlolManager.initializeOnce();
                    }
                }
            }

            @Override
            protected DiffUtil.Callback createDiffCallback(List oldItems, List newItems) {
                // Null leaves list updates without DiffUtil.
                return diffUpdateEnabled ? new RefreshListView.ItemDiffCallback(oldItems, newItems) : null;
            }

            @Override
            protected void onShow() {
                super.onShow();
                // Showing a subscribe child page clears a non-zero "ugc_friend" red point and
                // attaches a setStampTime extra.
                if (TextUtils.equals(getParam("pageType", ""), "subscribeChildPage")) {
                    RedPoint redPoint = RedPointManager.getInstance().getRedPoint("ugc_friend");
                    if (redPoint != null && redPoint.getCount() != 0) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("type", "setStampTime");
                        redPoint.setCount(0);
                        redPoint.setExtras(params);
                    }
                }
                contentUpdateCount++;
            }

            @Override
            public void onLoadResult(LoadResult result) {
                super.onLoadResult(result);
                // Null results and results with a zero load count neither set hasData nor call the
                // hook.
                if (null != result && result.getLoadCount() > 0) {
                    hasData = true;
                    onListDataLoaded(result);
                }
            }

            @Override
            protected void onRefreshStart() {
                super.onRefreshStart();
                // A view's first refresh start only sets the flag; later ones call insertFeeds
                // with null on the data source before the refresh proceeds.
                if (null != feedManager && skipFirstRefresh) {
                    feedManager.insertFeeds((List) null);
                } else {
                    skipFirstRefresh = true;
                }
            }

            @Override
            protected int getBackgroundColorRes() {
                return CommonInfoFragment.this.getExtraOffset();
            }
        };
        return commonInfoView;
    }

}
