/*
 * Hosts a pager of friend tabs: one per game returned by FriendTabRequest, plus a route-based tab
 * appended last, along with a role switch for the current tab's game. The pager's data source
 * wraps loadFriendTabs in an Observable. The response fills friendTabs, builds the tab list, picks
 * the starting tab and then refreshes the role switch on the main executor. friendTabs,
 * currentTabPosition and roleInfoCache are shared by the loader, the adapter, updateBundle and the
 * role-switch code, with a position indexing into friendTabs. Choosing a role caches it per game
 * id and writes it into the arguments of each Refreshable child fragment before refreshing it.
 */
package com.tencent.mlol.friend.impl.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.base.route.api.RouteInfo;
import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.app.AppContext;
import com.tencent.container.fragment.helper.TabFragmentHelper;
import com.tencent.container.refresh.Refreshable;
import com.tencent.container.protocol.BaseProtocol;
import com.tencent.friend.R;
import com.tencent.friend.sns.SnsFriendTabs;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.mlol.base.ui.tab.SimpleTabViewGroup.TabStyleProvider;
import com.tencent.mlol.friend.impl.gamefriend.GameFriendFragment;
import com.tencent.mlol.friend.impl.entity.FriendTabInfo;
import com.tencent.mlol.friend.impl.protocol.FriendTabRequest;
import com.tencent.mlol.friend.impl.protocol.GetFriendTabRsp;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.qt.qtl.account.AccountManager;
import com.tencent.qt.qtl.account.activity.AccountManagerExActivity;
import com.tencent.qt.qtl.game_role.GameRoleHelper;
import com.tencent.qt.qtl.game_role.GameRoleSelector;
import com.tencent.qtl.module_account.game_role.data.MainRoleInfo;
import com.tencent.qtl.module_account.game_role.data.RoleSelectResult;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragment;
import com.tencent.wegamex.components.viewpager.LockableViewPager;
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo;
import com.tencent.wegamex.tabview.normaltab.ModeTabPagerAdapter;
import com.tencent.wgx.utils.click.SafeClickListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

@RouteInfo(values = {"valpage://friend_game", "valpage://friend_list"})
public class FriendSubFragment extends SimpleTabFragment {
    private static final String TAG = "FriendSubFragment";
    // Pixel sizes are computed once for the class, from 24dp and 32dp, in the static block.
    // FriendTabAdapter returns them for every tab position.
    private static int tabIconSizePx;
    private static int tabPaddingPx;
    private AppBarLayout appBarLayout;
    private String configKey;
    // Game tabs from the last response, plus the native tab when enabled. It stays null until the
    // first successful load; getTabInfo, updateBundle and refreshRoleSwitch each check for null or
    // empty before reading.
    List<FriendTabInfo> friendTabs;
    private String gameId;
    // Game id of the role last shown by refreshRoleSwitch. openRoleSelector passes this value to
    // the selector, not the tab's own game id.
    private String roleGameId;
    private TextView roleSwitchText;
    private View roleSwitchView;
    private String tabKey;
    // Pager item last recorded by onPageSelected. The value -1 means no tab has been chosen yet,
    // so the first load picks a tab by title instead of restoring one.
    private int currentTabPosition = -1;
    // Main role per game id. bindRoleSwitch fills it, refreshRoleSwitch consults it before
    // GameRoleHelper, and onRoleNumChangeEvent empties it.
    private Map<String, MainRoleInfo> roleInfoCache = new HashMap<>();

    static {
        tabPaddingPx = SizeUtils.dp2px(24.0f);
        tabIconSizePx = SizeUtils.dp2px(32.0f);
    }

    // Every string field starts empty, so comparisons and bundles see no null before readArguments
    // runs.
    public FriendSubFragment() {
        this.tabKey = "";
        this.gameId = "";
        this.configKey = "";
        this.roleGameId = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read first. This register call is paired with unregister in onDestroy.
        readArguments();
        EventCenter.getInstance().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // resetAppBarOffset reads this field, so the scroll-to-top handlers need the view to have
        // been created.
        this.appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
    }

    private void readArguments() {
        // Defaults apply when a parameter is absent: tabKey and configKey fall back to "game", and
        // game_id falls back to empty.
        this.tabKey = getParam("tabKey", "game");
        this.gameId = getParam("game_id", "");
        this.configKey = getParam("configKey", "game");
    }

    private void setupTipsView(final View view) {
        final int i2 = this.currentTabPosition;
        // Reapplies the pager item last recorded by onPageSelected, when there is one.
        if (i2 >= 0) {
            setCurrentTab(i2);
        }
        final RelativeLayout tipsLayout = (RelativeLayout) view.findViewById(R.id.tips_layout);
        // The dismissal flag is keyed by user id, so dismissing the tip for one account does not
        // hide it for another.
        Boolean sp = CacheManager.getInstance().get("show_sync_friend_tips_flag_" + AppContext.getUserId(), Boolean.class);
        // Only the "community" tab key decides the tip's visibility here. The tip is shown (0 is
        // VISIBLE) when no flag is cached and the account manager reports the sync attention
        // cleared; otherwise it is hidden (8 is GONE). For other keys the layout is left
        // untouched.
        if (TextUtils.equals(this.tabKey, "community")) {
            if (sp == null && AccountManager.INSTANCE.isSyncAttentionClear()) {
                tipsLayout.setVisibility(0);
            } else {
                tipsLayout.setVisibility(8);
            }
        }
        TextView tvOpen = (TextView) view.findViewById(R.id.icon_add_follow);
        tvOpen.setText("去确认");
        ((TextView) view.findViewById(R.id.tips_text)).setText("存在关注关系同步未确认");
        tvOpen.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // Both buttons store the same per-user flag before hiding the tip, so later calls
                // to setupTipsView keep it hidden. This button also opens AccountManagerExActivity
                // with JUMP_FROM set to 1.
                CacheManager.getInstance().put("show_sync_friend_tips_flag_" + AppContext.getUserId(), Boolean.valueOf(true), 2);
                tipsLayout.setVisibility(8);
                MtaHelper.traceEvent("60434", 3040);
                Intent intent = new Intent(FriendSubFragment.this.getContext(), AccountManagerExActivity.class);
                intent.putExtra("JUMP_FROM", 1);
                FriendSubFragment.this.getContext().startActivity(intent);
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                CacheManager.getInstance().put("show_sync_friend_tips_flag_" + AppContext.getUserId(), Boolean.valueOf(true), 2);
                tipsLayout.setVisibility(8);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sub_friend;
    }

    // Gives every tab the same padding and icon size and shows both icon and text. Both the
    // selected and unselected icon use the game icon of the friendTabs entry at the same position.
    public class FriendTabAdapter extends SimpleTabFragment.TabAdapter implements TabStyleProvider {
        public FriendTabAdapter(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager);
        }

        @Override
        public int getTabPaddingStart(int position) {
            return FriendSubFragment.tabPaddingPx;
        }

        @Override
        public int getTabPaddingEnd(int position) {
            return FriendSubFragment.tabPaddingPx;
        }

        @Override
        public int getTabIconWidth(int position) {
            return FriendSubFragment.tabIconSizePx;
        }

        @Override
        public int getTabIconHeight(int position) {
            return FriendSubFragment.tabIconSizePx;
        }

        @Override
        public String getTabIconUrl(int position) {
            FriendTabInfo friendTabInfo = getTabInfo(position);
            return friendTabInfo != null ? friendTabInfo.getGameIcon() : "";
        }

        @Override
        public String getSelectedTabIconUrl(int position) {
            FriendTabInfo friendTabInfo = getTabInfo(position);
            return friendTabInfo != null ? friendTabInfo.getGameIcon() : "";
        }

        @Override
        public boolean isTabIconVisible(int position) {
            return true;
        }

        @Override
        public boolean isTabTextVisible(int position) {
            return true;
        }

        /**
         * Returns null for a negative position, a null list or an index past the end, and the icon
         * getters turn that null into an empty URL. For example, position 3 with 3 entries gives
         * null.
         */
        private FriendTabInfo getTabInfo(int position) {
            if (position < 0 || FriendSubFragment.this.friendTabs == null || FriendSubFragment.this.friendTabs.size() <= position) {
                return null;
            }
            return FriendSubFragment.this.friendTabs.get(position);
        }
    }

    @Override
    protected ModeTabPagerAdapter createPagerAdapter(Context context, FragmentManager fragmentManager) {
        return new FriendTabAdapter(context, fragmentManager) {
            @Override
            protected Fragment createFragment(ModeTabInfo arrayItem, int position) {
                // A fragment from createTabFragment wins, and the adapter's own default is built
                // only when that returns null. onTabFragmentCreated runs in either case.
                Fragment fragment = FriendSubFragment.this.createTabFragment(arrayItem, position);
                if (fragment == null) {
                    fragment = super.createFragment(arrayItem, position);
                }
                FriendSubFragment.this.onTabFragmentCreated(arrayItem, position, fragment);
                return fragment;
            }

            @Override
            protected Bundle buildArguments(Bundle args, ModeTabInfo arrayItem, int position) {
                // Arguments pass first through the adapter's buildArguments, then through
                // createTabArguments, which adds the per-tab game fields.
                Bundle args2 = super.buildArguments(args, arrayItem, position);
                return FriendSubFragment.this.createTabArguments(args2, arrayItem, position);
            }
        };
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        LockableViewPager pager = (LockableViewPager) rootView.findViewById(R.id.pager);
        pager.setLocked(true);
        pager.setMode(LockableViewPager.Mode.INNER);
        // refreshRoleSwitch and bindRoleSwitch use these two views, so initView must run before
        // them.
        this.roleSwitchView = rootView.findViewById(R.id.friend_role_switch);
        this.roleSwitchText = (TextView) rootView.findViewById(R.id.friend_role_switch_text);
        View mTabView = rootView.findViewById(R.id.friend_sub_tab_view);
        // When the app config hides tab bars, only the tab strip is hidden; the pager stays.
        if (AppConfig2.isTabBarHidden()) {
            mTabView.setVisibility(8);
        } else {
            mTabView.setVisibility(0);
        }
    }

    // Tabs arrive only through the Observable load. The callback load does nothing and loadTabs returns an empty
    // list.
    @Override
    protected DataCallback<DataEvent, DataResult.Result<List<ModeTabInfo>>> createDataSource() {
        return new DataCallback<DataEvent, DataResult.Result<List<ModeTabInfo>>>() {
            // Each subscription makes its own Result, so separate loads do not share one object.
            // Within one load, the same Result is reused for the cached emission and the network
            // emission.
            private void emitTabs(ObservableEmitter<DataResult.Result<List<ModeTabInfo>>> emitter) throws Exception {
                DataResult.Result<List<ModeTabInfo>> ret = new DataResult.Result<>();
                FriendSubFragment.this.loadFriendTabs(ret, emitter);
            }

            @Override
            public Observable<DataResult.Result<List<ModeTabInfo>>> load(DataEvent event, Object param) {
                return Observable.create((ObservableOnSubscribe<DataResult.Result<List<ModeTabInfo>>>) emitter -> emitTabs(emitter));
            }

            @Override
            public void load(DataEvent event, Object param, DataCallback.Callback<DataResult.Result<List<ModeTabInfo>>> callback) {
            }
        };
    }

    // Posts FriendTabRequest and turns its callback into emissions on emitter. A success maps the
    // response into ModeTabInfo items and emits them; a failure emits a failed Result. A response
    // marked as coming from cache emits without completing, which leaves the stream open. Only a
    // non-cached response or a failure completes it.
    public void loadFriendTabs(final DataResult.Result<List<ModeTabInfo>> ret, final ObservableEmitter<DataResult.Result<List<ModeTabInfo>>> emitter) {
        FriendTabRequest protocol = new FriendTabRequest();
        protocol.post(getActivity(), new BaseProtocol.ProtocolCallback() {
            @Override
            public void onSuccess(Object result, boolean isFromCache) {
                handleFriendTabRsp((GetFriendTabRsp) result, isFromCache);
            }

            public void handleFriendTabRsp(GetFriendTabRsp result, boolean isFromCache) {
                String defaultTabTitle = "";
                String supportRoleGameName = "";
                // A fresh mutable list is used when the game list is empty, so the loop runs
                // empty and the native tab can still be appended.
                FriendSubFragment.this.friendTabs = CollectionUtils.isEmpty(result.getGame()) ? new ArrayList<>() : result.getGame();
                // The game list is saved per account uuid before the native tab is appended below.
                SnsFriendTabs.save(AppContext.getUuid(), FriendSubFragment.this.friendTabs);
                List<ModeTabInfo> modeTabList = new ArrayList<>();
                for (int i2 = 0; i2 < FriendSubFragment.this.friendTabs.size(); i2++) {
                    FriendTabInfo friendTabInfo = FriendSubFragment.this.friendTabs.get(i2);
                    // Each game becomes a tab hosted by GameFriendFragment, in list order, so
                    // pager item i and friendTabs entry i describe the same game for every game
                    // tab.
                    modeTabList.add(new ModeTabInfo(GameFriendFragment.class.getName(), "", friendTabInfo.getGameId() + friendTabInfo.getGameName(), friendTabInfo.getGameName()));
                    // A tab flagged default, or one whose game id equals the game_id argument,
                    // sets the starting title. With several matches the last one wins: a default
                    // at index 0 and a matching id at index 2 give the title of tab 2.
                    if (Boolean.TRUE.equals(friendTabInfo.isDefault()) || StringUtils.equals(friendTabInfo.getGameId(), FriendSubFragment.this.gameId)) {
                        defaultTabTitle = friendTabInfo.getGameName();
                    }
                    // This name, from a game that has a main role, is the fallback title.
                    // selectTab uses it when defaultTabTitle is empty.
                    if (StringUtils.isEmpty(supportRoleGameName) && GameRoleHelper.getMainRoleInfo(friendTabInfo.getGameId()) != null) {
                        supportRoleGameName = friendTabInfo.getGameName();
                    }
                }
                // The native tab goes only into friendTabs, while modeTabList gets the route-based
                // tab appended next instead. With native tabs enabled, both lists hold the game
                // count plus one.
                if (AppConfig2.isNativeFriendTabEnabled()) {
                    FriendSubFragment.this.friendTabs.add(FriendSubFragment.this.createFriendNativeTab());
                }
                modeTabList.add(new ModeTabInfo(null, "valpage://friend_community", "社区", "社区"));
                if (StringUtils.isEmpty(defaultTabTitle)) {
                    selectTab(modeTabList, supportRoleGameName);
                } else {
                    selectTab(modeTabList, defaultTabTitle);
                }
                // refreshRoleSwitch touches views, so it is posted to the main executor rather
                // than run on the callback's thread. It reads currentTabPosition when it runs, not
                // when it is posted.
                ThreadManager.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        FriendSubFragment.this.refreshRoleSwitch(FriendSubFragment.this.currentTabPosition);
                    }
                });
                // A later non-cached response refills this same ret object and emits it again.
                ret.setSuccess(true);
                ret.setData(modeTabList);
                emitter.onNext(ret);
                if (!isFromCache) {
                    emitter.onComplete();
                }
            }

            // A tab already chosen (currentTabPosition >= 0) is restored on a reload, instead of
            // jumping back to the default title.
            private void selectTab(List<ModeTabInfo> modeTabs, String defaultTabTitle) {
                if (FriendSubFragment.this.currentTabPosition >= 0) {
                    FriendSubFragment.this.setCurrentTab(FriendSubFragment.this.currentTabPosition);
                } else {
                    FriendSubFragment.this.selectTabByTitle(modeTabs, defaultTabTitle);
                }
            }

            // Emits success false with null data and completes the stream, whether or not a cached
            // emission came earlier.
            private void failLoad() {
                ret.setSuccess(false);
                ((DataResult.Result) ret).setData((Object) null);
                emitter.onNext(ret);
                emitter.onComplete();
            }

            @Override
            public void onFail(int code, String errMsg) {
                failLoad();
            }
        });
    }

    // The native tab entry is given only an icon. Its game id, name and scene are whatever
    // FriendTabInfo's constructor leaves, and updateBundle and refreshRoleSwitch read those values
    // at its position.
    private FriendTabInfo createFriendNativeTab() {
        FriendTabInfo info = new FriendTabInfo();
        info.setGameIcon("http://downloads.example/app/friend_native.png");
        return info;
    }

    // Calls setCurrentTab for each tab whose title equals defaultTabTitle without stopping, so the
    // last match is the tab left selected. For example, titles [A, B, A] with A select index 0,
    // then index 2. No match leaves the current tab unchanged.
    public void selectTabByTitle(List<ModeTabInfo> modeTabs, String defaultTabTitle) {
        if (modeTabs == null || modeTabs.isEmpty()) {
            return;
        }
        for (int i2 = 0; i2 < modeTabs.size(); i2++) {
            ModeTabInfo modeTabInfo = modeTabs.get(i2);
            if (StringUtils.equals(modeTabInfo.getTitle(), defaultTabTitle)) {
                setCurrentTab(i2);
            }
        }
    }

    @Override
    protected Bundle createTabArguments(Bundle args, ModeTabInfo arrayItem, int position) {
        Bundle args2 = super.createTabArguments(args, arrayItem, position);
        // A null bundle from the parent is replaced, so updateBundle always has one to fill. No
        // role is passed, so the game id and scene come from friendTabs at this position.
        if (args2 == null) {
            args2 = new Bundle();
        }
        updateBundle(position, args2, null);
        return args2;
    }

    @TopicSubscribe(topic = "mlol_scroll_top")
    public void onEventScrollTop() {
        // The app-wide scroll-top topic acts only while this page is visible, whereas the friend
        // topic below acts every time.
        if (isPageVisible()) {
            resetAppBarOffset();
        }
    }

    @TopicSubscribe(topic = "friend_scroll_top")
    public void onFriendEventScrollTop() {
        resetAppBarOffset();
    }

    // Sets the offset of the AppBarLayout behavior to 0, which moves the app bar back to its top
    // position. It assumes the layout params carry an AppBarLayout.Behavior.
    private void resetAppBarOffset() {
        ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) this.appBarLayout.getLayoutParams()).getBehavior()).setTopAndBottomOffset(0);
    }

    // Fills a tab fragment's arguments. gameId, scene and emptyText come from
    // friendTabs[currentItem] when that index is in range, and stay empty otherwise. A non-null
    // roleInfo then overrides gameId and scene, but not emptyText. configKey and the search
    // parameter are copied for every tab.
    private void updateBundle(int currentItem, Bundle bundle, MainRoleInfo roleInfo) {
        String gameId = "";
        String scene = "";
        String emptyText = "";
        if (this.friendTabs != null && !this.friendTabs.isEmpty() && currentItem < this.friendTabs.size() && currentItem >= 0) {
            scene = this.friendTabs.get(currentItem).getScene();
            gameId = this.friendTabs.get(currentItem).getGameId();
            emptyText = this.friendTabs.get(currentItem).getEmptyTxt();
        }
        if (roleInfo != null) {
            gameId = roleInfo.getGameId();
            scene = roleInfo.getScene();
        }
        bundle.putString("gameId", gameId);
        bundle.putString("scene", scene);
        bundle.putString("emptyText", emptyText);
        bundle.putString("configKey", this.configKey);
        // The isSearch parameter string is passed on as searchType, and isSearch becomes 1 when
        // that string is non-empty. For example, "1" gives searchType "1" and isSearch 1, while
        // the default gives 0.
        String isSearch = getParam("isSearch", "");
        bundle.putString("searchType", isSearch);
        bundle.putInt("isSearch", !isSearch.isEmpty() ? 1 : 0);
        Logger2.info(TAG, "updateBundle gameId = " + gameId + " scene = " + scene + " emptyText = " + emptyText + " searchType = " + isSearch);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        Properties properties = new Properties();
        properties.put("tabName", viewPager.getAdapter().getPageTitle(position));
        MtaHelper.traceEvent("60412", 3040, properties);
        // The pager's current item is stored rather than the callback argument, and the role
        // switch then follows the newly selected tab.
        this.currentTabPosition = viewPager.getCurrentItem();
        refreshRoleSwitch(position);
    }

    @TopicSubscribe(topic = "Account_List_Update")
    public void onGetRegisterAccount() {
        // currentTabPosition is kept across the reload, so selectTab restores the same index once
        // the tabs arrive again.
        reload();
    }

    @TopicSubscribe(topic = "Account_Role_List_Update")
    public void onRoleNumChangeEvent() {
        // Clearing the cache makes the next refreshRoleSwitch ask GameRoleHelper again for each
        // game.
        this.roleInfoCache.clear();
    }

    @Override
    protected void onPageVisible() {
        super.onPageVisible();
        // The tip and the role switch are re-evaluated every time the page becomes visible.
        setupTipsView(getView());
        Logger2.debug(TAG, "onVisible");
        refreshRoleSwitch(this.currentTabPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.debug(TAG, "onDestroy");
        EventCenter.getInstance().unregister(this);
    }

    protected List<ModeTabInfo> loadTabs(DataEvent event, Object param) {
        return new ArrayList<>();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // pageLifecycle is checked for null before it is destroyed along with the view.
        if (this.pageLifecycle != null) {
            this.pageLifecycle.onDestroy();
        }
    }

    // Shows the main role for the game of the tab at position, or hides the switch when there are
    // no tabs or no role. The cache is consulted first, then GameRoleHelper, and a role that is
    // found is stored back through bindRoleSwitch.
    private void refreshRoleSwitch(int position) {
        if (CollectionUtils.isEmpty(this.friendTabs)) {
            Logger2.error(TAG, "roleSwitch hide cause friendConfigInfo is empty");
            this.roleSwitchView.setVisibility(8);
            return;
        }
        Logger2.info(TAG, "refreshRoleSwitch position = " + position);
        // clamp the position into the tab list range
        if (position < 0) {
            position = 0;
        }
        // For example, position 5 with 3 tabs reads index 2, and -1 was raised to 0 above.
        FriendTabInfo friendTabInfo = this.friendTabs.get(position >= this.friendTabs.size() ? this.friendTabs.size() - 1 : position);
        MainRoleInfo roleInfoData = this.roleInfoCache.get(friendTabInfo.getGameId()) == null ? GameRoleHelper.getMainRoleInfo(friendTabInfo.getGameId()) : this.roleInfoCache.get(friendTabInfo.getGameId());
        if (roleInfoData == null) {
            Logger2.error(TAG, "roleSwitch hide cause roleInfoData is null");
            this.roleSwitchView.setVisibility(8);
            return;
        }
        Logger2.info(TAG, "refreshRoleSwitch roleInfoData = " + roleInfoData);
        // Stored here for openRoleSelector; bindRoleSwitch does not change this field.
        this.roleGameId = roleInfoData.getGameId();
        bindRoleSwitch(roleInfoData, friendTabInfo);
    }

    private void bindRoleSwitch(MainRoleInfo roleInfoData, FriendTabInfo friendTabInfo) {
        // Caching under the tab's game id means a role picked in the selector is the one shown the
        // next time this tab is refreshed, until the role list changes.
        this.roleInfoCache.put(friendTabInfo.getGameId(), roleInfoData);
        this.roleSwitchView.setVisibility(0);
        String content = roleInfoData.getRoleId();
        this.roleSwitchText.setText(content);
        Logger2.info(TAG, "refreshRoleSwitchContent content = " + content);
        // The listener captures this role and tab, so each bind replaces the previous click
        // target.
        this.roleSwitchView.setOnClickListener(v -> onRoleSwitchClick(roleInfoData, friendTabInfo, v));
    }

    private void onRoleSwitchClick(MainRoleInfo roleInfoData, FriendTabInfo friendTabInfo, View v) {
        openRoleSelector(roleInfoData, friendTabInfo);
    }

    private void openRoleSelector(MainRoleInfo roleInfo, FriendTabInfo friendTabInfo) {
        FragmentActivity fragmentActivity = getActivity();
        // Nothing opens without an attached activity and a non-null role game id. The current
        // role's area id and role id are passed to the selector.
        if (fragmentActivity != null && this.roleGameId != null) {
            GameRoleSelector.show(fragmentActivity, this.roleGameId, roleInfo.getAreaId(), roleInfo.getRoleId(), null, result -> onRoleSelected(friendTabInfo, result));
        }
    }

    private void onRoleSelected(FriendTabInfo friendTabInfo, RoleSelectResult result) {
        // A null role from the selector changes nothing. Otherwise the switch, the cache and the
        // Refreshable tab fragments all take the new role.
        MainRoleInfo selectedRole = result.getRoleInfo();
        if (selectedRole != null) {
            bindRoleSwitch(selectedRole, friendTabInfo);
            refreshFragmentsRole(selectedRole);
            MtaHelper.traceEvent("60409");
        }
    }

    private void refreshFragmentsRole(MainRoleInfo selectedRole) {
        // The visitor runs on this fragment first, then on the child fragments traversed from the
        // child fragment manager.
        TabFragmentHelper.FragmentVisitor callback = fragment -> applyRoleToFragment(selectedRole, fragment);
        callback.visit(this);
        TabFragmentHelper.traverse(getChildFragmentManager(), true, callback);
    }

    // Touches only Refreshable fragments. Their arguments get the selected role's game id and
    // scene, with emptyText taken from the pager's current item, and then refresh runs. It returns
    // false in every case.
    private boolean applyRoleToFragment(MainRoleInfo selectedRole, Object container) {
        if (!(container instanceof Fragment)) {
            return false;
        }
        Fragment fragment = (Fragment) container;
        if (!(fragment instanceof Refreshable)) {
            return false;
        }
        int currentItem = viewPager.getCurrentItem();
        Bundle bundle = fragment.getArguments();
        // A fragment without arguments gets a fresh bundle, so updateBundle has somewhere to
        // write.
        if (bundle == null) {
            bundle = new Bundle();
        }
        updateBundle(currentItem, bundle, selectedRole);
        fragment.setArguments(bundle);
        ((Refreshable) fragment).refresh();
        return false;
    }
}
