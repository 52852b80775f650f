/*
 * Builds a game battle home page as a tab container whose tabs, header image URL and role come
 * from several sources. On create it requests a remote tab configuration and stores the reply in
 * the cache, then parses whatever copy is already cached. It also resolves the role to show,
 * either from page parameters or from the stored main role, and posts it to a shared view model.
 * View setup wires a pull-to-refresh layout, a navigation bar whose title follows the role and
 * whose background fades in as the app bar collapses, and child fragments that appear only when
 * viewing another user. A header background layout moves vertically by the sum of the pull and
 * scroll offsets, and subclasses supply the header menu action.
 */
package com.tencent.game.common.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.base.http.HttpProtocol;
import com.tencent.base.route.activity.FragmentRouter;
import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.log.Logger2;
import com.tencent.common.mvvm.LoadingViewModel;
import com.tencent.container.app.AppContext;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.fragment.helper.TabFragmentHelper;
import com.tencent.container.net.header.HttpHeaders;
import com.tencent.container.page.activity.title.TitleBarHelper;
import com.tencent.container.page.activity.title.TitleBarUtils;
import com.tencent.container.page.activity.title.NavBgView;
import com.tencent.container.page.activity.title.QTImageButton;
import com.tencent.container.page.activity.title.TitleView;
import com.tencent.container.zone.zoneconfig.ZoneConfigManager;
import com.tencent.game.common.GameAreaProvider;
import com.tencent.game.common.R;
import com.tencent.game.common.home.data.BattleHomeConfig;
import com.tencent.game.common.viewmodel.GameRoleViewModel;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.qt.qtl.AreaManager;
import com.tencent.qt.qtl.account.AccountHelper;
import com.tencent.qt.qtl.game_role.MainRoleManager;
import com.tencent.qt.qtl.game_role.GameRoleSelector;
import com.tencent.qtl.module_account.game_role.data.MainRoleInfo;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegame.common.mta.SafeProperties;
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragment;
import com.tencent.wegamex.components.refreshlayout.WGLoadingHeader;
import com.tencent.wegamex.components.refreshlayout.WGSmartRefreshLayout;
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo;
import com.tencent.wgx.utils.DarkModeUtils;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.toast.ToastUtil;

import io.reactivex.Observable;

import java.nio.charset.Charset;
import java.util.List;

public abstract class BattleHomeFragment extends SimpleTabFragment {

    /**
     * Parsed from cached text in loadBattleConfig; stays null when nothing is cached or parsing
     * throws, and then createDataSource uses the superclass source and updateHeaderBackground uses
     * the local drawable.
     */
    private BattleHomeConfig battleConfig;

    /**
     * Set by the first refresh callback, which only marks it and does not reload; later refreshes
     * reload the view model and child fragments.
     */
    boolean hasLoaded;
    protected GameRoleViewModel gameRoleViewModel;
    protected LoadingViewModel<Void, Boolean> loadingViewModel;
    /**
     * True when the resolved uuid belongs to the logged-in account. It is computed in
     * loadBattleConfig during onCreate, before initView reads it to choose title clickability,
     * menu buttons and child fragments.
     */
    private boolean isSelf;

    /**
     * Pixel height derived from screen width in loadBattleConfig; getHeaderContentHeight subtracts
     * the status bar from it.
     */
    private int headerHeight;
    /**
     * App bar collapse distance in pixels, zero when fully expanded and growing as it collapses.
     */
    private int scrollOffset;
    /**
     * Negated pull-down offset of the refresh header, so it is zero or negative while pulling.
     */
    private int pullOffset;
    protected View headBgLayout;
    /**
     * Y position applied to the header image inside headBgLayout by updateHeaderBackground.
     */
    protected int bgTopOffset;
    private View collapseLayout;

    /**
     * An instance with no overrides, handed to every tab fragment that implements
     * BattleTabListener.BattleTabAware.
     */
    private BattleTabListener tabListener = new BattleTabListener() {
    };


    /**
     * Each time the page becomes visible, calls DarkModeUtils.setDarkMode with false on the host
     * activity; skipped when the context is not an Activity.
     */
    @Override
    protected void onPageVisible() {
        super.onPageVisible();
        if (getContext() instanceof Activity) {
            DarkModeUtils.setDarkMode((Activity) getContext(), false);
        }
    }

    /**
     * The view model is fetched here because onAttach runs before onCreate, where loadBattleConfig
     * posts the resolved role into it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        gameRoleViewModel = getViewModel(GameRoleViewModel.class);
    }

    /**
     * With more than two tabs, every page is kept alive offscreen. The collapsing layout's minimum
     * height reserves the 52dp selector row only when there are at least two tabs. With one tab or
     * null, only the status bar height is reserved.
     */
    @Override
    public boolean onTabsLoaded(List tabs) {
        if (tabs != null && tabs.size() > 2) {
            if (viewPager != null) {
                viewPager.setOffscreenPageLimit(tabs.size());
            }
        }
        boolean showSelector = tabs != null && tabs.size() >= 2;
        int minHeight = getNavBarHeight(showSelector);
        if (collapseLayout != null && minHeight >= 0) {
            collapseLayout.setMinimumHeight(minHeight);
        }
        return super.onTabsLoaded(tabs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = String.format("https://" + AppConfig2.host + "/go/zone/kv?key=game_%s_battle_tab_config_v3", getGameKey());
        // The callback only stores the reply in the cache and never sets battleConfig, so the
        // parse on the next line sees only text cached before this request.
        HttpProtocolUtils.getWithCookies(AppConfig2.buildUrl(url), HttpHeaders.forHost(AppConfig2.host), this::onConfigResponse);

        loadBattleConfig();
        // Registers for the "Account_Role_List_Update" topic handled by onChangeMainRoleEvent;
        // onDestroy unregisters.
        EventCenter.getInstance().register(this);
    }

    /**
     * Writes the raw reply text under the same key that loadBattleConfig reads. On failure it only
     * logs, leaving any earlier cached copy in place.
     */
    private void onConfigResponse(HttpProtocol.ErrorCode errorCode, HttpProtocol.Response response) {
        String cacheKey = String.format("key_battle_home_config_%s_v3", getGameKey());
        if (errorCode == HttpProtocol.ErrorCode.Succeeded) {
            String result = response.asText(Charset.defaultCharset());
            CacheManager.getInstance().put(cacheKey, result, 2);
            Logger2.info("BattleHomeFragment", "key:" + cacheKey + ", result:" + result);
        } else {
            Logger2.error("BattleHomeFragment", "key:" + cacheKey + ", load err");
        }
    }

    /**
     * The returned key is formatted into the config URL and the cache key, and is used for the
     * area, main role, zone config and role selector lookups.
     */
    protected String getGameKey() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.game_base_layout_battle_home_v2;
    }

    /**
     * Parses the cached config, sets the header geometry, and resolves the role. Example with a
     * 1080px screen at density 3: headerHeight = (int)(1080 × 0.65591) = 708. bgTopOffset = 1365 −
     * 1080 × 222 / 750 = 1365 − 319 = 1046, since the integer division drops the fraction of
     * 319.68.
     */
    protected void loadBattleConfig() {
        String cacheKey = String.format("key_battle_home_config_%s_v3", getGameKey());

        String configText = CacheManager.getInstance().get(cacheKey, String.class);
        if (!TextUtils.isEmpty(configText)) {
            try {
                this.battleConfig = GsonUtils.fromJson(configText, BattleHomeConfig.class);
            } catch (Exception e) {
                Logger2.exception(e);
            }
        }

        headerHeight = (int) (ScreenUtils.getScreenWidth() * 0.65591);
        // Falls back to 245dp only when the computed height is zero or negative, as with a zero
        // screen width.
        if (headerHeight <= 0) {
            headerHeight = SizeUtils.dp2px(245);
        }
        bgTopOffset = SizeUtils.dp2px(455) - (ScreenUtils.getScreenWidth() * 222 / 750);

        String roleId = "";
        String scene = getParam("scene", "");
        String uuid = getParam("uuid", "");
        // When no "region" parameter is passed, the game's default area id is used.
        int areaId = getParam("region", AreaManager.getInstance().getAreaConfig(getGameKey()).getDefaultAreaId());
        // Without a "scene" parameter, the page parameters are replaced by the stored main role.
        // If there is no main role, only uuid is replaced, by the app's uuid, while the area keeps
        // the parameter or default value and roleId stays empty. When "scene" is present, the
        // parameters are used as given, with an empty roleId.
        if (TextUtils.isEmpty(scene)) {
            MainRoleInfo mainRole = MainRoleManager.INSTANCE.getMainRole(getGameKey());
            if (mainRole != null) {
                uuid = mainRole.getUuid();
                areaId = mainRole.getAreaId();
                roleId = mainRole.getRoleId();
                scene = mainRole.getScene();
            } else {
                uuid = AppContext.getUuid();
            }
        }

        gameRoleViewModel.postGameRole(uuid, areaId, roleId, scene);
        // isSelf is taken from the final uuid, after any main role substitution.
        isSelf = AccountHelper.isSelf(uuid);
    }

    /**
     * With a cached config, tabs are served from it as one successful result through
     * Observable.just, with no network load. Otherwise the superclass source loads them.
     */
    @Override
    protected DataCallback<DataEvent, DataResult.Result<List<ModeTabInfo>>> createDataSource() {
        return battleConfig != null ? (event, param) -> Observable.just(new DataResult.Result<>(true, battleConfig.tabs)) : super.createDataSource();
    }

    @Override
    protected void initView(View rootView) {
        // The offsets are reset because the view can be recreated while the fragment's fields keep
        // earlier values. collapseLayout is assigned before super.initView, and onTabsLoaded skips
        // the minimum height while it is still null.
        scrollOffset = pullOffset = 0;
        collapseLayout = rootView.findViewById(R.id.collapse_layout);
        initRefreshLayout(rootView);
        initNavBar(rootView);
        initChildFragments(rootView);
        super.initView(rootView);
    }

    private void initRefreshLayout(View rootView) {
        WGSmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
        if (refreshLayout != null) {
            // Offsets the refresh header by the status bar height, converted to dp.
            refreshLayout.setHeaderInsetStart((float) SizeUtils.px2dp(TitleBarUtils.getStatusBarHeight(getContext())));
            // A keyed view model scoped to this fragment; its LiveData drives when the refresh
            // spinner stops.
            loadingViewModel = new ViewModelProvider(this).get("battle_home_page_loading", LoadingViewModel.class);
            final FragmentManager fragmentManager = getChildFragmentManager();
            refreshLayout.setOnRefreshListener(refreshLayout1 -> {
                // Offline after the first load: shows a toast and stops the spinner. Offline
                // before the first load still takes the else branch.
                if (!NetworkUtils.isConnected() && hasLoaded) {
                    ToastUtil.show("");
                    refreshLayout.finishRefresh();
                } else {
                    // On the first refresh, the spinner stops at once unless loading is currently
                    // TRUE. In that case the observer below stops it when loading ends.
                    if (!hasLoaded) {
                        hasLoaded = true;
                        if (!Boolean.TRUE.equals(loadingViewModel.getLiveData().getValue()) && refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                    } else {
                        // Later refreshes reload the view model with true and refresh every child
                        // fragment through TabFragmentHelper.
                        if (loadingViewModel != null) {
                            loadingViewModel.load(true);
                        }
                        if (fragmentManager != null) {
                            TabFragmentHelper.refreshFragments(fragmentManager);
                        }
                    }
                }
            });

            // Stops the spinner whenever the loading value is false or null.
            loadingViewModel.getLiveData().observe(getViewLifecycleOwner(), isLoading -> {
                if (!Boolean.TRUE.equals(isLoading) && refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            });
            refreshLayout.setRefreshing(true);

        }
        if (refreshLayout != null) {
            // The header text is white, and the header stays invisible until it is dragged; see
            // onHeaderMoving.
            WGLoadingHeader loadingHeader = new WGLoadingHeader(refreshLayout.getContext());
            TextView refreshText = loadingHeader.getView().findViewById(R.id.pull_to_refresh_text);
            refreshText.setTextColor(Color.WHITE);
            loadingHeader.getView().setVisibility(View.INVISIBLE);
            refreshLayout.setRefreshHeader(loadingHeader);

            refreshLayout.setOnMultiListener(new OnMultiListener() {
                @Override
                public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                    // Negating the offset makes a downward pull lower getScrollDistance, so
                    // headBgLayout moves down with the pull. A 100px pull raises its Y by 100.
                    pullOffset = -offset;
                    updateHeaderPosition();
                    if (header instanceof WGLoadingHeader) {
                        WGLoadingHeader loadingHeader = (WGLoadingHeader) header;
                        loadingHeader.getView().setVisibility(View.VISIBLE);
                        // Percent exceeds 1 when the header is dragged past its height, so alpha
                        // is clamped at 1.
                        loadingHeader.getView().setAlpha(percent > 1 ? 1 : percent);
                    }
                }

                @Override
                public void onHeaderFinish(RefreshHeader header, boolean success) {
                    if (header instanceof WGLoadingHeader) {
                        WGLoadingHeader loadingHeader = (WGLoadingHeader) header;
                        loadingHeader.getView().setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                    // Hides the header again once refreshing or loading has finished or been
                    // cancelled, or the layout returns to idle.
                    if ((newState == RefreshState.RefreshFinish ||
                            newState == RefreshState.PullUpCanceled ||
                            newState == RefreshState.LoadFinish ||
                            newState == RefreshState.None) && refreshLayout.getRefreshHeader() instanceof WGLoadingHeader) {
                        WGLoadingHeader loadingHeader = (WGLoadingHeader) refreshLayout.getRefreshHeader();
                        loadingHeader.getView().setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onRefresh(RefreshLayout refreshLayout) {

                }

                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {

                }

                @Override
                public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

                }

                @Override
                public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

                }

                @Override
                public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

                }

                @Override
                public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {

                }

                @Override
                public void onFooterFinish(RefreshFooter footer, boolean success) {

                }

                @Override
                public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

                }
            });
        }

    }

    @Override
    protected void onTabFragmentCreated(ModeTabInfo tabInfo, int position, Fragment fragment) {
        super.onTabFragmentCreated(tabInfo, position, fragment);

        if (fragment instanceof BattleTabListener.BattleTabAware) {
            ((BattleTabListener.BattleTabAware) fragment).setBattleTabListener(tabListener);
        }
    }

    /**
     * Needs isSelf and gameRoleViewModel already set by onCreate. The title shows the current
     * role's area name, and only the account owner can tap it to change roles.
     */
    private void initNavBar(View rootView) {
        final TextView navTitle = rootView.findViewById(R.id.nav_title);
        if (rootView.findViewById(R.id.nav_status_bar) != null) {
            BarUtils.addMarginTopEqualStatusBarHeight(rootView.findViewById(R.id.nav_status_bar));
        }

        if (DarkModeUtils.isDarkMode()) {
            navTitle.setTextColor(ColorUtils.getColor(R.color.C_ffffff));
        }
        gameRoleViewModel.getGameRoleLiveData().observe(getViewLifecycleOwner(), new Observer<GameRoleViewModel.GameRole>() {
            @Override
            public void onChanged(GameRoleViewModel.GameRole gameRole) {
                setNavTitle(gameRole);
            }

            public void setNavTitle(GameRoleViewModel.GameRole gameRole) {
                String areaName = GameAreaProvider.getAreaName(gameRole.areaId);
                navTitle.setText(areaName);
            }
        });
        if (!isSelf) {
            // Removes the title's compound drawables and leaves it without a click listener on
            // another user's page.
            navTitle.setCompoundDrawables(null, null, null, null);
        }
        if (isSelf) {
            navTitle.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // Opens the role selector preset to the current area and role; the chosen role
                    // arrives in onAccountSelected.
                    GameRoleSelector.show((FragmentActivity) v.getContext(), getGameKey(), gameRoleViewModel.getAreaId(), gameRoleViewModel.getRoleId(), null, result -> onAccountSelected(result.getRoleInfo()));
                }

                // A null selection is ignored. onRoleChanged receives the current LiveData value
                // as the old role before the new one is posted.
                private void onAccountSelected(MainRoleInfo role) {
                    if (role != null) {
                        GameRoleViewModel.GameRole nextGameRole = new GameRoleViewModel.GameRole(role.getUuid(), role.getAreaId(), role.getRoleId(), role.getScene());
                        onRoleChanged((GameRoleViewModel.GameRole) gameRoleViewModel.getGameRoleLiveData().getValue(), nextGameRole);
                        gameRoleViewModel.postGameRole(role.getUuid(), role.getAreaId(), role.getRoleId(), role.getScene());
                    }
                }
            });

        }

        final NavBgView navBgView = rootView.findViewById(R.id.nav_bg);
        final NavBgView navFrontBg = rootView.findViewById(R.id.nav_front_bg);
        final ZoneConfigManager.ZoneConfig zoneConfig = ZoneConfigManager.Companion.getInstance().getZoneConfig(getGameKey());
        // An unparsable color string makes Color.parseColor throw, and the catch falls back to the
        // background color resource. The front layer is cleared first, then it receives the remote
        // image if one is configured.
        if (zoneConfig != null && zoneConfig.getCommon() != null) {
            try {
                navBgView.setImageDrawable(null);
                navBgView.setBackgroundColor(Color.parseColor(zoneConfig.getCommon().getBackgroundColor()));
            } catch (Exception e) {
                navBgView.setBackgroundResource(R.color.background);
                Logger2.exception(e);
            }
            navFrontBg.setImageResource(R.color.transparent);

            if (!TextUtils.isEmpty(zoneConfig.getCommon().getBackgroundImgUrl())) {
                Context context = rootView.getContext();
                ImageLoader3.loadBitmap(context, zoneConfig.getCommon().getBackgroundImgUrl(), new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The bitmap arrives asynchronously, so it is dropped if the page is
                        // already destroyed.
                        if (isPageDestroyed()) {
                            return;
                        }
                        navFrontBg.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
            }
        }
        TitleView titleBar = new TitleView((ViewGroup) rootView.findViewById(R.id.nav_bar));
        int padding = SizeUtils.dp2px(7);

        // Stays null on another user's page, where no button receives it because the menu buttons
        // are added only when isSelf.
        SafeClickListener listener = null;
        if (isSelf) {
            listener = new SafeClickListener() {
                @Override
                protected void onSafeClick(View view) {
                    onHeaderReady(view);
                }
            };
        }
        // Outside TokenBattleHomeActivity, the bar gets a menu background, an optional menu button
        // with a divider, a close button that logs an event, and a game icon on the left. Inside
        // it, the bar gets a white menu button and a back button.
        if (!(rootView.getContext() instanceof TokenBattleHomeActivity)) {
            View navRight = rootView.findViewById(R.id.nav_right_buttons);
            navRight.setBackgroundResource(R.drawable.tft_battle_title_menu_bg);
            if (isSelf) {
                titleBar.addRightButton(R.drawable.menu_more_black, listener).setPadding(padding, padding, padding, padding);
                if (navRight instanceof ViewGroup) {
                    View divider = new View(rootView.getContext());
                    divider.setBackgroundResource(R.color.C18);
                    // Divider 1px wide and 20dp tall.
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(1, SizeUtils.dp2px(20));
                    divider.setLayoutParams(layoutParams);
                    ((ViewGroup) navRight).addView(divider);
                }
            }
            titleBar.addRightButton(R.drawable.title_delete_black, view -> {
                Context c = view.getContext();
                if (c instanceof Activity) {
                    SafeProperties properties = new SafeProperties();
                    // The event carries the "zone" page parameter under the "gameId" property
                    // before the activity finishes.
                    properties.put("gameId", "" + getParam("zone", ""));
                    MtaHelper.traceEvent("61009", 3100, properties);

                    ((Activity) c).finish();
                }
            }).setPadding(padding, padding, padding, padding);
            initNavLeftButton(zoneConfig != null ? zoneConfig.getCommon() : null, rootView);
        } else {
            if (isSelf) {
                titleBar.addRightButton(R.drawable.menu_more_white_ugc, listener).setPadding(padding, SizeUtils.dp2px(12), padding, SizeUtils.dp2px(12));
            }
            TitleBarHelper.setBackButton(titleBar.getContainer(), R.drawable.nav_back_white_hard, new SafeClickListener() {
                @Override
                protected void onSafeClick(View view) {
                    Context c = view.getContext();
                    if (c instanceof Activity) {
                        ((Activity) c).finish();
                    }
                }
            });
        }

        // Captured once; the lambda below reuses this value for every offset change.
        int contentHeight = getHeaderContentHeight();
        headBgLayout = rootView.findViewById(R.id.head_bg_layout);
        // Both calls need headBgLayout, which is assigned on the previous line.
        updateHeaderBackground();
        updateHeaderPosition();

        AppBarLayout appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, i) ->
                    onAppBarOffsetChanged(contentHeight, navBgView, navFrontBg, layout, i));
        }
    }

    /**
     * The offset i is zero when expanded and negative while collapsing, so scrollOffset is
     * positive. With a contentHeight of 640 and 320px scrolled, both nav backgrounds get an alpha
     * of 0.5.
     */
    private void onAppBarOffsetChanged(int contentHeight, NavBgView navBgView, NavBgView navFrontBg, AppBarLayout layout, int i) {
        this.scrollOffset = -i;
        updateHeaderPosition();
        float pro = getScrollProgress(scrollOffset, contentHeight);
        navBgView.setAlpha(pro);
        navFrontBg.setAlpha(pro);
    }

    /**
     * Invoked by the title bar menu button, which exists only when isSelf.
     */
    protected abstract void onHeaderReady(View view);

    /**
     * With a configured URL, the image is sized to the screen width by 1.4666667 × width (1080
     * gives 1584) and loaded, using getBackgroundRes as placeholder when it is positive. Otherwise
     * the local resource is shown when it is positive. Both paths set Y to bgTopOffset.
     */
    protected void updateHeaderBackground() {
        ImageView bg = headBgLayout.findViewById(R.id.header_bg);

        if (battleConfig != null && !TextUtils.isEmpty(battleConfig.background_url_android)) {
            if (bg.getLayoutParams() != null && ScreenUtils.getScreenWidth() > 0) {
                bg.getLayoutParams().width = ScreenUtils.getScreenWidth();
                bg.getLayoutParams().height = (int) (1.4666667f * ScreenUtils.getScreenWidth());
            }
            if (getBackgroundRes() > 0) {
                ImageLoader3.load(getContext(), battleConfig.background_url_android, bg, getBackgroundRes());
            } else {
                ImageLoader3.load(getContext(), battleConfig.background_url_android, bg);
            }
        } else {
            if (getBackgroundRes() > 0) {
                bg.setImageResource(getBackgroundRes());
            }
        }

        bg.setY(bgTopOffset);
    }

    protected int getHeaderContentHeight() {
        return headerHeight - TitleBarUtils.getStatusBarHeight(getContext());
    }

    /**
     * Example: false adds dp2px(0), which is 0, leaving only the status bar height; true adds
     * 52dp.
     */
    protected int getNavBarHeight(boolean showSelector) {
        return TitleBarUtils.getStatusBarHeight(getContext()) + SizeUtils.dp2px(showSelector ? 52 : 0);
    }

    /**
     * Returning zero or less disables both the placeholder and the local fallback image.
     */
    protected int getBackgroundRes() {
        return R.drawable.battle_home_bg_lol;
    }

    /**
     * Base Y is −455dp, moving up as content scrolls and down while pulling. At density 3 with
     * 300px scrolled, Y = −1365 − 300 = −1665.
     */
    protected void updateHeaderPosition() {
        headBgLayout.setY(-SizeUtils.dp2px(455) - getScrollDistance());
    }

    protected int getScrollDistance() {
        return pullOffset + scrollOffset;
    }

    /**
     * Does nothing without an icon URL. Otherwise it shows a 30dp icon, hides the button text,
     * sets left mode and removes any click listener.
     */
    private void initNavLeftButton(ZoneConfigManager.ZoneConfig.CommonInfo info, View rootView) {
        if (info == null || TextUtils.isEmpty(info.getGameIcon())) {
            return;
        }
        QTImageButton imageButton = rootView.findViewById(R.id.nav_left_button);
        if (imageButton != null) {
            imageButton.setVisibility(View.VISIBLE);
            ImageView imageView = imageButton.getImageView();
            if (imageView != null) {
                ImageLoader3.load(getContext(), info.getGameIcon(), imageView);
                imageView.setVisibility(View.VISIBLE);
                if (imageView.getLayoutParams() != null) {
                    imageView.getLayoutParams().width = SizeUtils.dp2px(30);
                    imageView.getLayoutParams().height = SizeUtils.dp2px(30);
                }
            }
            if (imageButton.getTextView() != null) {
                imageButton.getTextView().setVisibility(View.GONE);
            }
            imageButton.setMode(QTImageButton.Mode.left);
            imageButton.setOnClickListener(null);
        }
    }

    /**
     * Called only from the role selector, before the new role is posted.
     */
    protected void onRoleChanged(GameRoleViewModel.GameRole oldRole, GameRoleViewModel.GameRole newRole) {

    }

    /**
     * Adds child fragments only on another user's page and only where the layout has their
     * containers. commitAllowingStateLoss commits even after state is saved, so the transaction
     * may be lost on restore instead of throwing.
     */
    protected void initChildFragments(View rootView) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!isSelf && rootView.findViewById(R.id.blacklistUserFragment) != null) {
            Fragment fragment = FragmentRouter.getInstance().create(getContext(), "valpage://black/user/fragment");
            if (fragment != null) {
                // The blacklist fragment receives the viewed user's uuid as "userId" in its
                // arguments.
                fragment.getArguments().putString("userId", gameRoleViewModel.getUuid());
                transaction.replace(R.id.blacklistUserFragment, fragment);
            }
        }
        if (!isSelf && rootView.findViewById(R.id.userActionsFragment) != null) {
            Fragment fragment = createActionsFragment(rootView.getContext(), gameRoleViewModel.getUuid(), gameRoleViewModel.getAreaId());
            if (fragment != null) {
                transaction.replace(R.id.userActionsFragment, fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returning null leaves the actions container empty.
     */
    protected Fragment createActionsFragment(Context context, String userId, int areaId) {
        return null;
    }

    /**
     * Only on the owner's page that is not destroyed, re-posts the stored main role after the
     * account's role list changes; with no main role nothing changes.
     */
    @TopicSubscribe(topic = "Account_Role_List_Update")
    public void onChangeMainRoleEvent() {
        if (isSelf && !isPageDestroyed()) {
            MainRoleInfo mainRole = MainRoleManager.INSTANCE.getMainRole(getGameKey());
            if (mainRole != null) {
                gameRoleViewModel.postGameRole(mainRole.getUuid(), mainRole.getAreaId(), mainRole.getRoleId(), mainRole.getScene());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        EventCenter.getInstance().unregister(this);
    }

    /**
     * 上滑进度
     *
     * @param distance 移动高度
     * @param count    总高度
     * @return float
     */
    private float getScrollProgress(int distance, int count) {
        // Negative distance counts as 0. A non-positive total returns 0 before the division, and
        // the result is capped at 1. Example: 900 of 640 gives 1.
        if (distance < 0) {
            distance = 0;
        }
        if (count <= 0)
            return 0;
        float pro = (float) distance / count;
        if (pro > 1) {
            pro = 1;
        }
        return pro;
    }

}
