/*
 * Shows a zone's information home page: a title bar, a tab indicator and a pager of tab pages
 * whose list is loaded through InformationHomeUseCase and a tabs data source. onCreate reads the
 * page parameters (zone, tab style, the style_config JSON, the focus tab) and builds the tab
 * request. initViews binds the title bar, search bar and red point, then creates an
 * InformationTabsView bound to a RequestViewModel, which loads tabs at once only when preload is
 * on or the page is visible, and otherwise on the first onPageVisible. When tabs arrive, a pending
 * index, taken from the focus tab name or the response's default index, is selected once and the
 * title bar's right items are rebuilt. Tab themes, config events, user switches and EventCenter
 * topics feed back into the title bar, divider and reloads; EventCenter registration in onCreate
 * is undone in onDestroy, and the red point observer added in initViews is removed in
 * onDestroyView.
 */
package com.tencent.qt.module_information.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.tencent.base.route.api.RouteInfo;
import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.framework_observer.data.DataObserver;
import com.tencent.common.log.Logger2;
import com.tencent.common.mvvm.ActionViewModel;
import com.tencent.common.mvvm.RequestViewModel;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.page.PageSchemeUpdateEvent;
import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.container.refresh.Refreshable;
import com.tencent.container.zone.zoneconfig.ZoneConfigManager;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.lol.redpoints.RedPoint;
import com.tencent.lol.redpoints.manager.RedPointManager;
import com.tencent.mlol.base.ui.tab.StandOutTabPageIndicator;
import com.tencent.mlol.community.api.PublishingEvent;
import com.tencent.mlol.community.api.PublishingState;
import com.tencent.mlol.monitor.MonitorFacade;
import com.tencent.mlol.zonemain.GameTitleBuilder;
import com.tencent.mlol.zonemain.ZoneTitleConfig;
import com.tencent.mlol.zonemain.GameTitleViewHolder;
import com.tencent.mlol.zonemain.HomeSearchViewHolder;
import com.tencent.mlol.zonemain.IZoneMainUiService;
import com.tencent.mlol.zonemain.ValZoneSwitchView;
import com.tencent.qt.module_information.R;
import com.tencent.qt.module_information.data.InformationTabsDataSource;
import com.tencent.qt.module_information.data.InformationTabsRsp;
import com.tencent.qt.module_information.data.TabEntity;
import com.tencent.qt.module_information.usecase.InformationHomeUseCase;
import com.tencent.qt.qtl.activity.community.publish.PublishStateViewV2;
import com.tencent.qt.qtl.game_role.GameRoleManager;
import com.tencent.switches.protocol.UserSwitch;
import com.tencent.switches.viewmodel.UserSwitchViewModel;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegamex.components.search.SearchBarView;
import com.tencent.wegamex.components.viewpager.LockableViewPager;
import com.tencent.wegamex.service.ServiceLocator;
import com.tencent.wegamex.tabview.normaltab.NormalTabAdapter;
import com.tencent.wgx.utils.click.SafeClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.greenrobot.eventbus.Subscribe;

@RouteInfo("valpage://news")
public class InformationHomeFragment extends FragmentEx implements Refreshable {

    /**
     * Becomes true once loadTabs has been started by initViews or onPageVisible, so the first
     * visible page does not load the tabs a second time; refresh() reloads whatever its value.
     */
    private boolean tabsLoaded;

    /**
     * Last known states of the two user switches, compared with live updates so that refresh()
     * runs only when a state really flips.
     */
    private boolean algoRecomDisabled;
    private boolean waterFlowDisabled;
    /**
     * Session-scoped switch holder; its observers are tied to this fragment and removed in
     * onDestroy.
     */
    private UserSwitchViewModel userSwitchViewModel = getSessionScopeViewModel(UserSwitchViewModel.class);
    /**
     * Index to select when the next tab list is set; -1 means none. It is written in onTabsLoaded
     * and reset to -1 in setTabs after use.
     */
    private int pendingTabIndex;
    /**
     * Tab title to focus and scheme to post with it, taken from tab_data or from the page
     * parameters; both are cleared once applied so a reload does not jump back.
     */
    private String focusTabName;
    private String tabUpdateScheme;
    private boolean imgTabStyle;
    private boolean subTabEnabled;
    private boolean isMatchTabBar;
    protected InformationTabsView tabsView;
    protected List<TabEntity> tabEntities;
    private InformationHomeUseCase tabsRequest;
    private GameTitleViewHolder gameTitleVh;
    private HomeSearchViewHolder homeSearchVh; // 首页的搜索
    private PublishStateViewV2 publishStateView;
    private View redPointView;
    private View titleBottomDivider;
    private boolean showTabDivider;
    private View rootView;
    /**
     * Tab bar config parsed from style_config and later replaced by matching
     * home_tab_config_info_update events; updateTitleBar edits its right items in place.
     */
    private ZoneConfigManager.ZoneConfig.TabInfo tabInfo;
    /**
     * JSON of tabInfo handed to each child tab; updateTitleBar re-serializes it after editing the
     * right items, so tabs built afterwards receive the edited config.
     */
    private String styleConfig;
    /**
     * Title bar config built from the tab response's navigation theme, with tabInfo's tab bar
     * filling the gaps; navigationTheme is kept so a config update can rebuild it.
     */
    private ZoneConfigManager.ZoneConfig.CommonInfo commonInfo;
    private InformationTabsRsp.Theme.Navigation navigationTheme;
    /**
     * Hash of the hosting activity, matched against config update events; it stays 0 when there is
     * no activity, and 0 never matches because the handler requires a positive value.
     */
    private int contextHash;
    private SearchBarView searchBar;
    /**
     * Tab last passed to reportTabChange, used as the "from" tab when the switch callback gives no
     * previous tab.
     */
    private TabEntity currentTab;
    private List<TabEntity> currentTabs;//当前信息tab列表

    /**
     * Per-tab divider flags keyed by the tab's uniKey, filled by event_home_info_hide_divider
     * events.
     */
    private Map<Integer, Boolean> dividerHiddenMap = new HashMap<>();

    /**
     * Checks three sources in order: the zone page parameter, then the hosting activity's ZONE
     * intent extra, then "plat". For example, no parameter and no extra gives "plat".
     */
    String resolveZone() {
        String zone = getParam("zone", "");
        if (TextUtils.isEmpty(zone)) {
            if (getContext() != null) {
                zone = ((Activity) getContext()).getIntent().getStringExtra("ZONE");
            }
            if (TextUtils.isEmpty(zone)) {
                zone = "plat";
            }
        }
        return zone;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the current switch values first so the observers below can detect a real change;
        // observing with this fragment as owner ties the updates to its lifecycle.
        this.algoRecomDisabled = userSwitchViewModel.isSwitchOn(UserSwitch.DISABLE_NEWS_ALGO_RECOM.getKey());
        this.waterFlowDisabled = userSwitchViewModel.isSwitchOn(UserSwitch.FEEDS_DISABLE_RECOM_WATER_FLOW.getKey());
        userSwitchViewModel.getSwitchLiveData(UserSwitch.DISABLE_NEWS_ALGO_RECOM.getKey()).observe(this, this::onAlgoSwitchChanged);
        userSwitchViewModel.getSwitchLiveData(UserSwitch.FEEDS_DISABLE_RECOM_WATER_FLOW.getKey()).observe(this, this::onWaterFlowSwitchChanged);

        // Enables the @TopicSubscribe and @Subscribe handlers below until onDestroy unregisters
        // them.
        EventCenter.getInstance().register(this);

        String zoneId = resolveZone();
        // For example, tabItemStyle=img selects the image-tab layout, and tabBarType=match selects
        // the match layout only when the image style is off; subTab=1 picks the match layout that
        // has sub tabs.
        this.imgTabStyle = TextUtils.equals(getParam("tabItemStyle", ""), "img");
        this.subTabEnabled = TextUtils.equals(getParam("subTab", ""), "1");
        this.isMatchTabBar = TextUtils.equals(getParam("tabBarType",""),"match");
        this.styleConfig = getParam("style_config", "");
        Logger2.info(TAG, "onCreate styleConfigStr:" + styleConfig);
        // If parsing fails, the error is logged and tabInfo stays null, so the title bar is later
        // bound with no title config.
        if (!TextUtils.isEmpty(styleConfig)) {
            try {
                tabInfo = GsonUtils.fromJson(styleConfig, ZoneConfigManager.ZoneConfig.TabInfo.class);
            } catch (Exception e) {
                Logger2.printException(e);
            }
        }
        // A focus tab from tab_data wins; the plain focus_tab_name and tab_update_scheme
        // parameters are read only when tab_data gave no focus name.
        updateTabDataFromUrl();
        if (TextUtils.isEmpty(focusTabName)) {
            focusTabName = getParam("focus_tab_name", "");
            tabUpdateScheme = getParam("tab_update_scheme", "");
        }
        // onChanged is routed through onTabsRspChanged to the base class's onChanged, and
        // onTabsLoaded is extended to choose the tab to focus.
        this.tabsRequest = new InformationHomeUseCase(zoneId, isImgTabStyle()) {
            @Override
            public void onChanged(Object result) {
                onTabsRspChanged((DataResult.Result) result);
            }

            public void onTabsRspChanged(DataResult.Result<InformationTabsRsp> result) {//加载tab数据的回调
                super.onChanged((Object) result);
            }

            @Override
            protected void onTabsLoaded(DataResult.Result<List<TabEntity>> result) {
                super.onTabsLoaded(result);
                // Choosing the index, e.g. tabs [A, B, C]: focus "B" gives 1; no match and a
                // defaultTabIndex extra of 2 gives 2; no match and no Integer extra gives -1. A
                // null result leaves pendingTabIndex unchanged. The focus name is then cleared so
                // later reloads use only the default.
                tabEntities = result != null ? result.getData() : null;
                if (tabEntities != null) {
                    int focusIndex = findTabIndex(tabEntities, focusTabName);
                    if (focusIndex >= 0) {
                        pendingTabIndex = focusIndex;
                    } else {
                        pendingTabIndex = (result.getExtra("defaultTabIndex") instanceof Integer)
                                ? (int) result.getExtra("defaultTabIndex")
                                : -1;
                    }
                    focusTabName = null;
                }
            }
        };
        // The role id and data source must be set before the first load; refresh() sets the role
        // id again before each reload.
        tabsRequest.setRoleId(getRoleId());
        tabsRequest.setDataSource(createTabsDataSource(zoneId));
    }

    /**
     * Null values are ignored. If the cached flag is false and the new bits report the switch on,
     * the flag flips to true and the tabs reload; an unchanged value does nothing.
     */
    private void onAlgoSwitchChanged(Integer switchBits) {
        Logger2.info(TAG, "onConfigSet DISABLE_NEWS_ALGO_RECOM value:"
                + switchBits
                + ",last:"
                + algoRecomDisabled);
        if (switchBits != null) {
            boolean disable = UserSwitch.DISABLE_NEWS_ALGO_RECOM.isOn(switchBits);
            if (disable != algoRecomDisabled) {
                algoRecomDisabled = !algoRecomDisabled;
                refresh();
            }
        }
    }

    /**
     * Same change check as the algorithm switch, applied to the water-flow switch.
     */
    private void onWaterFlowSwitchChanged(Integer switchBits) {
        Logger2.info(TAG, "onConfigSet FEEDS_DISABLE_RECOM_WATER_FLOW value:"
                + switchBits
                + ",last:"
                + waterFlowDisabled);
        if (switchBits != null) {
            boolean disable = UserSwitch.FEEDS_DISABLE_RECOM_WATER_FLOW.isOn(switchBits);
            if (disable != waterFlowDisabled) {
                waterFlowDisabled = !waterFlowDisabled;
                refresh();
            }
        }
    }

    /**
     * 创建tab数据源
     *
     * @param zoneId 分区id
     */
    protected DataCallback<DataEvent, DataResult.Result<InformationTabsRsp>> createTabsDataSource(String zoneId) {
        // The tab source URL parameter defaults to null, and the login tip flag is passed to the
        // data source.
        return new InformationTabsDataSource(zoneId, getParam("tabSrcUrl", null), isLoginTipVisible());
    }


    /**
     * True only on the home page (home_page_show=1) of the default zone.
     */
    protected boolean isLoginTipVisible() {
        return isHomePageShow() && isDefaultZone();
    }

    private String getRoleId() {
        return GameRoleManager.INSTANCE.getCurrentRoleId();
    }

    /**
     * Returns the index of the first non-null tab whose title equals the name exactly; an empty
     * name, an empty list or no match gives -1.
     */
    private int findTabIndex(List<TabEntity> tabEntities, String focusTabName) {
        if (!TextUtils.isEmpty(focusTabName)) {
            if (!ObjectUtils.isEmpty(tabEntities)) {
                int size = tabEntities.size();
                for (int i = 0; i < size; i++) {
                    TabEntity tab = tabEntities.get(i);
                    if (tab != null && TextUtils.equals(tab.getTitle(), focusTabName)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    private boolean isImgTabStyle() {
        return this.imgTabStyle;
    }

    /**
     * The image style takes precedence, so a match tab bar applies only when image tabs are off.
     */
    private boolean isMatchTabStyle() {
        return !this.imgTabStyle && isMatchTabBar;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initViews(view);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root;
        if (isImgTabStyle()) {
            root = inflater.inflate(R.layout.fragment_info_home_img_tab, parent, false);
        } else if (isMatchTabStyle()) {
            root = inflater.inflate(this.subTabEnabled
                    ? R.layout.fragment_info_home_match_tab_sub
                    : R.layout.fragment_info_home_match_tab, parent, false);
        } else {
            root = inflater.inflate(R.layout.fragment_info_home, parent, false);
        }
        return root;
    }

    protected void initViews(View view) {
        Activity activity = (Activity) view.getContext();
        // Recorded for matching config update events to this page's activity; 0 when there is no
        // activity.
        contextHash = activity != null ? activity.hashCode() : 0;
        View indicatorTab = view.findViewById(R.id.pager_indicator);

        // 顶部安全区占位view
        View headerEmptyContainer =
                view.findViewById(R.id.nav_status_bar);
        if (headerEmptyContainer != null) {
            // Pushes the placeholder down by the status bar height so the header content clears
            // it.
            com.blankj.utilcode.util.BarUtils.addMarginTopEqualStatusBarHeight(headerEmptyContainer);
        }
        redPointView = view.findViewById(R.id.game_header_unread_redpoint);
        titleBottomDivider = view.findViewById(R.id.title_bottom_divider);
        this.gameTitleVh = createGameTitleVh(activity, view);
        searchBar = (SearchBarView) view.findViewById(R.id.info_title_searchbar);
        if (null != searchBar) {
            // A search view holder is created only when the layout contains the search bar;
            // otherwise updateTitleBar does nothing.
            homeSearchVh = ServiceLocator.getService(IZoneMainUiService.class).getHomeSearchVh(searchBar);
        }
        // 显示侧滑菜单入口，以及刷新红点
        View bottomTipContainer =  view.findViewById(R.id.v_title_bottom_tip_container);
        // The slide menu entry and its red point are wired only on the default zone's home page;
        // everywhere else the bottom tip container is hidden.
        if (isHomePageShow() && isDefaultZone()) {

            RedPoint holder =
                    RedPointManager.getInstance().getRedPoint(getSlideMenuAction());
            if (holder != null) {
                holder.addObserver(redPointObserver);
            }
            View gameHeaderBtn = view.findViewById(R.id.tabs_game_header);
            if (gameHeaderBtn != null) {
                gameHeaderBtn.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        // The ActionViewModel is fetched from the activity under a fixed key, so
                        // the click reaches whatever shares that model in the activity, which
                        // receives the open-slide-menu action.
                        FragmentActivity activity = (FragmentActivity) v.getContext();
                        ActionViewModel homeAction =
                                new ViewModelProvider(activity).get("vm_key_home_action", ActionViewModel.class);
                        if (homeAction != null) {
                            homeAction.sendAction("action_open_slide_menu");
                        }
                    }
                });
            }
        } else {
            if (bottomTipContainer != null) {
                bottomTipContainer.setVisibility(View.GONE);
            }
        }

        applyTabPadding(indicatorTab);
        adjustTabIndicator(view);

        // Hooks into the tabs view: setting tabs also updates the title bar and the focused tab,
        // the tab adapter gets the style flags, themes reach updateTabTheme, tab arguments get the
        // style config, and tab switches are reported.
        tabsView = new InformationTabsView(view, this, getChildFragmentManager(), tabInfo) {
            @Override
            public void onChanged(Object event) {
                setTabs((List<TabEntity>) event);
            }

            @Override
            public void setTabs(List<TabEntity> tabEntities) {
                // currentTabs must be stored before updateTitleBar, which reads the tab count from
                // it.
                currentTabs = tabEntities;
                updateTitleBar();
                super.setTabs(tabEntities);
                MonitorFacade.getLaunchMetric().onMainZoneChannel();
                InformationHomeFragment.this.onTabListChanged(tabEntities);

                int size = tabEntities != null ? tabEntities.size() : 0;
                // Applies a pending focus once, e.g. pendingTabIndex 1 with three tabs selects the
                // second tab and resets the index to -1; an empty list keeps it pending.
                if (size > 0 && pendingTabIndex >= 0) {//滑动到选中的tab
                    InformationHomeFragment.this.selectTab(pendingTabIndex);
                    pendingTabIndex = -1;
                }
                // Only when single tabs are hidden (image style here): one tab or none hides the
                // indicator, two or more show it.
                if (indicatorTab != null && shouldHideSingleTab()) {
                    indicatorTab.setVisibility(size <= 1 ? View.GONE : View.VISIBLE);   //tab数目大于1时显示顶部tab,否则隐藏
                }
            }

            @Override
            protected NormalTabAdapter createTabAdapter(Context context, FragmentManager manager) {
                NormalTabAdapter tabsAdapter = super.createTabAdapter(context, manager);
                if (tabsAdapter instanceof TabsAdapter) {
                    TabsAdapter adapter = (TabsAdapter) tabsAdapter;
                    adapter.setImgMode(isImgTabStyle() || AppConfig2.isValApp());
                    adapter.setMatchTabStyle(isMatchTabStyle());
                    if (isHomePageShow()) {
                        // Screen width in dp, e.g. 360dp counts as a small screen while 411dp does
                        // not; only the home page checks this.
                        int width = SizeUtils.px2dp(ScreenUtils.getScreenWidth());
                        if (width > 200 && width < 365) {
                            adapter.setSmallScreen(true);
                        }
                    }
                }
                return tabsAdapter;
            }

            @Override
            protected void onThemeApplied(InformationTabsRsp.Theme.TabBarTheme theme, boolean ignoreThemeSet) {
                super.onThemeApplied(theme, ignoreThemeSet);
                InformationHomeFragment.this.updateTabTheme(theme, ignoreThemeSet);
            }

            @Override
            protected Bundle buildTabArgs(Bundle args, TabEntity tab, int position) {
                Bundle bundle = super.buildTabArgs(args, tab, position);
                return InformationHomeFragment.this.buildTabArguments(bundle, tab, position);
            }

            @Override
            public void onTabSwitched(TabEntity prev, TabEntity curr) {
                super.onTabSwitched(prev, curr);
                InformationHomeFragment.this.reportTabChange(prev, curr);
            }
        };
        // The page theme parameter and current visibility are passed on before any load.
        tabsView.setTabsPageTheme((String) getParam("pageTheme", ""));
        tabsView.setVisibleToUser(isPageVisible());

        // The request model is scoped to this fragment; the use case is set before the tabs view
        // binds to it.
        RequestViewModel requestModel = new ViewModelProvider(this).get(RequestViewModel.class);
        requestModel.setUseCase(tabsRequest);
        tabsView.bindRequestModel(requestModel);
        // Without preload, a hidden page defers the first load to onPageVisible by leaving
        // tabsLoaded false.
        if (isPreloadEnabled() || isPageVisible()) {
            tabsLoaded = true;
            tabsView.loadTabs();
        } else {
            tabsLoaded = false;
        }
        publishStateView = view.findViewById(R.id.publishing_view);
        // The match tab style locks the pager so only tab clicks change pages.
        if (isMatchTabStyle()) {   // 比赛样式tab不可滑动
            if (tabsView.getViewPager() instanceof LockableViewPager) {
                LockableViewPager vp = ((LockableViewPager) tabsView.getViewPager());
                vp.setLocked(true);//锁定ViewPager不可滑动
                vp.setMode(LockableViewPager.Mode.INNER);
            }
        }

        View loginTipContainer = view.findViewById(R.id.fl_login_tip_container);
        // The login tip is kept only when isLoginTipVisible holds, the same flag passed to the
        // data source.
        if(loginTipContainer != null && !isLoginTipVisible()) {
            loginTipContainer.setVisibility(View.GONE);
        }

        if (AppConfig2.isValApp()) {
            View tabContainer = view.findViewById(R.id.tabs_container);
            if (tabContainer != null) {
                // setElevation takes pixels, so this is 5px rather than 5dp.
                tabContainer.setElevation(5);
            }
        }
    }

    /**
     * In the Val app the title bar always shows the search form; elsewhere only with more than 3
     * tabs, e.g. 4 tabs yes, 3 tabs no.
     */
    protected boolean isTabAvailable(int tabsSize) {
        return AppConfig2.isValApp() || tabsSize > 3;
    }

    /**
     * Edits tabInfo's right items to match the tab count: when tabs are available it may add a
     * search icon and binds no title; otherwise it removes the search item and binds the normal
     * title. It then re-serializes tabInfo into styleConfig.
     */
    private void updateTitleBar() {

        int tabSize = currentTabs != null ? currentTabs.size() : 0;
        Logger2.info(TAG, "updateTitle tabSize:" + tabSize);
        if (homeSearchVh != null) {
            if (tabInfo != null && tabInfo.getTabBar() != null) {
                List<ZoneConfigManager.ZoneConfig.RightItem> rightItems = tabInfo.getTabBar().getRightItems();
                ZoneConfigManager.ZoneConfig.RightItem serachItem = null;
                if (ObjectUtils.isNotEmpty(rightItems)) {
                    for (ZoneConfigManager.ZoneConfig.RightItem rightItem : rightItems) {
                        if (rightItem != null && (!TextUtils.isEmpty(rightItem.getIntent()))) {
                            // A search item is one whose intent is exactly the feed search scheme
                            // or that scheme followed by a query.
                            if (TextUtils.equals(rightItem.getIntent(), "valpage://feed_search") || rightItem.getIntent().startsWith("valpage://feed_search?")) {
                                serachItem = rightItem;
                                break;
                            }
                        }
                    }
                }
                if (isTabAvailable(tabSize)) {
                    if (rightItems == null) {
                        rightItems = new ArrayList<>();
                        tabInfo.getTabBar().setRightItems(rightItems);
                    }
                    // A search icon is added only when there are fewer than 3 right items, none of
                    // them is already a search item, and a search scheme is configured; the new
                    // item opens that scheme.
                    if (rightItems.size() < 3 && serachItem == null && !TextUtils.isEmpty(tabInfo.getTabBar().getSearchSchemeUrl())) {
                        // 配置了搜索scheme, 需要自动插入一个搜索的页面最右侧（避免没有配置搜索icon的行为)
                        ZoneConfigManager.ZoneConfig.RightItem item = new ZoneConfigManager.ZoneConfig.RightItem();
                        item.setDarkImageUrl("https://static.example/common/f8e75849d04a7475a1f460e4a7786516/0");
                        item.setImageUrl("https://static.example/common/72bbaa7e363ae13918c77e6eb3d59618/0");
                        item.setMark("search");
                        item.setVisibleInAudit("1");
                        item.setRedDotKey("");
                        item.setIntent(tabInfo.getTabBar().getSearchSchemeUrl());
                        // Both branches place the new item first in the list.
                        if (rightItems.size() == 0) {
                            rightItems.add(item);
                        } else {
                            rightItems.add(0, item);
                        }
                    }
                    homeSearchVh.bindTitle(null, null);
                } else {
                    // With too few tabs the search item is removed from the shared list, so the
                    // title bar and later child tabs no longer get it.
                    if (rightItems != null && serachItem != null) {
                        rightItems.remove(serachItem);
                    }
                    homeSearchVh.bindTitle(tabInfo.getNormalTitle(), tabInfo.getTabBar());
                }
                try {
                    // A serialization failure is swallowed and leaves the previous styleConfig in
                    // place.
                    styleConfig = GsonUtils.toJson(tabInfo);
                } catch (Exception e) {

                }
                Logger2.info(TAG, "updateTitle rightItems size:" + (rightItems != null ? rightItems.size() : 0));
            } else {
                homeSearchVh.bindTitle(null, null);
            }
        }
    }

    /**
     * The Val app keeps the layout's padding; the image and match styles get no left padding and
     * the default style gets 2dp.
     */
    protected void applyTabPadding(View tabIndicator) {
        if (AppConfig2.isValApp()) {
            return;
        }
        if (tabIndicator != null) {
            tabIndicator.setPadding(isImgTabStyle() || isMatchTabStyle() ? 0 : SizeUtils.dp2px(2), 0, 0, 0);
        }
    }

    /**
     * Image tabs keep the layout as is. The match style gets 16dp side margins and, when a
     * separator width applies, an 8dp minimum separator; the default style sets the title height
     * and uses getTabSeparatorWidth directly.
     */
    protected void adjustTabIndicator(View root) {
        if (isImgTabStyle()) {
            return;
        }
        View indicator = root.findViewById(R.id.pager_indicator);
        if (indicator != null && indicator.getLayoutParams() != null) {
            if (isMatchTabStyle()) {
                if (indicator.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) indicator.getLayoutParams()).setMargins(SizeUtils.dp2px(16), 0, SizeUtils.dp2px(16), 0);
                }
                if (indicator instanceof StandOutTabPageIndicator) {
                    int tabSeparatorWidth = getTabSeparatorWidth();
                    if (tabSeparatorWidth >= 0) {
                        ((StandOutTabPageIndicator) indicator).setMinTabSeparatorWidth(SizeUtils.dp2px(8));
                    }
                }
            } else {
                indicator.getLayoutParams().height = indicator.getResources().getDimensionPixelOffset(R.dimen.title_height);
                if (indicator instanceof StandOutTabPageIndicator) {
                    int tabSeparatorWidth = getTabSeparatorWidth();
                    if (tabSeparatorWidth >= 0) {
                        ((StandOutTabPageIndicator) indicator).setMinTabSeparatorWidth(tabSeparatorWidth);
                    }
                }
            }
        }
    }

    /**
     * 0 in the LoL app; -1 elsewhere means the minimum separator width is not set.
     */
    protected int getTabSeparatorWidth() {
        return AppConfig2.isLolApp() ? 0 : -1;
    }

    /**
     * Collects the header views from the content container and asks the zone UI service for the
     * title holder; without the container there is no holder and title updates are skipped.
     */
    protected GameTitleViewHolder createGameTitleVh(Activity activity, View root) {
        View contentView = findContentView(activity, root);
        if (contentView != null) {
            GameTitleBuilder builder = new GameTitleBuilder(activity)
                    .setHeaderFrontBgBottom((ImageView) contentView.findViewById(R.id.headerfront_bg_bottom))
                    .setHeaderBg((View) contentView.findViewById(R.id.header_bg))
                    .setGameHeader((ImageView) contentView.findViewById(R.id.tabs_game_header))
                    .setZoneSwitchView((ValZoneSwitchView) contentView.findViewById(R.id.zone_switch_view))
                    .setDownloadContainer((FrameLayout) contentView.findViewById(R.id.home_right_top_download_container))
                    .setRightIconContainer((RecyclerView)contentView.findViewById(R.id.right_icon_container));
            return ServiceLocator.getService(IZoneMainUiService.class).getGameTitleVh(builder);
        }
        return null;
    }

    /**
     * Walks from root up through its parents, searching each ancestor's subtree for the content
     * id, and falls back to searching the activity when none has it.
     */
    private View findContentView(Activity activity, View root) {
        if (root == null) {
            return null;
        }
        View content = null;
        View view = root;
        while (view != null) {
            content = view.findViewById(R.id.info_qt_content);
            if (content != null) {
                break;
            }

            if (view.getParent() instanceof View) {
                view = ((View) view.getParent());
            } else {
                view = null;
            }
        }
        return content == null ? activity != null ? activity.findViewById(R.id.info_qt_content) : null : content;
    }

    /**
     * Only events with a String id and an Integer state are passed on; a missing or non-Integer
     * progress counts as 0.
     */
    @TopicSubscribe(topic = "lol_app_download_state_info")
    public void onStateChange(Map<String, Object> evt) {
        if (isPageDestroyed()) {
            return;
        }
        if (evt != null && evt.get("id") instanceof String && evt.get("state") instanceof Integer) {

            int downloadState = (int) evt.get("state");
            String pkg = (String) evt.get("id");
            int progress = (evt.get("progress") instanceof Integer) ? (int) evt.get("progress") : 0;

            if (gameTitleVh != null) {
                gameTitleVh.onDownloadStateChanged(pkg, downloadState, progress);
            }
        }
    }

    /**
     * A location update reloads the tabs unless the page is already destroyed.
     */
    @TopicSubscribe(topic = "update_local_location")
    public void onLocationUpdate() {
        if (isPageDestroyed()) {
            return;
        }
        refresh();
    }

    /**
     * The home page flag is true only for the exact value "1".
     */
    protected boolean isHomePageShow() {
        String show = getParam("home_page_show", "");
        return "1".equals(show);
    }

    protected boolean isDefaultZone() {
        String zone = getParam("zone", "");
        return TextUtils.isEmpty(zone) || TextUtils.equals(zone, "plat");//空zone或者plat 当默认分区处理
    }


    /**
     * Builds the tab-switch event, e.g. switching from "News" to "Video" with prev null puts
     * toTabName=Video and, from the stored currentTab, fromTabName=News. currentTab is updated
     * even when curr is null.
     */
    private void reportTabChange(TabEntity prev, TabEntity curr) {//上报切换tab事件
        if (curr != null) {//eventID:60205,key:toTabName,toTabId,fromTabName,fromTabId
            Properties param = new Properties();
            param.put("toTabName", "" + curr.getTitle());
            param.put("toTabId", "" + curr.getId());
            if (prev == null && currentTab != curr) {
                prev = currentTab;
            }
            if (prev != null) {
                param.put("fromTabName", "" + prev.getTitle());
                param.put("fromTabId", "" + prev.getId());
            }
            MtaHelper.traceEvent("60205", 3020, param);
        }
        currentTab = curr;
    }

    /**
     * With a tab update scheme and a valid index, posts the tab's URI with that scheme tagged by
     * the context hash, then selects the tab and clears both focus fields so they are used once.
     */
    private void selectTab(int tabIndex) {
        if (!TextUtils.isEmpty(tabUpdateScheme)) {
            if (tabIndex >= 0 && tabEntities != null && tabEntities.size() > tabIndex && tabEntities.get(tabIndex) != null) {
                EventCenter.getInstance().post(new PageSchemeUpdateEvent(
                        tabEntities.get(tabIndex).getUri(),
                        tabUpdateScheme,
                        getContext() != null ? getContext().hashCode() : null));
            }
        }
        tabsView.selectTab(tabIndex, tabUpdateScheme);//更新选中tab
        focusTabName = null;
        tabUpdateScheme = null;
    }

    /**
     * 是否隐藏单tab
     */
    protected boolean shouldHideSingleTab() {
        return isImgTabStyle();
    }

    @Override
    protected void onPageVisible() {
        super.onPageVisible();

        updateTabDataFromUrl();

        if (!TextUtils.isEmpty(focusTabName) && !ObjectUtils.isEmpty(tabEntities) && tabsView != null) {
            int tabIndex = findTabIndex(tabEntities, focusTabName);
            selectTab(tabIndex);
            focusTabName = null;
            tabUpdateScheme = null;
        }

        if (tabsView != null) {
            tabsView.setVisibleToUser(true);
            // Starts the deferred first load when initViews did not load.
            if (!tabsLoaded) {
                tabsLoaded = true;
                tabsView.loadTabs();
            }
        }

    }

    @Override
    protected void onPageInvisible() {
        super.onPageInvisible();

        // Only the visibility flag changes; loaded tabs are kept.
        if (tabsView != null) {
            tabsView.setVisibleToUser(false);
        }
    }

    /**
     * Reads focus_tab_name and tab_update_scheme from the URI in tab_data, then blanks the
     * argument so the same request is not applied again. An empty tab_data leaves the current
     * focus fields as they are.
     */
    private void updateTabDataFromUrl() {
        String tabData = getParam("tab_data", "");
        Logger2.info(TAG, "updateUrl" + tabData);
        if (!TextUtils.isEmpty(tabData)) {
            try {
                Uri uri = Uri.parse(tabData);
                focusTabName = uri.getQueryParameter("focus_tab_name");
                tabUpdateScheme = uri.getQueryParameter("tab_update_scheme");
            } catch (Exception e) {
                Logger2.printException(e);
            }

        }

        // consume tabData
        if (getArguments() != null) {
            getArguments().putString("tab_data", "");
        }
    }

    @Override
    public boolean refresh() {
        if (tabsRequest != null) {
            tabsRequest.setRoleId(getRoleId());
        }
        if (tabsView != null) {
            tabsView.loadTabs();
        }
        return false;
    }

    /**
     * A navigation theme becomes a new config whose light and dark backgrounds both use its image
     * and color; fields still empty are taken from fallbackInfo, and empty colors end as
     * "#00ffffff", white with zero alpha. With no navigation, fallbackInfo is returned unchanged,
     * possibly null.
     */
    protected ZoneConfigManager.ZoneConfig.CommonInfo buildCommonInfo(InformationTabsRsp.Theme.Navigation navigation,
                                                                      ZoneConfigManager.ZoneConfig.CommonInfo fallbackInfo) {
        if (navigation != null) {
            ZoneConfigManager.ZoneConfig.CommonInfo info = new ZoneConfigManager.ZoneConfig.CommonInfo();
            info.setBackgroundImgUrl(navigation.getBackgroundImage());
            info.setBackgroundColor(navigation.getBackgroundColor());
            info.setDarkModeBackgroundImgUrl(navigation.getBackgroundImage());
            info.setDarkModeBackgroundColor(navigation.getBackgroundColor());
            info.setGameIcon(navigation.leftIcon);
            info.setStatusBar(navigation.getStatusBar());
            info.setDarkMode(navigation.getDarkMode());
            // 导航主题缺失的字段用默认配置补全
            if (fallbackInfo != null) {
                if (TextUtils.isEmpty(info.getBackgroundHighImgUrl())) {
                    info.setBackgroundHighImgUrl(fallbackInfo.getBackgroundHighImgUrl());
                }
                if (TextUtils.isEmpty(info.getDarkModeBackgroundHighImgUrl())) {
                    info.setDarkModeBackgroundHighImgUrl(fallbackInfo.getDarkModeBackgroundHighImgUrl());
                }
                if (TextUtils.isEmpty(info.getBackgroundColor())) {
                    info.setBackgroundColor(fallbackInfo.getBackgroundColor());
                }
                if (TextUtils.isEmpty(info.getDarkModeBackgroundColor())) {
                    info.setDarkModeBackgroundColor(fallbackInfo.getDarkModeBackgroundColor());
                }
                if (TextUtils.isEmpty(info.getGameIcon())) {
                    info.setGameIcon(fallbackInfo.getGameIcon());
                }
                if (TextUtils.isEmpty(info.getStatusBar())) {
                    info.setStatusBar(fallbackInfo.getStatusBar());
                }
                if (TextUtils.isEmpty(info.getDarkMode())) {
                    info.setDarkMode(fallbackInfo.getDarkMode());
                }
                if (info.getRightItems() == null) {
                    info.setRightItems(fallbackInfo.getRightItems());
                }
            }
            if (TextUtils.isEmpty(info.getBackgroundColor())) {
                info.setBackgroundColor("#00ffffff");
            }
            if (TextUtils.isEmpty(info.getDarkModeBackgroundColor())) {
                info.setDarkModeBackgroundColor("#00ffffff");
            }
            return info;
        }
        return fallbackInfo;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RedPoint holder =
                RedPointManager.getInstance().getRedPoint(getSlideMenuAction());
        if (holder != null) {
            holder.removeObserver(redPointObserver);
        }
    }

    @TopicSubscribe(topic = "home_tab_config_info_update")
    public void onPageConfigInfoUpdated(Map evt) {
        if (tabInfo == null) {
            return;
        }
        if (evt != null && contextHash > 0 && evt.get("contextHash") instanceof Integer && ((int) evt.get("contextHash")) == contextHash) {
            Logger2.info(TAG, "onPageConfigInfoUpdated " + contextHash);
            Object object = evt.get("tabInfos");
            if (object instanceof List) {
                List list = (List) object;
                if (list.size() > 0) {
                    for (Object info : list) {
                        ZoneConfigManager.ZoneConfig.TabInfo curTabInfo = (info instanceof ZoneConfigManager.ZoneConfig.TabInfo) ? (ZoneConfigManager.ZoneConfig.TabInfo) info : null;
                        if (curTabInfo != null) {
                            if (TextUtils.equals(curTabInfo.getNormalTitle(), tabInfo.getNormalTitle())) {
                                if (TextUtils.equals(((ZoneConfigManager.ZoneConfig.TabInfo) info).getSchemeurl(), tabInfo.getSchemeurl())) {
                                    tabInfo = curTabInfo;
                                    updateTitleBar();
                                    if (commonInfo != null) {
                                        commonInfo = this.buildCommonInfo(navigationTheme, tabInfo.getTabBar());
                                    }
                                    if (gameTitleVh != null && isPageVisible()) {
                                        ZoneTitleConfig config = createTitleConfig();
                                        gameTitleVh.bind(config);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The style config and the home page flag, as feeds_use_cache, are added only for a non-null
     * tab and a non-empty styleConfig; a null bundle is replaced by a new one.
     */
    protected Bundle buildTabArguments(Bundle args, TabEntity tab, int position) {
        if (args == null) {
            args = new Bundle();
        }
        if (tab != null && !TextUtils.isEmpty(styleConfig)) {
            args.putString("style_config", this.styleConfig);
            args.putString("feeds_use_cache", getParam("home_page_show", ""));
        }
        return args;
    }

    /**
     * The divider shows only when the theme is not ignored, the zone is the default one and the
     * navigation has no background image. An ignored theme stops here, after the divider update,
     * leaving the title bar as it was.
     */
    private void updateTabTheme(InformationTabsRsp.Theme.TabBarTheme theme, boolean ignoreThemeSet) {
        Logger2.info(TAG, "updateTabTheme ignoreThemeSet:" + ignoreThemeSet);
        if (titleBottomDivider != null) {
            showTabDivider = !ignoreThemeSet && isDefaultZone() && (theme == null || theme.navigation == null || TextUtils.isEmpty(theme.navigation.getBackgroundImage()));
            updateDividerVisibility();
        }
        if (ignoreThemeSet) {
            return;
        }
        InformationTabsRsp.Theme.Navigation navigationTheme = null;
        if (theme != null) {
            navigationTheme = theme.navigation;
        }
        this.navigationTheme = navigationTheme;
        commonInfo = buildCommonInfo(navigationTheme, tabInfo != null ? tabInfo.getTabBar() : null);

        if (gameTitleVh != null) {
            ZoneTitleConfig config = createTitleConfig();
            gameTitleVh.bind(config);
        }
    }

    @TopicSubscribe(topic = "event_home_info_hide_divider")
    public void onDividerHide(Map evt) {
        if (isPageDestroyed()) {
            return;
        }
        if (evt != null && evt.get("arg_uni_key") instanceof Integer && evt.get("hide_divider") instanceof Boolean) {
            dividerHiddenMap.put((Integer) evt.get("arg_uni_key"), (Boolean) evt.get("hide_divider"));
            updateDividerVisibility();
        }
    }

    /**
     * For example, showTabDivider true with the current tab flagged hidden gives GONE. The visible
     * case is applied only in the LoL app; other apps keep the current visibility. With no current
     * tab the key -1 is looked up.
     */
    private void updateDividerVisibility() {
        if (titleBottomDivider != null && tabsView != null) {
            TabEntity tabEntity = tabsView.getCurrentTab();
            int uniKey = tabEntity != null ? tabEntity.getUniKey() : -1;
            boolean tabDividerHidden = dividerHiddenMap.get(uniKey) != null && dividerHiddenMap.get(uniKey);
            if (!showTabDivider || tabDividerHidden) {
                titleBottomDivider.setVisibility(View.GONE);
            } else {
                if (AppConfig2.isLolApp()) {
                    titleBottomDivider.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Uses the theme-built commonInfo when present, else tabInfo's tab bar, possibly null, in a
     * config with no back button, right icons shown and no transparency.
     */
    private ZoneTitleConfig createTitleConfig() {
        ZoneConfigManager.ZoneConfig.CommonInfo info = commonInfo;
        if (info == null) {
            info = tabInfo != null ? tabInfo.getTabBar() : null;
        }
        ZoneTitleConfig config = new ZoneTitleConfig(info);
        config.setShowBackButton(false);
        config.setShowRightIcons(true);
        config.setDefaultZone(isDefaultZone());
        config.setTransparent(false);
        return config;
    }

    /**
     * 监听更新标题栏红点
     */
    private DataObserver redPointObserver = new DataObserver() {

        @Override
        public void onDataChanged(Object data) {
            onRedPointChanged((Integer) data);
        }

        public void onRedPointChanged(Integer redPoint) {
            Logger2.info(InformationHomeFragment.this.TAG, "onHeadRedPointsUpdate integer:" + redPoint);
            if (redPointView != null) {
                redPointView.setVisibility((redPoint != null && redPoint == -1) ? View.VISIBLE : View.GONE);
            }
        }
    };

    @TopicSubscribe(topic = "event_fav_zone_update")
    public void onFavZoneUpdate() {
         refresh();
    }

    @TopicSubscribe(topic = "update_recommend_water_flow_setting")
    public void onWaterFlowUpdate() {
        refresh();
    }

    @Subscribe
    public void onPublishingEvent(PublishingEvent event) {
        if (isCommunityEnabled() && publishStateView != null && event != null) {
            PublishingState state = event.getState();
            if (state == PublishingState.None) {
                publishStateView.setVisibility(View.GONE);
            } else {
                publishStateView.setState(state, event.getProgress(), event.getCoverPath(), event.getTitle());
            }
        }
    }

    @TopicSubscribe(topic = "show_val_zone_switch_tips")
    public void showValZoneSwitchTips() {
        if (AppConfig2.isValApp()) {
            showZoneSwitchTips(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), rootView);
        }
    }

    protected boolean isCommunityEnabled() {
        return AppConfig2.isValApp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate and removes the switch observers owned by this
        // fragment.
        EventCenter.getInstance().unregister(this);
        userSwitchViewModel.removeAllObservers(this);
    }

    /**
     * The tip view may be null when no content container is found; it is passed to the service as
     * is.
     */
    private void showZoneSwitchTips(Activity activity, View root) {
        View contentView = findContentView(activity, root);
        View zoneSwitchView = contentView != null ? contentView.findViewById(R.id.zone_switch_view) : null;
        ServiceLocator.getService(IZoneMainUiService.class).showZoneSwitchTipsIfNeed(activity, zoneSwitchView);
    }

    /**
     * Called after every tab list is set; empty here so subclasses can react.
     */
    public void onTabListChanged(List<TabEntity> tabEntities) {

    }

    /**
     * Red point key used to register and remove the title bar observer.
     */
    protected String getSlideMenuAction() {
        return "homeSlideMenuWithSign";
    }

    /**
     * Off here, so tabs load only once the page is visible.
     */
    protected boolean isPreloadEnabled() {
        return false;
    }
}
