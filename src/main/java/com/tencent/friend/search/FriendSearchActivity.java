/*
 * Searches the user's friends by name and shows the matches in a list with header rows, then opens
 * a profile or a share route when a row is tapped. onCreate wires up the search bar, the list and
 * the touch listeners, then loads friend data on a background executor. Each text change or Enter
 * press calls performSearch, which filters off the main thread and posts the finished ListItem
 * list back to the main executor for ResultAdapter. The keyword field is shared between the Enter
 * handler and the batch user fetch, and the adapter's keyword drives highlighting when rows are
 * bound. shareMode is read once from the launch intent and switches row taps from opening a
 * profile to routing to share_message.
 */
package com.tencent.friend.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.tencent.base.route.utils.RouteUtils;
import com.tencent.mlol.sns.UserRoute;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppContext;
import com.tencent.container.page.activity.LolActivity;
import com.tencent.framework_room.friend.RoomFriend;
import com.tencent.framework_room.friend.RoomGameFriend;
import com.tencent.friend.FriendComparatHelper;
import com.tencent.friend.FriendGameHolder;
import com.tencent.friend.FriendPlayerHolder;
import com.tencent.friend.FriendViewBinder;
import com.tencent.friend.R;
import com.tencent.friend.sns.FriendManager;
import com.tencent.friend.sns.SnsFriendTabs;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.mlol.friend.impl.entity.FriendTabInfo;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.profile.user.UserInfoProvider;
import com.tencent.profile.user.entity.GameInfo;
import com.tencent.profile.user.entity.User;
import com.tencent.switches.viewmodel.UserSwitchViewModel;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegamex.components.search.SearchBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/*
 * 好友搜索页
 */
public class FriendSearchActivity extends LolActivity {

    /**
     * Created in onCreate before any search can post results; its items list is replaced whole on
     * the main thread.
     */
    private ResultAdapter adapter;
    private ListView resultList;
    private SearchBarView searchBar;
    private View emptyView;
    private UserSwitchViewModel userSwitchViewModel;
    /**
     * Read from ONE_SHARE_KEY in onCreate and never changed afterwards, so the tap mode is fixed
     * for the life of the page.
     */
    private boolean shareMode;
    private TextView playerSearchText;
    private RelativeLayout playerSearchLayout;
    /**
     * Set only by an Enter press, not by ordinary typing; loadFriendData's callback reruns the
     * search with it once missing users arrive.
     */
    private String keyword = "";
    /**
     * Both icons get explicit bounds in initDrawables because setCompoundDrawables draws with the
     * drawable's own bounds and would otherwise show nothing.
     */
    private Drawable onlineIcon;
    private Drawable offlineIcon;
    public static final String ONE_SHARE_KEY = "ONE_SHARE_KEY";

    /**
     * The boolean goes under ONE_SHARE_KEY and becomes shareMode in onCreate; a launch without the
     * extra defaults to false.
     */
    public static void launch(Context context, boolean oneShare) {
        Intent intent = new Intent(context, FriendSearchActivity.class);
        intent.putExtra(ONE_SHARE_KEY, oneShare);
        context.startActivity(intent);
    }

    @Override
    protected int getNavigationBarLayoutId() {
        return R.layout.news_search_navigation_bar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_search;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setTitle("好友搜索");
    }

    /**
     * Bounds are set to each icon's intrinsic size so that bindGameView can pass the icons
     * straight to setCompoundDrawables.
     */
    private void initDrawables() {
        onlineIcon = context.getResources().getDrawable(R.drawable.res_state_online);
        offlineIcon = context.getResources().getDrawable(R.drawable.res_state_offline);
        offlineIcon.setBounds(0, 0, offlineIcon.getIntrinsicWidth(), offlineIcon.getIntrinsicHeight());
        onlineIcon.setBounds(0, 0, onlineIcon.getIntrinsicWidth(), onlineIcon.getIntrinsicHeight());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        userSwitchViewModel = getViewModel(UserSwitchViewModel.class);

        initDrawables();
        shareMode = getIntent().getBooleanExtra(ONE_SHARE_KEY, false);
        // The keyboard is hidden before finish so it does not stay open over the previous screen.
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchBar.hideKeyboard();
                finish();
            }
        });
        searchBar = findViewById(R.id.searchBar);
        // performSearch also hides both views for empty text, so clearing the field leaves neither
        // the list nor the empty view showing.
        searchBar.setTextChangeObserver(new SearchBarView.TextChangeObserver() {
            @Override
            public void onTextChange(CharSequence s) {
                performSearch(s);
                if (s.toString().isEmpty()) {
                    resultList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
        searchBar.getETInput().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Reacting only on ACTION_UP runs one search per Enter press rather than one each
                // for the down and up events; returning true stops the EditText from handling
                // Enter itself.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    // Stored so that a batch user fetch that finishes later can repeat this
                    // search.
                    keyword = searchBar.getETInput().getText().toString();
                    performSearch(searchBar.getETInput().getText().toString());
                    return true;
                }
                return false;
            }
        });

        emptyView = findViewById(android.R.id.empty);
        playerSearchText = findViewById(R.id.search_player_text);
        playerSearchLayout = findViewById(R.id.player_search);
        playerSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPlayerSearch();
                MtaHelper.traceEvent("60433", 3040);
            }
        });
        resultList = findViewById(R.id.lv_search_result);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows hold null data, so the branches below test the data type before
                // using it.
                final ListItem item = adapter.getItemAt(position);
                if (!shareMode) {
                    searchBar.hideKeyboard();
                    // A game friend opens its game profile using the scene of the first game
                    // entry; the tap does nothing if the user is not loaded or has no game
                    // entries.
                    if (item.data instanceof RoomGameFriend) {
                        RoomGameFriend roomGameFriend = (RoomGameFriend) item.data;
                        User user = UserInfoProvider.getUser(roomGameFriend.uuid, true, roomGameFriend.region, false);
                        if (user == null || user.gameInfoList.isEmpty()) {
                            return;
                        }
                        RouteUtils.openGameProfile(FriendSearchActivity.this, roomGameFriend.uuid, user.gameInfoList.get(0).scene);
                    } else if (item.data instanceof RoomFriend) {
                        RoomFriend roomFriend = (RoomFriend) item.data;
                        UserRoute.INSTANCE.openUserProfile(FriendSearchActivity.this, roomFriend.uuid);
                    }
                } else {
                    // Group headers carry no friend to share
                    if (item.data == null) {
                        return;
                    }
                    String uuid;
                    if (item.data instanceof RoomFriend) {
                        uuid = ((RoomFriend) item.data).uuid;
                    } else {
                        uuid = ((RoomGameFriend) item.data).uuid;
                    }
                    Map<String, String> params = new HashMap<>();
                    // The share route gets the source flag "1" and the chosen uuid; finish then
                    // closes the search so the share page is what remains.
                    params.put("from", "1");
                    params.put("uuid", uuid);
                    RouteUtils.open(context, "share_message", params);
                    finish();
                }
            }
        });
        adapter = new ResultAdapter();
        resultList.setAdapter(adapter);
        // The same listener on the list, the empty view and the content root hides the keyboard on
        // any touch; it returns false so scrolling and clicks still go through.
        resultList.setOnTouchListener(touchListener);
        emptyView.setOnTouchListener(touchListener);
        getContentView().setOnTouchListener(touchListener);

        // The input takes focus on open, and the list stays hidden until the first search that has
        // text.
        searchBar.getETInput().requestFocus();
        resultList.setVisibility(View.GONE);

        // Paired with the unregister in onDestroy.
        EventCenter.getInstance().register(this);

        // loadFriendData looks up every friend in the user provider, so it runs on a background
        // executor rather than during onCreate on the main thread.
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                loadFriendData();
            }
        });
    }

    /**
     * Request code passed when the player search is launched for a result.
     */
    public static final int REQUEST_CODE_PLAYER_SEARCH = 9;

    private void launchPlayerSearch() {
        // The player search opens with the current input as its query, under a fixed game name
        // string.
        PlayerSearchActivity.launch4Result(this, "英雄联盟", searchBar.getETInput().getText().toString(), REQUEST_CODE_PLAYER_SEARCH);
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            searchBar.hideKeyboard();
            return false;
        }
    };

    /**
     * Collects a (uuid, region) pair for each friend whose User is not yet available, with "" as
     * the region for plain friends, and asks for all of them in one batch. For example, with three
     * friends of whom one is missing, one pair is requested. When the batch arrives the search is
     * rerun so that names missing on the first pass can match.
     */
    private void loadFriendData() {
        List<RoomGameFriend> gameFriendList = new ArrayList<>();
        List<RoomFriend> friendList = FriendManager.getInstance().getFriendList();
        List<Pair<String, String>> requests = new ArrayList<>();
        if (!friendList.isEmpty()) {
            for (int i = 0; i < friendList.size(); i++) {
                User user = UserInfoProvider.getUser(friendList.get(i).uuid, true, false);
                if (user == null) {
                    requests.add(new Pair<>(friendList.get(i).uuid, ""));
                }
            }
        }
        // Game friends add their own region as the second element of the pair, unlike plain
        // friends.
        if (!gameFriendList.isEmpty()) {
            for (int i = 0; i < gameFriendList.size(); i++) {
                User user = UserInfoProvider.getUser(gameFriendList.get(i).uuid, true, false);
                if (user == null) {
                    requests.add(new Pair<>(gameFriendList.get(i).uuid, gameFriendList.get(i).region));
                }
            }
        }
        // 批量拉取数据
        UserInfoProvider.requestUsers(requests, false, new UserInfoProvider.UsersCallback() {
            @Override
            public void onReceivedData(Map<Pair<String, String>, User> users, boolean b) {
                // The callback's thread is not fixed here, so it moves to the main executor before
                // performSearch touches any views.
                ThreadManager.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The rerun needs a non-empty keyword, which only an Enter press sets, so
                        // a query that was typed but never submitted is not repeated.
                        if (users != null && !TextUtils.isEmpty(keyword)) {
                            performSearch(keyword);
                        }
                    }
                });
            }
        });
    }

    /**
     * Steps: trace the event, update the player search label, and reset on empty text; otherwise
     * filter on a background thread and apply the result on the main thread. Overlapping searches
     * each post their own results, so the one that finishes last is the one shown.
     */
    private void performSearch(final CharSequence text) {
        MtaHelper.traceEvent("60435", 3040);
        // The label is updated before the empty check, so an empty query still shows the label
        // prefix with nothing after it.
        playerSearchText.setText(String.format("查找召唤师：%s", text));
        if (TextUtils.isEmpty(text)) {
            emptyView.setVisibility(View.GONE);
            resultList.setVisibility(View.GONE);
            adapter.keyword = "";
            adapter.notifyDataSetChanged();
            return;
        }
        // The list is shown before the results arrive, so the old items stay visible until the new
        // ones replace them.
        resultList.setVisibility(View.VISIBLE);
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Game friends are found first because buildResultItems lists them first and
                // checks later friends for duplicates against the items already added.
                final ArrayList<RoomGameFriend> players = searchPlayers(text);
                final ArrayList<RoomFriend> friends = searchFriends(text);
                final List<ListItem> items = buildResultItems(players, friends);
                ThreadManager.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        adapter.items = items;
                        adapter.keyword = text.toString();
                        adapter.notifyDataSetChanged();
                        // The empty view depends only on the match counts; header rows are not
                        // counted.
                        if (players.size() + friends.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            resultList.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            resultList.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the rows as type 0 headers, type 1 game friends and type 2 friends. Each game
     * friend's gameCell is overwritten with the resolved group name, and a header is added
     * whenever that name differs from the previous one. Groups A, A, B therefore give header A,
     * item, item, header B, item, so grouping depends on the sort order from searchPlayers. All
     * friends go under one fixed header.
     */
    private List<ListItem> buildResultItems(ArrayList<RoomGameFriend> gameFriends, ArrayList<RoomFriend> playerList) {
        List<ListItem> result = new ArrayList<>();
        List<FriendTabInfo> tabInfos = SnsFriendTabs.getTabs(AppContext.getUuid());

        if (!gameFriends.isEmpty()) {
            String lastGroup = "";
            for (int i = 0; i < gameFriends.size(); i++) {
                // Passing an empty scene makes the lookup match on gameId only.
                gameFriends.get(i).gameCell = getGroupNameBySceneORGameCell("", gameFriends.get(i).gameCell, tabInfos);
                if (!TextUtils.equals(lastGroup, gameFriends.get(i).gameCell)) {
                    lastGroup = gameFriends.get(i).gameCell;
                    result.add(new ListItem(0, lastGroup, null));
                }
                result.add(new ListItem(1, gameFriends.get(i).gameCell, gameFriends.get(i)));
            }
        }

        if (!playerList.isEmpty()) {
            result.add(new ListItem(0, "盟友", null));
            String lastGroup = "";
            for (int i = 0; i < playerList.size(); i++) {
                RoomFriend roomFriend = playerList.get(i);
                // Skips a friend whose uuid already belongs to an earlier item with RoomFriend
                // data, so a uuid listed twice appears once.
                if (containsFriend(result, roomFriend)) {
                    continue;
                }
                // Friends are resolved by scene only, because the gameCell argument is empty.
                roomFriend.groupName = getGroupNameBySceneORGameCell(roomFriend.scene, "", tabInfos);
                if (!TextUtils.equals(lastGroup, roomFriend.groupName)) {
                    lastGroup = roomFriend.groupName;
                }
                result.add(new ListItem(2, roomFriend.groupName, roomFriend));
            }
        }
        return result;
    }

    /**
     * A linear scan over every row so far, so checking n friends costs on the order of n squared
     * comparisons.
     */
    private boolean containsFriend(List<ListItem> result, RoomFriend roomFriend) {
        boolean find = false;
        for (int i = 0; i < result.size(); i++) {
            ListItem item = result.get(i);
            if (item.data instanceof RoomFriend) {
                if (StringUtils.equals(((RoomFriend) item.data).uuid, roomFriend.uuid)) {
                    find = true;
                    break;
                }
            }
        }
        return find;
    }

    /**
     * Walks the tabs in order and returns the gameName of the first tab whose scene or gameId
     * equals the matching non-empty argument; the scene is checked before the gameId within each
     * tab. For example, scene "" and gameCell "x" with one tab {gameId "x", gameName "N"} gives
     * "N". It returns "" when there are no tabs or nothing matches.
     */
    public String getGroupNameBySceneORGameCell(final String scene, final String gameCell, final List<FriendTabInfo> tabInfos) {
        if (tabInfos == null || tabInfos.isEmpty()) {
            return "";
        }
        for (FriendTabInfo tab : tabInfos) {
            if (!TextUtils.isEmpty(scene)) {
                if (TextUtils.equals(scene, tab.scene)) {
                    return tab.gameName;
                }
            }
            if (!TextUtils.isEmpty(gameCell)) {
                if (TextUtils.equals(gameCell, tab.gameId)) {
                    return tab.gameName;
                }
            }
        }
        return "";
    }

    /**
     * Users that are not loaded yet or have no community name are left out rather than requested;
     * loadFriendData and row binding fetch them. The current user's own uuid is skipped.
     */
    private ArrayList<RoomFriend> searchFriends(final CharSequence text) {
        ArrayList<RoomFriend> result = new ArrayList<>();
        List<RoomFriend> friends = FriendManager.getInstance().getAllFriends();
        for (int i = 0; i < friends.size(); i++) {
            RoomFriend roomFriend = friends.get(i);
            if (roomFriend.uuid.equals(AppContext.getUuid())) {
                continue;
            }
            User user = UserInfoProvider.getUser(roomFriend.uuid, true, false);
            if (user != null && user.communityInfo.name != null) {
                // The first test is case-sensitive; the second upper-cases both sides, so "ab"
                // matches "xAbY".
                if (user.communityInfo.name.contains(text) || user.communityInfo.name.toUpperCase().contains(text.toString().toUpperCase())) {
                    result.add(roomFriend);
                }
            }
        }
        return result;
    }

    private ArrayList<RoomGameFriend> searchPlayers(final CharSequence text) {
        ArrayList<RoomGameFriend> roomGameFriendList = new ArrayList<>();
        List<RoomGameFriend> gameFriends = new ArrayList<>();
        // The label lets a community-name match skip the game-entry check, so one friend is never
        // added twice.
        loopSearch:
        for (int i = 0; i < gameFriends.size(); i++) {
            RoomGameFriend roomGameFriend = gameFriends.get(i);
            if (roomGameFriend.uuid.equals(AppContext.getUuid())) {
                continue;
            }
            User user = UserInfoProvider.getUser(roomGameFriend.uuid, true, roomGameFriend.region, false);
            if (user != null && user.communityInfo.name != null) {
                if (user.communityInfo.name.contains(text) || user.communityInfo.name.toUpperCase().contains(text.toString().toUpperCase())) {
                    roomGameFriendList.add(roomGameFriend);
                    continue loopSearch;
                }
            }
            if (user != null && !user.gameInfoList.isEmpty()) {
                for (int j = 0; j < user.gameInfoList.size(); j++) {
                    GameInfo gameInfo = user.gameInfoList.get(j);
                    // Role and area are joined with "|", so role "Kai" in area "Z1" gives
                    // "Kai|Z1", and a query such as "|z" matches across the join after
                    // upper-casing.
                    final String roleAndArea = String.format("%s|%s", gameInfo.roleName, gameInfo.areaName);
                    if (gameInfo.roleName != null && roleAndArea.contains(text)
                            || gameInfo.roleName != null && roleAndArea.toUpperCase().contains(text.toString().toUpperCase())) {
                        roomGameFriendList.add(roomGameFriend);
                        break;
                    }
                }
            }
        }
        // If the comparator throws, the error is logged and the list is returned in its unsorted
        // order.
        try {
            Collections.sort(roomGameFriendList, new FriendComparatHelper.GameFriendComparator(this));
        } catch (Throwable e) {
            Logger2.logThrowable(e);
        }
        return roomGameFriendList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregister(this);
    }


    /**
     * Caches the title view of a recycled header row so it is not looked up again on each bind.
     */
    static class HeaderHolder {
        TextView headTitle;
    }

    /**
     * keyword is set together with items on the main thread and is read when rows are bound,
     * including inside asynchronous user callbacks.
     */
    class ResultAdapter extends BaseAdapter {

        List<ListItem> items = new ArrayList<>();
        protected String keyword;

        @Override
        public Object getItem(int i) {
            return getItemAt(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public ListItem getItemAt(int i) {
            return items.get(i);
        }

        /**
         * The view type is the ListItem type, 0 to 2, and it must stay below getViewTypeCount for
         * ListView recycling to work.
         */
        @Override
        public int getItemViewType(int i) {
            return items.get(i).type;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        /**
         * Any type other than 1 or 2, that is type 0, is drawn as a header.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final ListItem item = getItemAt(i);
            if (getItemViewType(i) == 2) {
                return bindPlayerView(view, viewGroup, item);
            } else if (getItemViewType(i) == 1) {
                return bindGameView(view, viewGroup, item);
            }
            return bindHeaderView(view, item);
        }

        /**
         * A view recycled for this type already carries a HeaderHolder tag, so only a fresh
         * inflate creates one.
         */
        private View bindHeaderView(View view, ListItem item) {
            HeaderHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.list_player_head_items, null);
                holder = new HeaderHolder();
                holder.headTitle = view.findViewById(R.id.head_title);
                view.setTag(holder);
            }
            holder = (HeaderHolder) view.getTag();
            holder.headTitle.setText(item.title);
            return view;
        }

        /**
         * A friend who is already loaded is bound at once; otherwise the user is requested, and
         * the callback binds the row and highlights it again, because bind resets the name text.
         */
        private View bindPlayerView(View view, ViewGroup viewGroup, ListItem item) {
            View playerItem = FriendViewBinder.createPlayerItem(FriendSearchActivity.this, view, viewGroup);

            final FriendPlayerHolder holder = (FriendPlayerHolder) playerItem.getTag();
            if (item.data instanceof RoomFriend) {
                final RoomFriend roomFriend = (RoomFriend) item.data;
                User user = UserInfoProvider.getUser(roomFriend.uuid, true, false);
                if (user != null) {
                    holder.bind(user);
                } else {
                    UserInfoProvider.requestUser(new Pair<>(roomFriend.uuid, ""), new UserInfoProvider.UserCallback() {
                        @Override
                        public void onUserLoaded(User user, boolean success) {
                            holder.bind(user);
                            FriendViewBinder.highlightKeyword(holder.nameView, holder.nameView.getText().toString(), keyword);
                        }
                    });
                }
                // Friend rows never show the badge, and the highlight is applied after bind so
                // that it works on the bound name.
                holder.badgeView.setVisibility(View.GONE);
                FriendViewBinder.highlightKeyword(holder.nameView, holder.nameView.getText().toString(), keyword);
            }
            // In share mode the select view is hidden on friend rows.
            if (shareMode) {
                holder.selectView.setVisibility(View.GONE);
            }
            return playerItem;
        }

        /**
         * When the user is loaded, the role view is highlighted using the first game entry's role
         * name alone. When the user is fetched later, the callback uses "role|area" instead. The
         * status line shows online or offline text with the matching icon.
         */
        private View bindGameView(View view, ViewGroup viewGroup, ListItem listItem) {
            View gameItemView = FriendViewBinder.createGameItem(FriendSearchActivity.this, view, viewGroup);

            final FriendGameHolder holder = (FriendGameHolder) gameItemView.getTag();
            final RoomGameFriend roomFriend = (RoomGameFriend) listItem.data;
            User user = UserInfoProvider.getUser(roomFriend.uuid, true, roomFriend.region, false);
            if (user != null) {
                holder.bind(user);
                if (!user.gameInfoList.isEmpty()) {
                    String name = String.format("%s", user.gameInfoList.get(0).roleName);
                    FriendViewBinder.highlightKeyword(holder.roleNameView, name, keyword);
                    FriendViewBinder.highlightKeyword(holder.areaView, holder.areaView.getText().toString(), keyword);
                }
                FriendViewBinder.highlightKeyword(holder.nameView, holder.nameView.getText().toString(), keyword);
                FriendViewBinder.highlightKeyword(holder.areaView, holder.areaView.getText().toString(), keyword);
            } else {
                UserInfoProvider.requestUser(new Pair<>(roomFriend.uuid, roomFriend.region), new UserInfoProvider.UserCallback() {
                    @Override
                    public void onUserLoaded(User user, boolean success) {
                        holder.bind(user);
                        if (!user.gameInfoList.isEmpty()) {
                            String name = String.format("%s|%s", user.gameInfoList.get(0).roleName, user.gameInfoList.get(0).areaName);
                            FriendViewBinder.highlightKeyword(holder.roleNameView, name, keyword);
                        }
                        FriendViewBinder.highlightKeyword(holder.nameView, holder.nameView.getText().toString(), keyword);
                        FriendViewBinder.highlightKeyword(holder.areaView, holder.areaView.getText().toString(), keyword);
                    }
                });
            }
            // Both views are set visible on every bind, since a recycled view may come from a row
            // where they were hidden.
            holder.selectView.setVisibility(View.VISIBLE);
            holder.statusView.setVisibility(View.VISIBLE);
            if (roomFriend.online) {
                holder.statusView.setText("游戏在线");
                holder.statusView.setCompoundDrawables(onlineIcon, null, null, null);
            } else {
                holder.statusView.setText("游戏离线");
                holder.statusView.setCompoundDrawables(offlineIcon, null, null, null);
            }
            // In share mode the share check view is hidden on game rows.
            if (shareMode) {
                holder.shareCheckView.setVisibility(View.GONE);
            }
            return gameItemView;
        }


    }

    /**
     * Type 0 is a header whose title is the group name and whose data is null; type 1 holds a
     * RoomGameFriend and type 2 holds a RoomFriend, with the group name as the title.
     */
    private static class ListItem {
        int type;
        String title;
        Object data;

        public ListItem(int type, String title, Object data) {
            this.type = type;
            this.title = title;
            this.data = data;
        }
    }
}
