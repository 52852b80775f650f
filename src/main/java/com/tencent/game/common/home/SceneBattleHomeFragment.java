/*
 * Builds a tabbed battle-record page for one game role, with a parallax header image, a collapsing
 * title bar and a single pull-to-refresh that reloads every tab. initData runs in onCreate and
 * works out which scene, uuid and area the page shows, and whether that role is the user's own.
 * initView then wires the refresh layout, the nav bar and the extra fragments before the base
 * class builds the tabs. Role changes from the title picker or the role-list event are pushed into
 * an activity-scoped view model, and its observers rewrite each child tab's arguments and refresh
 * it. Scroll offsets from the refresh header and the AppBarLayout are kept in two fields and
 * combined to place the header and fade the nav background.
 */
package com.tencent.game.common.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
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
import com.tencent.base.route.activity.FragmentRouter;
import com.tencent.common.log.Logger2;
import com.tencent.common.mvvm.SimpleViewModel;
import com.tencent.container.page.activity.title.NavBgView;
import com.tencent.container.page.activity.title.QTImageButton;
import com.tencent.container.page.activity.title.TitleView;
import com.tencent.container.page.activity.title.TitleBarHelper;
import com.tencent.container.page.activity.title.TitleBarUtils;
import com.tencent.container.refresh.Refreshable;
import com.tencent.container.fragment.helper.TabFragmentHelper;
import com.tencent.container.zone.zoneconfig.ZoneConfigManager;
import com.tencent.container.zone.zoneconfig.ZoneConfigManager.ZoneConfig;
import com.tencent.game.common.CustomShareHandler;
import com.tencent.game.common.R;
import com.tencent.game.common.Shareable;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.qt.qtl.account.AccountRoleManager;
import com.tencent.qt.qtl.game_role.activity.GameRoleManagerActivity;
import com.tencent.qt.qtl.game_role.MainRoleManager;
import com.tencent.qt.qtl.game_role.GameRoleSelector;
import com.tencent.qtl.module_account.game_role.data.RoleSelectResult;
import com.tencent.qtl.module_account.game_role.data.MainRoleInfo;
import com.tencent.share.core.ImageExtra;
import com.tencent.share.core.OperationHandler;
import com.tencent.share.core.ShareData;
import com.tencent.share.core.ShareHandler;
import com.tencent.share.core.ShareManager;
import com.tencent.share.core.WGXShareChannel;
import com.tencent.share.core.WGXShareOperation;
import com.tencent.share.ui.ShareDialogs.ChannelClickListener;
import com.tencent.share.ui.ShareDialogs.OperationClickListener;
import com.tencent.share.ui.ShareDialogs.ShareDialogBuilder;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegame.common.mta.SafeProperties;
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragment;
import com.tencent.wegamex.components.refreshlayout.WGLoadingHeader;
import com.tencent.wegamex.components.refreshlayout.WGSmartRefreshLayout;
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo;
import com.tencent.wgx.utils.ShareImageBuilder;
import com.tencent.wgx.utils.DarkModeUtils;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.toast.ToastUtil;

import java.util.Collections;
import java.util.List;

public class SceneBattleHomeFragment extends SimpleTabFragment {
	private View ungrantContainer;
	private TextView ungrantEmptyView;
	/**
	 * Becomes true on the first refresh callback, which comes from the refresh started in
	 * initRefreshLayout; only later pulls go to the network check and the child refresh.
	 */
	boolean hasLoaded;
	/**
	 * Text from the "default_tab" parameter; any loaded tab whose URI contains it is selected in
	 * onTabsLoaded.
	 */
	private String defaultTab;
	/**
	 * Kept only when the parsed config is a BattleHomeConfig2, and read by loadHeaderImage for the
	 * header URL.
	 */
	private BattleHomeConfig2 battleConfig;
	private View indicatorContainer;
	private View pagerIndicator;
	private View tabBottomDivider;

	private TextView navTitle;
	/**
	 * Identity of the role whose records are shown; it is copied into every tab's arguments as
	 * "uuid", "scene" and "isSelf" (1 or 0).
	 */
	public static class RoleInfo {
		public String scene;
		public String uuid;
		public String areaName;
		public boolean isSelf;
	}

	/**
	 * Made in initData; switchRole and onChangeMainRoleEvent change this same object in place
	 * before pushing it to roleViewModel.
	 */
	protected RoleInfo roleInfo;
	/**
	 * Scoped to this fragment; when its value becomes anything other than TRUE,
	 * finishLoadingIfIdle stops the refresh animation.
	 */
	protected SimpleViewModel<Void, Boolean> loadingViewModel;
	private View collapseLayout;
	/**
	 * Set from the refresh header's pull as the negated offset, so pulling down makes it negative
	 * and moves the header image down.
	 */
	private int scrollOffset;
	/**
	 * Set from the AppBarLayout as the negated vertical offset, so collapsing makes it positive
	 * and moves the header image up.
	 */
	private int lastOffset;
	/**
	 * Decided once in initData; it controls the role picker, the more button, the no-role view and
	 * which extra fragments attach.
	 */
	private boolean isSelfScene;

	/**
	 * Collapse travel used for the nav fade; for example headerHeight 708 and a title bar of 150
	 * give 558 px. headerHeight comes from initData, so this is only valid after onCreate.
	 */
	protected int getCollapseDistance() {
		return headerHeight - TitleBarUtils.getTitleBarHeight(getContext());
	}

	/**
	 * Title bar height, plus 52dp when the tab indicator is shown, used as the collapsing layout's
	 * minimum height.
	 */
	protected int getTopBarHeight(boolean isHasIndicator) {
		return TitleBarUtils.getTitleBarHeight(getContext()) + SizeUtils.dp2px(isHasIndicator ? 52 : 0);
	}

	/**
	 * One shared, empty listener instance, handed to each tab fragment that implements
	 * BattleTabAware.
	 */
	private BattleTabListener tabListener = new BattleTabListener() {
	};

	/**
	 * Runs on each visibility change, so dark mode is switched off for the host activity every
	 * time the page comes back.
	 */
	@Override
	protected void onPageVisible() {
		super.onPageVisible();
		if (getContext() instanceof Activity) {
			DarkModeUtils.setDarkMode((Activity) getContext(), false);
		}
	}

	/**
	 * Tab config that also carries a header background image URL; parseTabConfig makes Gson fill
	 * this subtype.
	 */
	public static class BattleHomeConfig2 extends TabConfigRsp {
		public String backgroundUrl;
	}

	/**
	 * The "configKey" parameter wins; without it the key is built from getGameId, so id "x" gives
	 * "game_x_battle_tab_config_v3".
	 */
	@Override
	protected String getConfigKey() {
		return getParam("configKey", String.format("game_%s_battle_tab_config_v3", getGameId()));
	}

	/**
	 * Adds "disableRefresh" and "noRefresh" to every tab, because this page's own refresh layout
	 * drives tab refreshes through TabFragmentHelper.
	 */
	@Override
	protected Bundle createTabArguments(Bundle tabArgs, ModeTabInfo tabInfo, int position) {
		Bundle bundle = super.createTabArguments(tabArgs, tabInfo, position);
		if (null == bundle) bundle = new Bundle();
		bundle.putString("disableRefresh", "1");
		bundle.putString("noRefresh", "1");
		// Role values are copied at tab creation; later role changes reach existing tabs only
		// through the roleViewModel observer in initView.
		if (null != roleInfo) {
			bundle.putString("uuid", roleInfo.uuid);
			bundle.putString("scene", roleInfo.scene);
			bundle.putInt("isSelf", roleInfo.isSelf ? 1 : 0);

		}
		return bundle;
	}

	@Override
	protected TabConfigRsp parseTabConfig(String json) {
		return GsonUtils.fromJson(json, BattleHomeConfig2.class);
	}

	/**
	 * Makes sure a config always exists, so a null result from the base class becomes an empty
	 * TabConfigRsp instead of failing.
	 */
	@Override
	protected SceneBattleHomeFragment.TabConfigRsp onTabConfigParsed(SceneBattleHomeFragment.TabConfigRsp rsp) {
		SceneBattleHomeFragment.TabConfigRsp ret = super.onTabConfigParsed(rsp);
		if (ret == null) {
			ret = new SceneBattleHomeFragment.TabConfigRsp();
		}

		// An empty or missing tab list falls back to getDefaultTabs, which here returns null and
		// can be supplied by subclasses.
		if (ObjectUtils.isEmpty(ret.tabs)) {
			ret.tabs = getDefaultTabs();
		}
		// Filtering runs after the fallback, so default tabs are also filtered by the own-scene
		// flag.
		ret.tabs = filterTabs(ret.tabs, isSelfScene);
		// When the result is not the subtype, battleConfig keeps whatever value it had before.
		if (ret instanceof BattleHomeConfig2) {
			BattleHomeConfig2 config = (BattleHomeConfig2) ret;
			this.battleConfig = config;
		}
		// The header reload is posted to the main executor so the ImageView is only touched on the
		// main thread, whichever thread calls this method.
		ThreadManager.getInstance().getMainExecutor().execute(this::reloadHeaderImage);

		return ret;
	}

	private void reloadHeaderImage() {
		loadHeaderImage();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.game_base_layout_battle_home_v2;
	}

	/**
	 * initData must run here, before initView, because initView and initNavBar read roleInfo,
	 * isSelfScene and headerHeight.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	/**
	 * With two or more tabs the indicator, its divider and the pager indicator are shown; a single
	 * tab hides all three and drops the extra 52dp from the minimum height.
	 */
	@Override
	public boolean onTabsLoaded(List data) {
		int v = (null != data && data.size() >= 2) ? View.VISIBLE : View.GONE;
		if (null != indicatorContainer) {
			indicatorContainer.setVisibility(v);
		}
		if (null != tabBottomDivider) {
			tabBottomDivider.setVisibility(v);
		}
		if (null != pagerIndicator) {
			pagerIndicator.setVisibility(v);
		}
		int minHeight = getTopBarHeight(v == View.VISIBLE);
		if (null != collapseLayout && minHeight >= 0) {
			collapseLayout.setMinimumHeight(minHeight);
		}
		// Only with more than two tabs is every page kept alive offscreen; with two the pager's
		// limit is left unchanged.
		if (null != data && data.size() > 2) {
			if (null != viewPager) {
				viewPager.setOffscreenPageLimit(data.size());
			}
		}

		// Every tab whose URI contains defaultTab calls setCurrentTab, so when several match, the
		// last one wins; for example with default_tab "rank" and tabs "a/rank" and "b/rank", the
		// second is selected.
		if (CollectionUtils.isNotEmpty(data)) {
			for (int i = 0; i < data.size(); i++) {
				Object taObj = data.get(i);
				if (null != taObj && (taObj instanceof ModeTabInfo)
						&& !TextUtils.isEmpty(((ModeTabInfo) taObj).getUri())
						&& !TextUtils.isEmpty(defaultTab)
						&& ((ModeTabInfo) taObj).getUri().contains(defaultTab)) {
					setCurrentTab(i);
				}
			}
		}

		return super.onTabsLoaded(data);
	}

	/**
	 * Header height, about 0.656 of the screen width, with a 245dp fallback when the width reads
	 * as zero or less.
	 */
	private int headerHeight;
	/**
	 * Vertical position of the header image inside headerLayout, set by layoutHeader.
	 */
	private int headerOffset;
	protected void initData() {
		// For a 1080 px wide screen, 1080 times 0.65591 is 708.38, which truncates to 708.
		headerHeight = (int) (ScreenUtils.getScreenWidth() * 0.65591);
		if (headerHeight <= 0) headerHeight = SizeUtils.dp2px(245);
		// Integer math: for width 1080, 1080 * 222 / 750 is 319, so the offset is dp2px(455) minus
		// 319.
		headerOffset = SizeUtils.dp2px(455) - ScreenUtils.getScreenWidth() * (404 - 182) / 750;
		roleInfo = new RoleInfo();
		roleInfo.uuid = getParam("uuid", "");
		roleInfo.scene = getParam("scene", "");
		defaultTab = getParam("default_tab", "");
		// No scene parameter means the user's own page, and the main role's scene, uuid and area
		// replace the parameters; if there is no main role, the uuid parameter stays and the scene
		// stays empty.
		if (TextUtils.isEmpty(roleInfo.scene)) {
			roleInfo.isSelf = isSelfScene = true;
			MainRoleManager mainRoleManager = MainRoleManager.INSTANCE;
			MainRoleInfo mainRole = MainRoleManager.getMainRole(getRoleKey());
			if (mainRole != null) {
				roleInfo.scene = mainRole.getScene();
				roleInfo.uuid = mainRole.getUuid();
				roleInfo.areaName = mainRole.getAreaName();
			}
		} else {
			// With an explicit scene, ownership depends on whether MainRoleManager counts that
			// scene as the user's.
			MainRoleManager mainRoleManager = MainRoleManager.INSTANCE;
			roleInfo.isSelf = isSelfScene = mainRoleManager.isMyScene(roleInfo.scene);
		}
		Logger2.info(TAG, "initData scene:" + roleInfo.scene + ",uuid:" + roleInfo.uuid);
	}

	/**
	 * Empty by default; subclasses supply the game id, which also feeds the config key, role key
	 * and zone config.
	 */
	protected String getGameId() {
		return "";
	}

	/**
	 * Activity-scoped under a fixed key, so other fragments in the same activity can read and
	 * change the current role through it.
	 */
	protected SimpleViewModel<Void, RoleInfo> roleViewModel;

	@Override
	protected void initView(View container) {
		ungrantContainer = container.findViewById(R.id.fl_ungrant_container);
		ungrantEmptyView = container.findViewById(R.id.tv_ungrant_empty_view);
		indicatorContainer = container.findViewById(R.id.indicator_container);
		tabBottomDivider = container.findViewById(R.id.tab_bottom_divider);
		pagerIndicator = container.findViewById(R.id.pager_indicator);
		collapseLayout = container.findViewById(R.id.collapse_layout);
		scrollOffset = 0;
		lastOffset = 0;
		// The role is stored here before initNavBar and the observer below subscribe, so both
		// start from the current role.
		roleViewModel = new ViewModelProvider((FragmentActivity) container.getContext()).get("scene_battle_home_user_role_info", SimpleViewModel.class);
		roleViewModel.setData(roleInfo);
		initRefreshLayout(container);
		initNavBar(container);
		attachFragments(container);
		// The base class runs only after the refresh layout, nav bar and extra fragments are set
		// up.
		super.initView(container);
		TextView emptyView = container.findViewById(R.id.empty_view);
		// Observes with the view lifecycle, so each new view hierarchy gets its own observer and
		// old ones stop when their views are destroyed.
		this.roleViewModel.getData().observe(getViewLifecycleOwner(), new Observer<RoleInfo>() {
			@Override
			public void onChanged(RoleInfo roleInfo) {
				handleRoleInfo(roleInfo);
			}

			public void handleRoleInfo(RoleInfo roleInfo) {
				// A missing role or empty scene shows the empty view and leaves the child tabs
				// untouched.
				if (roleInfo == null || TextUtils.isEmpty(roleInfo.scene)) {
					if (emptyView != null) {
						emptyView.setText("");
						emptyView.setVisibility(View.VISIBLE);
					}
				} else {
					// Each child fragment gets the new uuid, scene and isSelf written into its
					// arguments, and refreshable ones are refreshed at once.
					TabFragmentHelper.traverse(SceneBattleHomeFragment.this.getChildFragmentManager(), false, new TabFragmentHelper.FragmentVisitor() {
						@Override
						public boolean visit(Object fragment) {
							if (fragment instanceof Fragment) {
								Bundle args = ((Fragment) fragment).getArguments();
								if (null != roleInfo) {
									if (null == args) args = new Bundle();
									args.putString("uuid", roleInfo.uuid);
									args.putString("scene", roleInfo.scene);
									args.putInt("isSelf", roleInfo.isSelf?1:0);
									((Fragment) fragment).setArguments(args);
									if (fragment instanceof Refreshable) {
										// "switchRole" is true only during the refresh call, so
										// the fragment can tell a role switch from a normal pull,
										// then it is reset to false.
										args.putBoolean("switchRole", true);
										((Refreshable) fragment).refresh();
										args.putBoolean("switchRole", false);
									}
								}
							}
							return false;
						}
					});
					if (emptyView != null) {
						emptyView.setVisibility(View.GONE);
					}
				}
			}
		});

	}

	/**
	 * The no-role view is bound after the base view setup; onChangeMainRoleEvent binds it again
	 * when the role list changes.
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindNoRoleView(view);
	}

	@Override
	protected void onTabFragmentCreated(ModeTabInfo tabInfo, int position, Fragment fragment) {
		super.onTabFragmentCreated(tabInfo, position, fragment);
		if (fragment instanceof BattleTabListener.BattleTabAware) {
			((BattleTabListener.BattleTabAware) fragment).setBattleTabListener(tabListener);
		}
	}

	/**
	 * Returns quietly when any of the three views is missing, so layouts without a no-role view
	 * are left as they are.
	 */
	protected void bindNoRoleView(View container) {
		if (container == null) return;
		View emptyView = container.findViewById(R.id.no_role_empty_view);
		View jumpMgr = container.findViewById(R.id.jump_role_manager_entry);
		View navTitleLayout = container.findViewById(R.id.nav_title);
		if (emptyView == null || jumpMgr == null || navTitleLayout == null) {
			return;
		}
		// 拦截点击, 避免穿透到下方的 view
		emptyView.setOnClickListener(new SafeClickListener() {
			@Override
			protected void onSafeClick(View view) {
			}
		});

		// view visibility
		if (!isSelfScene()) {
			// Pages of another user's role never show the no-role view and keep the title visible.
			emptyView.setVisibility(View.GONE);
			navTitleLayout.setVisibility(View.VISIBLE);
		} else {
			// On the user's own page with zero roles for this role key, the no-role view covers
			// the content below the title bar and the title is hidden.
			if (MainRoleManager.INSTANCE.getRoleCount(getRoleKey()) <= 0) {
				if (emptyView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
					((FrameLayout.LayoutParams) emptyView.getLayoutParams()).topMargin = TitleBarUtils.getTitleBarHeight(container.getContext());
				}
				emptyView.setVisibility(View.VISIBLE);
				navTitleLayout.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.GONE);
				navTitleLayout.setVisibility(View.VISIBLE);
			}

			// The role-manager entry is only wired on the user's own page.
			jumpMgr.setOnClickListener(new SafeClickListener() {
				@Override
				protected void onSafeClick(View view) {
					Intent intent = new Intent(getActivity(), GameRoleManagerActivity.class);
					startActivity(intent);
				}
			});
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public boolean isSelfScene() {
		return isSelfScene;
	}

	protected String getRoleKey() {
		return getGameId();
	}

	/**
	 * Sets up the single pull-to-refresh: its refresh listener runs onRefreshRequested, and the
	 * loading view model tells it when to stop.
	 */
	private void initRefreshLayout(View container) {
		final WGSmartRefreshLayout refreshLayout = container.findViewById(R.id.refreshLayout);
		if (null != refreshLayout) {
			// The header inset is the title bar height in dp, so the refresh header starts below
			// the title bar.
			refreshLayout.setHeaderInsetStart(SizeUtils.px2dp(TitleBarUtils.getTitleBarHeight(getContext())));

			loadingViewModel = new ViewModelProvider(this).get("scene_battle_home_page_loading", SimpleViewModel.class);
			final FragmentManager fragmentManager = getChildFragmentManager();
			// The child fragment manager is captured once here and passed on to each refresh call.
			refreshLayout.setOnRefreshListener(j -> onRefreshRequested(refreshLayout, fragmentManager, j));

			// Any value other than TRUE, including null, finishes the refresh.
			loadingViewModel.getData().observe(getViewLifecycleOwner(), isLoading -> finishLoadingIfIdle(refreshLayout, isLoading));

			//	首次进入页面时触发刷新动作
			refreshLayout.setRefreshing(true);
		}
		// The custom header starts invisible with white text; the multi listener shows it while
		// pulled and hides it again when the refresh ends or is cancelled.
		if (refreshLayout != null) {
			WGLoadingHeader refreshHeader = new WGLoadingHeader(refreshLayout.getContext());
			((TextView) refreshHeader.getView().findViewById(R.id.pull_to_refresh_text)).setTextColor(0xFFFFFFFF);
			refreshHeader.getView().setVisibility(View.INVISIBLE);
			refreshLayout.setRefreshHeader(refreshHeader);
			refreshLayout.setOnMultiListener(new OnMultiListener() {
				@Override
				public void onRefresh(RefreshLayout refreshLayout) {

				}

				@Override
				public void onLoadMore(RefreshLayout refreshLayout) {

				}

				@Override
				public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
					// Moving the header updates scrollOffset so the header image follows the pull;
					// the alpha is the pull percent capped at 1.
					scrollOffset = -offset;
					updateHeaderPosition();
					if (header instanceof WGLoadingHeader) {
						((WGLoadingHeader) header).getView().setVisibility(View.VISIBLE);
						percent = percent > 1 ? 1 : percent;
						((WGLoadingHeader) header).getView().setAlpha(percent);
					}
				}

				@Override
				public void onHeaderFinish(RefreshHeader refreshFooter, boolean success) {
					if (refreshFooter instanceof WGLoadingHeader) {
						((WGLoadingHeader) refreshFooter).getView().setVisibility(View.INVISIBLE);
					}
				}

				@Override
				public void onHeaderStartAnimator(RefreshHeader refreshFooter, int offset, int footerHeight) {

				}

				// The header is also hidden in these end states so it does not stay visible after
				// a cancelled or finished pull.
				@Override
				public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
					if ((newState == RefreshState.RefreshFinish ||
							newState == RefreshState.PullUpCanceled ||
							newState == RefreshState.LoadFinish ||
							newState == RefreshState.None) &&
							refreshLayout.getRefreshHeader() instanceof WGLoadingHeader) {
						((WGLoadingHeader) refreshLayout.getRefreshHeader()).getView().setVisibility(View.INVISIBLE);
					}
				}

				@Override
				public void onHeaderReleased(RefreshHeader headerView, int offset, int headerHeight) {

				}

				@Override
				public void onFooterReleased(RefreshFooter kernel, int initialOffset, int headerHeight) {

				}

				@Override
				public void onFooterMoving(RefreshFooter kernel, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

				}

				@Override
				public void onFooterStartAnimator(RefreshFooter kernel, int initialOffset, int headerHeight) {

				}

				@Override
				public void onFooterFinish(RefreshFooter kernel, boolean success) {

				}
			});
		}
	}

	/**
	 * Three cases: offline after the first load shows a toast and stops; the first call only marks
	 * the page as loaded; any later call sets loading to true and refreshes every child fragment.
	 */
	private void onRefreshRequested(WGSmartRefreshLayout refreshLayout, FragmentManager fragmentManager, RefreshLayout layout) {
		// When offline on the first call, this branch is skipped and the first-load branch below
		// runs instead.
		if (!NetworkUtils.isConnected() && hasLoaded) {
			ToastUtil.show("");
			refreshLayout.finishRefresh();
		} else if (!hasLoaded) {
			// The first refresh does not reload the tabs, because they load on their own when
			// created; it just stops the spinner unless loading is already TRUE.
			hasLoaded = true;
			if (!Boolean.TRUE.equals(loadingViewModel.getData().getValue()) && refreshLayout != null)
				refreshLayout.finishRefresh();
		} else {
			// Loading stays TRUE until some other code sets it to a different value, and only then
			// does the observer stop the spinner.
			if (loadingViewModel != null) {
				loadingViewModel.setData(true);
			}
			if (null != fragmentManager) {
				TabFragmentHelper.refreshFragments(fragmentManager);
			}
		}
	}

	/**
	 * Static, so it only uses what it is passed; it finishes the refresh for FALSE or null.
	 */
	private static void finishLoadingIfIdle(WGSmartRefreshLayout refreshLayout, Boolean isLoading) {
		if (!Boolean.TRUE.equals(isLoading) && refreshLayout != null)
			refreshLayout.finishRefresh();
	}

	/**
	 * Shows the area name of the current role; before initNavBar runs, navTitle is null and
	 * nothing happens.
	 */
	protected void updateTitle() {
		if (navTitle == null) return;
		if (roleInfo != null) {
			navTitle.setText(roleInfo.areaName);
		}
	}


	/**
	 * Parallax header container; it is set in initNavBar and must be non-null before
	 * updateHeaderPosition or layoutHeader runs.
	 */
	protected View headerLayout;

	/**
	 * Builds the title bar: role title and picker, zone colors and background image, buttons that
	 * depend on share mode, and the collapse fade.
	 */
	private void initNavBar(final View container) {
		navTitle = container.findViewById(R.id.nav_title);
		if (container.findViewById(R.id.nav_status_bar) != null) {
			BarUtils.addMarginTopEqualStatusBarHeight(container.findViewById(R.id.nav_status_bar));
		}
		// navTitle is used without a null check, so the layout must contain R.id.nav_title.
		if (DarkModeUtils.isDarkMode()) {
			navTitle.setTextColor(ColorUtils.getColor(R.color.C_ffffff));
		}
		// Bound to the fragment lifecycle rather than the view's; it adopts only roles that have a
		// non-empty scene.
		roleViewModel.getData().observe(this, roleInfo -> applyRoleInfo(roleInfo));
		// Other users' pages remove the title's compound drawables and get no click handler, so
		// their role cannot be switched.
		if (!isSelfScene) {
			navTitle.setCompoundDrawables(null, null, null, null);
		}
		if (isSelfScene) {
			navTitle.setOnClickListener(new SafeClickListener() {
				@Override
				protected void onSafeClick(View view) {
					onSceneChanged();
					// onSceneChanged runs before the picker opens, and the picked role is passed
					// to switchRole.
					GameRoleSelector.show((FragmentActivity) view.getContext(), getRoleKey(), 0, null, getSceneId(), result -> handleRoleSelected(result));
				}

				private void handleRoleSelected(RoleSelectResult result) {
					// Offline picks are dropped with a toast, and the current role stays in place.
					if (NetworkUtils.isConnected()) {
						switchRole(roleInfo, result.getRoleInfo());
					} else {
						ToastUtil.show("");
					}
				}
			});
		}
		// navBg takes the zone background color, and navFrontBg shows the zone image on top of it;
		// both fade together with the collapse.
		final NavBgView navBg = container.findViewById(R.id.nav_bg);
		final NavBgView navFrontBg = container.findViewById(R.id.nav_front_bg);
		ZoneConfig zoneConfig = ZoneConfigManager.Companion.getInstance().getZoneConfig(getGameId());
		if (zoneConfig != null && zoneConfig.getCommon() != null) {
			// Color.parseColor throws on a malformed string, and then the background resource is
			// used instead.
			try {
				navBg.setImageDrawable(null);
				navBg.setBackgroundColor(Color.parseColor(zoneConfig.getCommon().getBackgroundColor()));
			} catch (Exception e) {
				navBg.setBackgroundResource(R.color.background);
				Logger2.logException(e);
			}

			// The front layer is cleared first, so it stays transparent when there is no image URL
			// or the image has not loaded yet.
			navFrontBg.setImageResource(R.color.transparent);
			if (!TextUtils.isEmpty(zoneConfig.getCommon().getBackgroundImgUrl())) {
				ImageLoader3.loadBitmap(container.getContext(), zoneConfig.getCommon().getBackgroundImgUrl(), new CustomTarget() {
					@Override
					public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
						showBackground((Bitmap) resource, transition);
					}

					public void showBackground(Bitmap resource, Transition<? super Bitmap> transition) {
						// The bitmap can arrive after the page is destroyed, so it is dropped in
						// that case.
						if (SceneBattleHomeFragment.this.isPageDestroyed()) {
							return;
						}
						navFrontBg.setImageBitmap(resource);
					}

					@Override
					public void onLoadCleared(@Nullable Drawable placeholder) {
					}
				});
			}
		}

		// Wraps the R.id.nav_bar group so buttons can be added to its left and right.
		TitleView titleBar = new TitleView((ViewGroup) container.findViewById(R.id.nav_bar));

		int shiftLeft = SizeUtils.dp2px(7);

		SafeClickListener moreClickListener = null;

		// Sharing is offered only on the user's own page, and the listener then shares only when a
		// scene is set; otherwise moreClickListener stays null.
		if (isSelfScene) {
			moreClickListener = new SafeClickListener() {
				@Override
				protected void onSafeClick(View v) {
					if (roleInfo != null && !TextUtils.isEmpty(roleInfo.scene)) {
						shareScreenshot();
					}
				}
			};
		}

		// The "show_share" parameter picks between two title styles: white more and back buttons,
		// or a framed group with more, divider and close buttons plus the game icon.
		Boolean showShareMode = getParam("show_share", false);
		if (showShareMode) {
			if (isSelfScene) {
				titleBar.addRightButton(R.drawable.menu_more_white_ugc, moreClickListener)
						.setPadding(shiftLeft, SizeUtils.dp2px(12), shiftLeft, SizeUtils.dp2px(12));
			}
			TitleBarHelper.setBackButton(titleBar.getLeftButton(), R.drawable.nav_back_white_hard, new SafeClickListener() {
				@Override
				protected void onSafeClick(View view) {
					Context context = view.getContext();
					if (context instanceof Activity) {
						((Activity) context).finish();
					}
				}
			});
		} else {
			// In this style R.id.nav_right_buttons must exist, because its background is set
			// without a null check.
			View rightButtons = container.findViewById(R.id.nav_right_buttons);
			rightButtons.setBackgroundResource(R.drawable.tft_battle_title_menu_bg);
			if (isSelfScene) {
				titleBar.addRightButton(R.drawable.menu_more_black, moreClickListener)
						.setPadding(shiftLeft, shiftLeft, shiftLeft, shiftLeft);

				if (rightButtons instanceof ViewGroup) {
					// A 1 px by 20dp divider is added after the more button, so it sits between
					// more and close.
					View seperateView = new View(container.getContext());
					seperateView.setBackgroundResource(R.color.C18);
					seperateView.setLayoutParams(new ViewGroup.LayoutParams(1, SizeUtils.dp2px(20)));
					((ViewGroup) rightButtons).addView(seperateView);
				}
			}

			// Close finishes the activity through onBackClick, which also reports a tracking
			// event.
			titleBar.addRightButton(R.drawable.title_delete_black, this::onBackClick)
					.setPadding(shiftLeft, shiftLeft, shiftLeft, shiftLeft);

			bindGameIcon(zoneConfig != null ? zoneConfig.getCommon() : null, container);
		}

		// The distance is read once here; later changes to headerHeight do not reach the fade.
		final int distance = getCollapseDistance();

		// The header is placed once now, and then again on every pull or collapse movement.
		headerLayout = container.findViewById(R.id.head_bg_layout);
		layoutHeader();
		updateHeaderPosition();

		AppBarLayout appBarLayout = container.findViewById(R.id.app_bar_layout);
		if (appBarLayout != null) {
			appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> updateHeaderAlpha(distance, navBg, navFrontBg, appBarLayout1, verticalOffset));
		}
	}

	/**
	 * Roles with an empty scene are ignored, so a role without a scene never replaces the shown
	 * one.
	 */
	private void applyRoleInfo(RoleInfo roleInfo) {
		if (roleInfo != null && !TextUtils.isEmpty(roleInfo.scene)) {
			this.roleInfo = roleInfo;
			updateTitle();
		}
	}

	/**
	 * Reports the "zone" parameter as the game id in the event properties, then finishes the host
	 * activity.
	 */
	private void onBackClick(View view) {
		Context context = view.getContext();
		if (context instanceof Activity) {
			SafeProperties properties = new SafeProperties();
			properties.put("gameId", "" + getParam("zone", ""));
			MtaHelper.traceEvent("61009", 3100, properties);
			((Activity) context).finish();
		}
	}

	/**
	 * Stores the collapse amount, moves the header, and fades both nav layers by the share of the
	 * collapse distance scrolled.
	 */
	private void updateHeaderAlpha(int distance, NavBgView navBg, NavBgView navFrontBg, AppBarLayout appBarLayout1, int verticalOffset) {
		int currentDistance = lastOffset = -verticalOffset;
		updateHeaderPosition();
		float alpha = computeAlphaRatio(currentDistance, distance);
		navBg.setAlpha(alpha);
		navFrontBg.setAlpha(alpha);
	}


	/**
	 * Tabs used when the config has none; null here, which leaves the tab list empty.
	 */
	protected List<ModeTabInfo> getDefaultTabs() {
		return null;
	}

	/**
	 * Hook to drop tabs depending on ownership; here the list is returned unchanged.
	 */
	protected List<ModeTabInfo> filterTabs(List<ModeTabInfo> sourceTabs, boolean isSelfScene) {
		return sourceTabs;
	}

	/**
	 * Hook called just before the role picker opens.
	 */
	protected void onSceneChanged() {

	}

	protected void switchRole(RoleInfo oldRole, MainRoleInfo role) {
		String curSceneID = oldRole != null ? oldRole.scene : null;
		// oldRole is normally the roleInfo field itself, so its scene is read here, before the
		// fields are overwritten below.
		String newSceneID = role != null ? role.getScene() : null;
		// 选中了不同的角色时切换
		if (!TextUtils.isEmpty(newSceneID) && !TextUtils.equals(newSceneID, curSceneID)) {
			// The same object is changed in place and pushed again, so both roleViewModel
			// observers see the new role.
			roleInfo.areaName = role.getAreaName();
			roleInfo.scene = newSceneID;
			roleInfo.uuid = role.getUuid();
			roleViewModel.setData(roleInfo);
		}
	}


	/**
	 * Sets the header image to the full screen width and about 1.47 times that height; for width
	 * 1080 that gives (int)1584.0, which is 1584.
	 */
	protected void layoutHeader() {
		ImageView imageView = headerLayout.findViewById(R.id.header_bg);
		if (imageView.getLayoutParams() != null && ScreenUtils.getScreenWidth() > 0) {
			imageView.getLayoutParams().width = ScreenUtils.getScreenWidth();
			imageView.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth() * 1.4666667f);
		}

		// Places the image at headerOffset, then loads it, using the config URL if the config has
		// already been parsed.
		imageView.setY(headerOffset);
		loadHeaderImage();
	}

	/**
	 * Config URL first, with the placeholder while it loads; without a URL the placeholder alone
	 * is shown, and a placeholder of 0 leaves the image untouched.
	 */
	private void loadHeaderImage() {
		ImageView imageView = null != headerLayout ? headerLayout.findViewById(R.id.header_bg) : null;
		if (imageView == null) return;
		if (null != battleConfig && !TextUtils.isEmpty(battleConfig.backgroundUrl)) {
			if (getHeaderPlaceholderRes() != 0) {
				ImageLoader3.load(getContext(), battleConfig.backgroundUrl, imageView, getHeaderPlaceholderRes());
			} else {
				ImageLoader3.load(getContext(), battleConfig.backgroundUrl, imageView);
			}
		} else if (getHeaderPlaceholderRes() != 0) {
			imageView.setImageResource(getHeaderPlaceholderRes());
		}
	}

	/**
	 * Default header drawable; subclasses may return 0 to turn placeholders off.
	 */
	protected int getHeaderPlaceholderRes() {
		return R.drawable.battle_home_bg_lol;
	}

	/**
	 * Y is -dp2px(455) minus the summed offsets; for example a 100 px pull (scrollOffset -100)
	 * moves the header down by 100, and a 200 px collapse (lastOffset 200) moves it up by 200.
	 */
	protected void updateHeaderPosition() {
		this.headerLayout.setY(-SizeUtils.dp2px(455) - getHeaderScrollRange());
	}

	/**
	 * Sums the pull and collapse offsets, which are both kept as the negated raw offsets.
	 */
	protected int getHeaderScrollRange() {
		return scrollOffset + lastOffset;
	}

	/**
	 * Turns the left nav button into a 30dp game icon with its text hidden; without an icon URL or
	 * the button, nothing is changed.
	 */
	private void bindGameIcon(ZoneConfig.CommonInfo commonInfo, View container) {
		if (commonInfo == null || TextUtils.isEmpty(commonInfo.getGameIcon())) {
			return;
		}


		QTImageButton imageButton = container.findViewById(R.id.nav_left_button);
		if (imageButton == null) {
			return;
		}
		imageButton.setVisibility(View.VISIBLE);
		ImageView iconView = imageButton.getImageView();
		if (iconView != null) {
			ImageLoader3.load(getContext(), commonInfo.getGameIcon(), iconView);
			iconView.setVisibility(View.VISIBLE);
			if (iconView.getLayoutParams() != null) {
				iconView.getLayoutParams().width = SizeUtils.dp2px(30);
				iconView.getLayoutParams().height = SizeUtils.dp2px(30);
			}
		}
		if (imageButton.getTextView() != null) {
			imageButton.getTextView().setVisibility(View.GONE);
		}

		imageButton.setMode(QTImageButton.Mode.left);
		// The click handler is cleared, so the icon does nothing when tapped.
		imageButton.setOnClickListener(null);


	}

	/**
	 * Adds the extra fragments shown only on other users' pages, and does nothing when there is no
	 * uuid or context.
	 */
	protected void attachFragments(View containerView) {
		if (null == roleInfo || TextUtils.isEmpty(roleInfo.uuid)) {
			return;
		}
		if (null == getContext()) {
			return;
		}
		FragmentTransaction tx = getChildFragmentManager().beginTransaction();
		Fragment f;
		// The blacklist fragment is created by route and told the shown uuid as "userId", and only
		// when its container exists.
		if (!isSelfScene && containerView.findViewById(R.id.blacklistUserFragment) != null) {
			f = FragmentRouter.getInstance().create(getContext(), "valpage://black/user/fragment");
			if (f != null) {
				f.getArguments().putString("userId", roleInfo.uuid);
				tx.replace(R.id.blacklistUserFragment, f);
			}
		}

		// Uses the subclass hook; the default returns null, so nothing is added.
		if (!isSelfScene && containerView.findViewById(R.id.userActionsFragment) != null) {
			f = getUserActionsFragment(containerView.getContext());
			if (f != null) {
				tx.replace(R.id.userActionsFragment, f);
			}
		}


		// All replacements go in one transaction, and state loss is allowed so it can commit
		// during initView even if the state was saved.
		tx.commitAllowingStateLoss();
	}



	/**
	 * Hook for the user-actions fragment on other users' pages; null means that fragment is not
	 * added.
	 */
	protected Fragment getUserActionsFragment(Context context) {
		return null;
	}

	/**
	 * Scene of the current role, passed to the role picker; null only if roleInfo is null.
	 */
	public String getSceneId() {
		return roleInfo != null ? roleInfo.scene : null;
	}

	/**
	 * Hook called after the download action, whether or not a handler was found.
	 */
	protected void onShareDownloaded() {

	}

	/**
	 * Hook called after a share channel is chosen, whether or not a handler was found.
	 */
	protected void onShareFinished() {

	}

	/**
	 * Opens the share dialog for the captured bitmap; no dialog opens when the capture returns
	 * null.
	 */
	protected void shareScreenshot() {
		Bitmap bitmap = captureShareBitmap();
		// Both the channel and the download paths wrap the same bitmap in an ImageExtra.
		if (bitmap != null && getActivity() != null) {
			new ShareDialogBuilder(getActivity())
					.useDefaultChannels(new ChannelClickListener() {
						@Override
						public void onShareChannelClick(WGXShareChannel channel) {
							ShareData shareInfo = new ShareData();
							ImageExtra shareContent = new ImageExtra();
							shareContent.bitmap = bitmap;
							shareInfo.extra = shareContent;
							ShareHandler handler = ShareManager.getChannelHandler(channel);
							if (handler != null) {
								handler.share(getActivity(), channel, shareInfo);
							}
							onShareFinished();
						}
					})
					.addOperations(Collections.singletonList(WGXShareOperation.download), new OperationClickListener() {
						@Override
						public void onOperationClick(WGXShareOperation operation) {
							ShareData shareInfo = new ShareData();
							ImageExtra shareContent = new ImageExtra();
							shareContent.bitmap = bitmap;
							shareInfo.extra = shareContent;
							OperationHandler handler = ShareManager.getOperationHandler(operation);
							if (handler != null) {
								handler.perform(getActivity(), operation, shareInfo);
							}
							onShareDownloaded();
						}
					})
					.build()
					.show();
		}
	}

	/**
	 * Composes a long screenshot from the header, the float header, the current tab's content and
	 * a mark drawable.
	 */
	protected Bitmap captureShareBitmap() {
		if (getView() != null) {
			Fragment fragment = null;
			if (null != pagerAdapter) {
				fragment = pagerAdapter.getCurrentFragment();
			}
			// A tab that handles sharing itself is delegated to, and null is returned, so
			// shareScreenshot opens no dialog.
			if (fragment instanceof CustomShareHandler) {
				((CustomShareHandler) fragment).share();
			} else {
				View captureView = getView().findViewById(R.id.float_header);
				if (captureView != null && getActivity() != null) {
					ShareImageBuilder shareBuilder = new ShareImageBuilder();
					// Only the top part of the header image is captured, from 0 to width * 222 /
					// 750 px (319 for width 1080).
					shareBuilder.addViewSection(getView().findViewById(R.id.header_bg), 0, ScreenUtils.getScreenWidth()*(404-182)/750);
					shareBuilder.addView(captureView);
					// Shareable tabs give a bitmap through a callback; other tabs are captured
					// from their view, and tabs with no view add nothing.
					if (fragment instanceof Shareable) {
						((Shareable) fragment).captureBitmap(bitmap -> shareBuilder.addBitmap(bitmap, 4));
					} else if (fragment != null && fragment.getView() != null) {
						shareBuilder.addViewWithMode(fragment.getView(), 4);
					}
					// The int arguments after each view, bitmap or drawable are passed through to
					// the builder as given.
					shareBuilder.addDrawable(getView().getContext().getResources().getDrawable(R.drawable.share_mark),3);
					return shareBuilder.build();
				}
			}
		}

		return null;
	}



	/**
	 * Reacts to role-list updates only on the user's own live page, and keeps the current role
	 * while its scene is still in the account's role list.
	 */
	@TopicSubscribe(topic = "Account_Role_List_Update")
	public void onChangeMainRoleEvent() {
		if (isSelfScene && !isPageDestroyed()) {
			if (roleViewModel == null) return;
			if (roleInfo == null) {
				roleInfo = new RoleInfo();
			}
			String newSceneId = roleInfo.scene;
			// Only when the current scene is empty or no longer found does it fall back to the
			// main role.
			if (!TextUtils.isEmpty(newSceneId) && AccountRoleManager.INSTANCE.findRoleByScene(newSceneId) != null) {
				return;
			}
			MainRoleManager mainRoleManager = MainRoleManager.INSTANCE;
			MainRoleInfo mainRole = MainRoleManager.getMainRole(getRoleKey());
			if (mainRole != null) {
				roleInfo.scene = mainRole.getScene();
				roleInfo.uuid = mainRole.getUuid();
				roleInfo.areaName = mainRole.getAreaName();
			}
			// The role is pushed even when there is no main role, so the observers can show the
			// empty state for a role without a scene.
			roleViewModel.setData(roleInfo);

			bindNoRoleView(getView());
		}
	}

	/**
	 * Unregisters from the EventCenter so the topic subscription ends with the fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventCenter.getInstance().unregister(this);
	}


	/**
	 * Clamps the ratio to 0..1; for example 100 of 400 gives 0.25, 500 of 400 gives 1, a negative
	 * scroll gives 0, and a distance of zero or less gives 0.
	 */
	private float computeAlphaRatio(int scrollDistance, int totalDistance) {
		if (scrollDistance < 0) {
			scrollDistance = 0;
		}
		if (totalDistance <= 0) {
			return 0;
		}
		float ratio = scrollDistance / (float) totalDistance;
		if (ratio > 1) {
			ratio = 1;
		}
		return ratio;
	}
}
