/*
 * Screen where the user picks a friend to receive a mall gift, for the game role chosen in the
 * title bar. On creation it takes the main lol role. If that role's account is verified, it
 * auto-refreshes: the refresh loads cached game friends and then pulls fresh ones for the role's
 * scene into the adapter. If the account is not verified, it clears the list and opens the role
 * selector after one second. Picking a role, or any of the subscribed account and role events,
 * reloads the list the same way. Search text filters the loaded friends. Tapping a friend resolves
 * a display name and opens GiftConfirmActivity with the giver's account and role.
 */
package com.tencent.friend.select;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.common.log.Logger2;
import com.tencent.container.page.activity.LolActivity;
import com.tencent.friend.R;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.mlol.friend.api.IFriendDataService;
import com.tencent.mlol.friend.api.entity.FriendEntity;
import com.tencent.mlol.mall.common.MallCommon;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.profile.user.UserInfoProvider;
import com.tencent.profile.user.entity.User;
import com.tencent.qt.qtl.AreaManager;
import com.tencent.qt.qtl.account.AccountManager;
import com.tencent.qt.qtl.activity.mall.GiftConfirmActivity;
import com.tencent.qt.qtl.activity.mall.data.LolMallUserInfo;
import com.tencent.qt.qtl.game_role.GameRoleHelper;
import com.tencent.qt.qtl.game_role.GameRoleSelector;
import com.tencent.qt.qtl.game_role.LoadingDialogs;
import com.tencent.qtl.module_account.account.data.AccountData;
import com.tencent.qtl.module_account.game_role.data.GameRoleAccountData;
import com.tencent.qtl.module_account.game_role.data.MainRoleInfo;
import com.tencent.qtl.module_account.game_role.data.RoleSelectResult;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegamex.components.dialog.QTProgressDialog;
import com.tencent.wegamex.components.refreshlayout.WGSmartRefreshLayout;
import com.tencent.wegamex.components.search.SearchBarView;
import com.tencent.wegamex.service.ServiceLocator;
import com.tencent.wglogin.authsuite.AuthSuite;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public class GiftFriendSelectActivity extends LolActivity {

    @Override
    protected int getNavigationBarLayoutId() {
        return R.layout.layout_gift_select_friend_navigation_bar;
    }

    /**
     * Broadcast action that closes this screen, sent by any component that registers nothing more
     * than this action string.
     */
    public static final String FINISH = "GiftFriendSelectActivity_finish";
    private GiftFriendListAdapter adapter;

    private WGSmartRefreshLayout refreshLayout;
    private ListView friendListView;

    private TextView titleView;
    private TextView emptyStateView;
    /**
     * Role whose area and scene drive the title, the friend query and the refresh. It is null
     * while no verified role is chosen, and then refreshes load nothing.
     */
    MainRoleInfo mainRoleInfo;
    /**
     * Giver account and role passed to the gift confirmation; rebuilt whenever mainRoleInfo
     * changes.
     */
    private GameRoleAccountData accountRoleData = null;
    private Handler timeoutHandler;
    private BroadcastReceiver finishReceiver;

    private QTProgressDialog progressDialog;
    private String gameId;
    private String recommendInfo;
    private String fromSource;
    private String reportInfo;

    /**
     * Does nothing when the context is null. When NetworkUtils.isConnected() is false, a toast is shown
     * instead of opening the screen.
     */
    public static void launch(Context context, String id, String recInfo) {
        // The only extras set are "gId" (goods id) and "repInfo". selectFriend reads them back
        // later. NEW_TASK is added so a non-activity context can start the screen.
        if (context == null) {
            return;
        }

        if (!NetworkUtils.isConnected()) {
            ToastUtil.show("网络异常，请检查网络！");
            return;
        }
        String eventId =  "MALL_GIFT_FRIEND";
        MtaHelper.traceEvent(eventId);
        Intent intent = new Intent(context, GiftFriendSelectActivity.class);
        intent.putExtra("gId", id);
        intent.putExtra("repInfo", recInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // "from" and "reportInfo" are not set by launch, so they default to empty unless another
        // caller supplies them.
        fromSource = getParam("from", "");
        reportInfo = getParam("reportInfo", "");

        refreshLayout = findViewById(R.id.refreshLayout);
        friendListView = findViewById(R.id.friend_list);

        refreshLayout.setEnableRefresh(true);
        // Pulling down triggers onRefresh. A refresh without network only stops the spinner and
        // shows a toast.
        refreshLayout.setEnableLoadMore(true);

        adapter = new GiftFriendListAdapter();
        friendListView.setOnTouchListener(this::onTouchFriendList);
        friendListView.setAdapter(adapter);
        adapter.setFriendClickListener(this::onFriendSelected);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (NetworkUtils.isConnected()) {
                    if (mainRoleInfo != null) {
                        // When no role is selected, nothing is loaded and finishRefresh is never
                        // called here.
                        loadGameFriends(mainRoleInfo.getScene());
                    }
                } else {
                    refreshLayout.finishRefresh();
                    ToastUtil.show("网络异常，请检查网络！");
                }
            }
        });

        SearchBarView searchBarView = ((SearchBarView) findViewById(R.id.search));
        // Every change of the search text refilters the loaded list through searchFriends.
        searchBarView.setTextChangeObserver(this::onSearchTextChanged);
        searchBarView.getETInput().clearFocus();
        KeyboardUtils.hideSoftInput(this);

        View emptyView = findViewById(R.id.empty);
        emptyStateView = emptyView.findViewById(R.id.empty_state_view);
        // Default empty-state text. searchFriends replaces it after an empty search, and
        // onGameFriendsLoaded restores it.
        emptyStateView.setText("当前大区暂无好友");
        if (friendListView != null) {
            friendListView.setEmptyView(emptyView);
        }

        enableBackBarButton();

        titleView = (TextView) getTitleView().findView(R.id.nav_title);
        titleView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                Logger2.info(TAG, "click title");
                showTopSwitchAccountRole();
            }
        });
        titleView.setTextColor(getResources().getColor(R.color.white));
        // Registration for the TopicSubscribe methods below. onDestroy undoes it along with the
        // receiver.
        EventCenter.getInstance().register(this);
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        registerReceiver(finishReceiver, new IntentFilter(FINISH));

        // Must run last, because it uses adapter, titleView and refreshLayout, all set up above.
        setDefaultRole();
    }

    private boolean onTouchFriendList(View v, MotionEvent event) {
        KeyboardUtils.hideSoftInput(this);
        // Returning false lets the list still scroll and handle clicks after the keyboard is
        // hidden.
        return false;
    }

    private void onFriendSelected(FriendEntity friend) {
        selectFriend(friend);
    }

    private void onSearchTextChanged(CharSequence sequence) {
        searchFriends(sequence);
    }

    /**
     * Picks the main lol role when its account is verified. Otherwise it drops the current role,
     * empties the list and, after one second, taps the title to open the role selector. The
     * delayed tap is skipped if the screen has been destroyed by then.
     */
    private void setDefaultRole() {
        if (isDestroyed()) {
            return;
        }
        MainRoleInfo mainRoleInfoData = GameRoleHelper.getMainRoleInfo("lol");
        GameRoleAccountData mainAccountRoleData = buildAccountRoleData(mainRoleInfoData);
        Logger2.info(TAG, "setDefaultRole mainRoleInfoData:" + mainRoleInfoData + ", mainAccountRoleData:" + mainAccountRoleData);
        if (!isAccountVerified(mainAccountRoleData)) {
            Logger2.info(TAG, "setDefaultRole need verify");
            mainRoleInfo = null;
            accountRoleData = null;
            adapter.setFriends(new ArrayList());
            titleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) {
                        return;
                    }
                    titleView.performClick();
                }
            }, 1000);
        } else {
            mainRoleInfo = mainRoleInfoData;
            accountRoleData = mainAccountRoleData;
            showAreaName(mainRoleInfo);
            refreshLayout.autoRefresh();
        }
    }

    /**
     * True only when the role has an account whose openid maps to a stored account with
     * isVerification() equal to 1; a null role or account yields false.
     */
    private boolean isAccountVerified(GameRoleAccountData mainAccountRoleData) {
        boolean verified = false;
        if (mainAccountRoleData != null && mainAccountRoleData.getAccount() != null) {
            AccountData accountData = AccountManager.INSTANCE.getAccountByOpenid(mainAccountRoleData.getAccount().getOpenid());
            if (accountData != null && accountData.isVerification() == 1) {
                verified = true;
            }
        }
        return verified;
    }

    /**
     * Opens the role selector, preselecting the current role's area and role. With no role it
     * passes area 0 and a null role id. A selection replaces both role fields, clears the list and
     * starts a refresh that loads that role's friends.
     */
    public void showTopSwitchAccountRole() {
        int areaId = 0;
        if (mainRoleInfo != null ) {
            areaId = mainRoleInfo.getAreaId();
        }
        String roleId = null;
        if (mainRoleInfo != null) {
            roleId = mainRoleInfo.getRoleId();
        }
        Logger2.info(TAG, "showTopSwitchAccountRole areaId:" + areaId + ",roleId:" + roleId);
        GameRoleSelector.show(this, "lol", areaId, roleId, null, new GameRoleSelector.Callback() {
            @Override
            public void onSelected(RoleSelectResult result) {
                GameRoleAccountData roleData = buildAccountRoleData(result.getRoleInfo());
                accountRoleData = roleData;
                mainRoleInfo = roleData.getRoleInfo();

                showAreaName(mainRoleInfo);
                Logger2.info(TAG, "showTopSwitchAccountRole accountRoleData:" + accountRoleData + ", roleInfoData:" +  mainRoleInfo);
                adapter.setFriends(new ArrayList());
                refreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Does nothing until a role is selected. After filtering, it scrolls back to the top, or
     * switches the empty-state text to the no-results message.
     */
    private void searchFriends(CharSequence sequence) {
        if (mainRoleInfo != null) {
            adapter.filterFriends(sequence, mainRoleInfo.getScene());
            if (adapter.getCount() > 0) {
                friendListView.setSelection(0);
            } else {
                emptyStateView.setText("无搜索结果");
            }
        }
    }

    /**
     * 在标题上展示当前大区名
     */
    private void showAreaName(MainRoleInfo roleInfoData) {
        if (roleInfoData == null) {
            return;
        }
        // The "%s" format turns a null area name into the text "null" instead of failing.
        String areaName = String.format("%s", roleInfoData.getAreaName());
        titleView.setText(areaName);
    }

    /**
     * Always returns a non-null holder. The account is looked up by the role's uuid, and stays
     * unset when the role is null.
     */
    private GameRoleAccountData buildAccountRoleData(MainRoleInfo roleInfoData) {
        GameRoleAccountData data = new GameRoleAccountData();
        data.setRoleInfo(roleInfoData);
        if(roleInfoData != null){
            data.setAccount(AccountManager.INSTANCE.getAccountByUuid(roleInfoData.getUuid()));
        }
        return data;
    }

    /**
     * Clears its own handler reference before cancelLoading runs, so cancelLoading does not try to
     * remove this runnable again.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            timeoutHandler = null;
            cancelLoading();
            ToastUtil.show("加载大区信息超时，请重试！");
        }
    };
    private int defaultAreaId;

    @Override
    public void onDestroy() {
        progressDialog = null;

        // Stops a pending timeout so it cannot fire on a destroyed screen.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
            timeoutHandler = null;
        }
        EventCenter.getInstance().unregister(this);
        if (finishReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so the failure is logged instead of breaking teardown.
            try {
                unregisterReceiver(finishReceiver);
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
        super.onDestroy();
    }


    public GiftFriendSelectActivity() {
        // Runs at construction, before onCreate, and reads the default area id from the lol area
        // configuration.
        defaultAreaId = AreaManager.getInstance().getAreaConfig("lol").getDefaultAreaId();
    }

    private void selectFriend(FriendEntity friend) {
        // Goods id comes from "gId", falling back to "goodsId". The recommendation info comes from
        // "repInfo". Both are read again on every tap.
        gameId = getParam("gId", "");
        if (TextUtils.isEmpty(gameId)) {
            gameId = getParam("gId", "");
        }
        if (TextUtils.isEmpty(gameId)) {
            gameId = getParam("goodsId", "");
        }
        recommendInfo = getParam("repInfo", "");
        if (TextUtils.isEmpty(recommendInfo)) {
            recommendInfo = getParam("repInfo", "");
        }

        User user = UserInfoProvider.getUser(friend.userId, true, friend.zoneId, false);
        if (user != null) {
            // With a cached profile, the nickname is the first game role name. A cached profile
            // with no game roles makes the tap do nothing.
            if (!user.gameInfoList.isEmpty()) {
                toGift(gameId, friend.uuid, friend.areaId, user.gameInfoList.get(0).roleName, recommendInfo);
            }
        } else {
            // Without a cached profile, it shows a loading dialog and requests the profile. The
            // nickname then comes from the community game_name instead.
            LoadingDialogs.show(this,"用户数据获取中 ...");
            UserInfoProvider.requestUser(new Pair<String, String>(friend.userId, friend.zoneId), new UserInfoProvider.UserCallback() {
                @Override
                public void onUserLoaded(final User user, boolean isSkey) {
                    ThreadManager.getInstance().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (user != null) {
                                toGift(gameId, friend.uuid, friend.areaId, user.communityInfo.game_name, recommendInfo);
                            }
                        }
                    });
                    // Dismissed in the callback right after the gift step is posted to the main
                    // thread, not after toGift finishes.
                    LoadingDialogs.dismiss();
                }
            });
        }
    }

    public void toGift(String gameId, String uuid, String areaId, String nickname, String recommendInfo) {
        Logger2.info(TAG, "toGift id:" + gameId + ", uuid:" + uuid + ",name:" + nickname + ",rec_info:" + recommendInfo + ",friendArea:" + areaId);

        try {
            // The friend's area must be a numeric string; for example, "1" becomes 1. A
            // non-numeric or null value throws, the error is logged, and no confirmation screen
            // opens.
            int friendArea = Integer.parseInt(areaId);

            LolMallUserInfo giverInfo = null;
            // With no selected role, the giver info is null when passed on.
            if (accountRoleData != null) {
                giverInfo = new LolMallUserInfo(MallCommon.INSTANCE.toMallAccount(accountRoleData.getAccount()), accountRoleData.getRoleInfo());
            }

            GiftConfirmActivity.launch(this, giverInfo, gameId, uuid, nickname, friendArea, recommendInfo, fromSource, reportInfo);
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gift_friend_select;
    }


    private void loadGameFriends(String areaScene) {
        SearchBarView searchBarView = ((SearchBarView) findViewById(R.id.search));
        // Captures the search text when the refresh starts, so fresh results are filtered by what
        // was typed then.
        final String filter = searchBarView.getETInput().getText().toString();
        // Cached friends are shown first, with the text current when the callback runs. The pull
        // result then replaces them if it is non-empty.
        ServiceLocator.getService(IFriendDataService.class).getCachedGameFriends(areaScene, friends -> showFriends(new ArrayList<>(friends)));
        ServiceLocator.getService(IFriendDataService.class).pullGameFriend(areaScene, friends -> onGameFriendsLoaded(filter, friends));
    }

    private void onGameFriendsLoaded(String filter, List friends) {
        // An empty or null pull result keeps whatever list is showing, usually the cached one, and
        // only stops the spinner.
        if (CollectionUtils.isEmpty(friends)) {
            refreshLayout.finishRefresh();
            return;
        }
        emptyStateView.setText("当前大区暂无好友");
        adapter.setAllFriends(friends);
        loadFriendUserInfo(friends);
        refreshLayout.finishRefresh();
        if (!TextUtils.isEmpty(filter)) {
            searchFriends(filter);
        }
    }

    private void showFriends(List<FriendEntity> friendEntities) {
        SearchBarView searchBarView = ((SearchBarView) findViewById(R.id.search));

        String filter = searchBarView.getETInput().getText().toString();
        adapter.setAllFriends(friendEntities);
        loadFriendUserInfo(friendEntities);
        refreshLayout.finishRefresh();
        if (!TextUtils.isEmpty(filter)) {
            searchFriends(filter);
        }
    }


    /**
     * Asks UserInfoProvider for every friend's profile in one batch. When any map comes back, it
     * redraws the list on the main thread, so rows bound before the profiles were cached pick up
     * names, genders and avatars.
     */
    private void loadFriendUserInfo(final List<FriendEntity> friendEntities) {
        final List<Pair<String, String>> tempPairs = new ArrayList<>();
        for (FriendEntity friendEntity : friendEntities) {
            tempPairs.add(new Pair(friendEntity.userId, friendEntity.zoneId));
        }
        UserInfoProvider.requestUsers(tempPairs, false, new UserInfoProvider.UsersCallback() {
            @Override
            public void onReceivedData(final Map<Pair<String, String>, User> map, boolean isError) {
                ThreadManager.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (map != null) {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * Safe to call repeatedly: it removes the timeout and dismisses the progress dialog only when
     * they exist, then clears both.
     */
    private void cancelLoading() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
            timeoutHandler = null;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * A change to the account role list reselects the main role and reloads.
     */
    @TopicSubscribe(topic = "Account_Role_List_Update")
    public void onChangeMainRoleEvent() {
        Logger2.info(TAG, "Account_Role_List_Update");
        setDefaultRole();
    }

    @TopicSubscribe(topic = "Game_Main_Role_Change")
    public void onChangeMainRole() {
        Logger2.info(TAG, "onChangeMainRole");
        setDefaultRole();
    }

    @TopicSubscribe(topic = "VerifyAccountOnSwitchAccount")
    public void onVerifyAccount() {
        ThreadManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "onVerifyAccount");
                setDefaultRole();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to AuthSuite as well, so login flows started from this
        // screen receive their results.
        AuthSuite.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
