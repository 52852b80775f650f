/*
 * Shows a pull-to-refresh list of social friends for the scene given in the fragment arguments.
 * When the view is built, rows come first from a per-user, per-scene local cache; then
 * SnsFriendApi is called on a worker thread with the cached version, and the added and removed
 * users in the reply are merged into the cached list. The merged list is saved with the new
 * version, sorted by entity timestamp and handed to the adapter on the main thread, while
 * UserInfoProvider fills in profiles and triggers a rebind. EventCenter topics let rows drop
 * themselves after an unfollow and let the tips header close; the subscription runs from onCreate
 * to onDestroy.
 */
package com.tencent.friend.sns;

import com.tencent.lego.factory.LegoItemFactory;

import com.tencent.lego.adapter.core.LegoItem;

import com.tencent.lego.adapter.core.LegoViewHolder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.donkingliang.labels.LabelsView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.base.route.api.RouteInfo;
import com.tencent.mlol.sns.UserRoute;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppContext;
import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.container.protocol.BaseProtocol.ProtocolCallback;
import com.tencent.container.refresh.Refreshable;
import com.tencent.friend.R;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.lego.adapter.bean.BaseBeanAdapter;
import com.tencent.lego.adapter.bean.BaseBeanItem;
import com.tencent.lego.adapter.bean.ItemBuilder;
import com.tencent.mlol.chat.api.ChatSchemes.Chat1v1Schemes;
import com.tencent.mlol.friend.impl.entity.FriendListResult;
import com.tencent.mlol.friend.impl.entity.FriendTabInfo;
import com.tencent.mlol.friend.impl.entity.UserEntity;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.profile.user.UserInfoProvider;
import com.tencent.profile.user.entity.CommunityInfo;
import com.tencent.profile.user.entity.GameInfo;
import com.tencent.profile.user.entity.User;
import com.tencent.qt.qtl.follow.helper.FollowProviderHelper;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegamex.components.refreshlayout.WGSmartRefreshLayout;
import com.tencent.wgx.utils.ViewStyler;
import com.tencent.wgx.utils.dialog.DialogUtil;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Pair;

/**
 * Opened through the route in the annotation. The "scene" and "emptyText" arguments choose which
 * list is shown and what the empty view says.
 */
@RouteInfo("valpage://friend_community")
public class SnSFriendFragment extends FragmentEx implements Refreshable {

    /**
     * Used in both cache keys, in the API request and to drop replies that belong to another
     * scene.
     */
    private String scene;
    private String emptyText;
    private LinearLayout emptyView;
    private TextView emptyDesc;
    /**
     * refreshEmptyState hides this button every time it runs.
     */
    private TextView emptyLoadButton;
    private RecyclerView recyclerView;
    private WGSmartRefreshLayout refreshLayout;
    private BaseBeanAdapter adapter;

    /**
     * Version sent to the server with each pull; empty asks for the whole list, anything else asks
     * for changes since that version. pullFriends writes it from the worker thread and sets it to
     * the reply's version after a success.
     */
    private String cacheVersion = "";
    /**
     * Kept across view recreation so the layout is inflated once, but initViews still runs on
     * every onCreateView and builds a fresh adapter.
     */
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            scene = getArguments().getString("scene");
            emptyText = getArguments().getString("emptyText");
        }
        // Needed so the @TopicSubscribe methods below receive "Remove_Friend" and
        // "Remove_Friend_Tips".
        EventCenter.getInstance().register(this);

        // Registers the row types with the shared factory; FriendItem beans become FriendViewItem
        // rows through FriendItemBuilder when added to the adapter.
        LegoItemFactory.getInstance().register(FriendTipsHeader.class);
        LegoItemFactory.getInstance().register(FriendItem.class, new FriendItemBuilder());
    }

    /**
     * Counts only body items, so the tips header alone still leaves the empty view showing.
     */
    public void refreshEmptyState() {

        emptyLoadButton.setVisibility(View.GONE);

        if (adapter.getBodyItems().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sns_friend, container, false);
        }

        initViews(rootView);
        return rootView;
    }

    /**
     * Rebuilds rows from the list stored under the same key pullFriends saves to, and returns an
     * empty list, not null, when nothing is cached.
     */
    private List<FriendItem> loadCachedFriends() {

        // Must match the cacheKey built in pullFriends, or the rows shown at start-up would not be
        // the list saved by the last pull.
        String cacheKey = "sns_friend_" + AppContext.getUserId() + scene;
        List<FriendItem> friendItems = new ArrayList<>();
        List<UserEntity> friendEntity = SnsFriendCache.load(cacheKey);

        if (friendEntity != null && !friendEntity.isEmpty()) {

            for (UserEntity userEntity : friendEntity) {
                User user = UserInfoProvider.getUser(userEntity.uuid, true, false);
                FriendItem friendItem = new FriendItem("", userEntity, scene, user);
                friendItems.add(friendItem);
            }
        }

        return friendItems;
    }


    /**
     * With forceRefresh the version is cleared, so the server sends the full list. Otherwise the
     * stored version is kept only if the cached list for the scene is non-empty, so a version
     * without matching data never leads to a delta being applied to nothing.
     */
    private void pullFriends(boolean forceRefresh) {
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String cacheVersionKey = "sns_friend_cache_version_" + AppContext.getUserId() + scene;
                String cacheKey = "sns_friend_" + AppContext.getUserId() + scene;
                if (forceRefresh) {
                    cacheVersion = "";
                } else {
                    // Example: stored version present but SnsFriendCache returns an empty list, so
                    // cacheVersion falls back to "" and the reply is treated as a full list.
                    cacheVersion = CacheManager.getInstance().get(cacheVersionKey, String.class);
                    if (TextUtils.isEmpty(cacheVersion)) {
                        cacheVersion = "";
                    } else {
                        List<UserEntity> entities = SnsFriendCache.load(cacheKey);
                        if (entities == null || entities.isEmpty()) {
                            cacheVersion = "";
                        }
                    }
                }
                Logger2.log("SnSFriendFragment", "scene>>>" + scene);
                SnsFriendApi.pullSnsFriends(AppContext.getUserId(), AppContext.getUserId(), scene, cacheVersion, new FriendManager.Callback<FriendListResult>() {
                    @Override
                    public void onSuccess(FriendListResult response) {
                        //非法调用
                        if (getActivity() == null ||
                                (getActivity() != null && getActivity().isDestroyed())) {
                            return;
                        }

                        // A reply whose scene differs from this fragment's scene is ignored, so
                        // one tab's data never lands in another.
                        if (!TextUtils.equals(scene, response.scene)) {
                            return;
                        }
                        Logger2.log("SnSFriendFragment", "pullSnSFriends>>>" + scene + "entity.userEntities");
                        // Holds the uuids already in userInfoAll, giving uuid de-duplication for
                        // cached and added users.
                        Set<String> allTags = new HashSet<>();
                        List<UserEntity> userInfoAll = new ArrayList<>();

                        //增量:将之前的数据读出来
                        if (!TextUtils.isEmpty(cacheVersion)) {
                            // Only read when a version was sent; with an empty version the reply
                            // already is the full list and the old cache is not merged in.
                            List<UserEntity> friendEntities = SnsFriendCache.load(cacheKey);
                            if (friendEntities != null) {

                                for (UserEntity userEntity : friendEntities) {
                                    if (!allTags.contains(userEntity.uuid)) {
                                        userInfoAll.add(userEntity);
                                        allTags.add(userEntity.uuid);
                                    }
                                }
                            }
                        }

                        // Added users go after the cached ones, skipping uuids already present.
                        // Example: cache [A, B], added [B, C], removed [A] gives [B, C].
                        if (response.addedUsers != null && !response.addedUsers.isEmpty()) {
                            for (UserEntity userEntity : response.addedUsers) {
                                if (!allTags.contains(userEntity.uuid)) {
                                    userInfoAll.add(userEntity);
                                    allTags.add(userEntity.uuid);
                                }
                            }
                        }

                        // A removed uuid is only acted on if it is present; the inner loop deletes
                        // the first entity with that uuid and breaks at once, so the list is not
                        // walked further after it has changed.
                        if (response.removedUsers != null && !response.removedUsers.isEmpty()) {
                            for (UserEntity userEntity : response.removedUsers) {
                                if (allTags.contains(userEntity.uuid)) {
                                    allTags.remove(userEntity.uuid);

                                    for (UserEntity me : userInfoAll) {
                                        if (me.uuid.equals(userEntity.uuid)) {
                                            userInfoAll.remove(me);
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        //真实的 UserInfo
                        List<FriendItem> friendItems = new ArrayList<>();
                        // Each row starts with whatever User UserInfoProvider.getUser returns now;
                        // fillUserInfo may replace it later.
                        if (!userInfoAll.isEmpty()) {
                            for (UserEntity userEntity : userInfoAll) {
                                User user = UserInfoProvider.getUser(userEntity.uuid, true, false);
                                FriendItem friendItem = new FriendItem("", userEntity, scene, user);
                                friendItems.add(friendItem);

                            }
                        }

                        // Starts the asynchronous profile request; the items in friendItems are
                        // updated in place when it answers.
                        fillUserInfo(friendItems);
                        // The unsorted merged list and the reply version are stored together, so
                        // the next non-forced pull sends a version that matches the saved list.
                        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                SnsFriendCache.save(cacheKey, userInfoAll);
                                CacheManager.getInstance().put(cacheVersionKey, response.version, 4);
                            }
                        });

                        cacheVersion = response.version;
                        // Newest first: subtracting o1 from o2 orders by descending ts, so
                        // entities with ts 5 and 9 end up as 9, then 5.
                        Collections.sort(friendItems, new Comparator<FriendItem>() {
                            @Override
                            public int compare(FriendItem o1, FriendItem o2) {
                                return o2.entity.ts -  o1.entity.ts;
                            }
                        });
                        // Adapter and refresh-layout calls run on the main thread; refreshBeans
                        // replaces the body rows, and both finish calls stop whichever spinner is
                        // showing.
                        ThreadManager.getInstance().getMainExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                adapter.refreshBeans(friendItems);
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                                refreshEmptyState();
                            }
                        });
                    }

                    @Override
                    public void onFail(int retCode, String retMsg, String error) {

                    }
                });
            }
        });
    }


    /**
     * Order matters: cached rows are added and the empty state is set before the network pull, so
     * the list has content while the request is pending.
     */
    private void initViews(View view) {

        emptyView = view.findViewById(R.id.empty_view);
        emptyDesc = view.findViewById(R.id.empty_desc);
        emptyLoadButton = view.findViewById(R.id.empty_load_bth);

        // A blank or missing emptyText argument falls back to the default follow-empty string.
        if (!TextUtils.isEmpty(emptyText)) {
            emptyDesc.setText(emptyText);
        } else {
            emptyDesc.setText(getContext().getString(R.string.follow_empty_tips));
        }

        recyclerView = view.findViewById(R.id.list);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        adapter = new BaseBeanAdapter(getContext());
        //提醒开通好友列表的条目
        if ("v1_===_friends".equals(scene) && !CacheManager.getInstance().get(
                "sns_friend_tips_close_state", false)) {
            // The header is added only for this scene and only while the close flag that
            // FriendTipsHeader stores is unset.
            adapter.addHeaderItem(new FriendTipsHeader(getContext()));
        }

        //加载缓存
        List<FriendItem> friendItemList = loadCachedFriends();
        // Cached rows can hold stale profiles, so they are requested again; the same bean objects
        // go into the adapter, so the later update shows up.
        fillUserInfo(friendItemList);
        adapter.addBeans(friendItemList);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);


        // Only pull-to-refresh is offered; each pull returns the whole list, so load-more stays
        // off.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshEmptyState();

        // 联网拉数据
        pullFriends(false);
    }

    /**
     * A manual pull ignores the stored version and asks for the full list.
     */
    private void onRefresh(RefreshLayout refreshlayout) {
        pullFriends(true);
    }

    /*填充好友个人资料*/
    private void fillUserInfo(final List<FriendItem> items) {

        // Nothing to request for a null or empty list.
        if (ObjectUtils.isEmpty(items)) return;
        // Each request key is the uuid paired with an empty string; the lookup below builds the
        // same pair shape, or map.get would miss.
        List<Pair<String, String>> idPairList = new CopyOnWriteArrayList<>();
        for (FriendItem item : items) {
            idPairList.add(new Pair<>(item.uuid, ""));
        }

        UserInfoProvider.requestUsers(idPairList, false, new UserInfoProvider.UsersCallback() {
            @Override
            public void onReceivedData(final Map<Pair<String, String>, User> map, boolean fromCache) {
                if (map != null) {
                    for (FriendItem item : items) {
                        User friendInfoEntity = map.get(new Pair<String, String>(item.uuid, ""));
                        if (friendInfoEntity != null) {
                            item.user = friendInfoEntity;
                        }
                    }
                }
                // Rebinding has to happen on the main thread; it is skipped when the map is null
                // because no item changed.
                ThreadManager.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (map != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    boolean refreshOnDoubleClick = false;

    /**
     * Always returns false; it only records whether the request came from a double tap on the home
     * tab.
     */
    @Override
    public boolean refresh() {
        if (TextUtils.equals(getParam("home_refresh_type", ""), "double_click_tab")) {
            refreshOnDoubleClick = true;
        }
        return false;
    }

    /**
     * Receives the bean that FriendViewItem publishes after a successful unfollow; removeBean uses
     * that same object, and the empty view is rechecked in case it was the last row.
     */
    @TopicSubscribe(topic = "Remove_Friend")
    public void onRemoveSnsFriend(FriendItem friendItem) {
        adapter.removeBean(friendItem);
        adapter.notifyDataSetChanged();
        refreshEmptyState();
    }


    //关闭提示
    @TopicSubscribe(topic = "Remove_Friend_Tips")
    public void onRemoveSnsFriendTips() {
        // Removes every header, the tips header being the only one this fragment adds.
        adapter.removeAllHeaderItems();
        adapter.notifyDataSetChanged();
    }

    /**
     * Header row inviting the user to enable the friend list; its close icon hides it now and for
     * later visits.
     */
    public static class FriendTipsHeader extends LegoItem {

        public FriendTipsHeader(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_sns_friend_tips;
        }

        @Override
        public void onBindViewHolder(LegoViewHolder holder, int position) {
            holder.findView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the close flag that initViews checks, then publishes the topic so the
                    // fragment drops the header at once.
                    CacheManager.getInstance().put("sns_friend_tips_close_state", true, 2);
                    EventCenter.getInstance().publish("Remove_Friend_Tips");
                }
            });
        }
    }

    /**
     * One friend row: binds avatar, name, icon, level, game labels and relation text, and sets up
     * tap, chat and long-press actions.
     */
    public static class FriendViewItem extends BaseBeanItem<FriendItem> {

        public TextView typeView;

        public ImageView avatarView;
        public TextView nameView; //name
        public TextView levelView;  //等级

        public ImageView vipIcon;
        public Button chatButton; //聊天按钮

        public LabelsView tagsView; //游戏标签列表

        public FriendViewItem(Context context, FriendItem bean) {
            super(context, bean);
        }

        @Override
        public int getLayoutId() {
            return R.layout.listitem_sns_friend_item;
        }

        @Override
        public void onBindViewHolder(LegoViewHolder holder, final int index) {
            super.onBindViewHolder(holder, index);


            // Views are looked up again on every bind, since the holder may be recycled for
            // another bean.
            typeView = (TextView) holder.findView(R.id.tv_friend_type);
            avatarView = (ImageView) holder.findView(R.id.iv_friend_avatar);
            nameView = (TextView) holder.findView(R.id.tv_friend_name);
            levelView = (TextView) holder.findView(R.id.level);
            chatButton = (Button) holder.findView(R.id.btn_chat_or_invite);
            tagsView = (LabelsView) holder.findView(R.id.tab_layout);
            vipIcon = (ImageView) holder.findView(R.id.img_v);
            //进行聊天
            chatButton.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // The tag is set only when the bound bean has a user, so a tap before a
                    // profile is available does nothing.
                    Object tag = v.getTag(R.id.btn_chat_or_invite);
                    if (!(tag instanceof User)) {
                        return;
                    }
                    User userInfo = (User) tag;

                    // This scene opens chat by community uuid alone; other scenes pass the bean's
                    // scene and the first game's scene.
                    if ("v1_===_focus".equals(bean.scene)) {
                        String intent = Chat1v1Schemes.buildUuidChatUrl(userInfo.communityInfo.uuid);
                        ActivityRouteManager.getInstance().jump(context, intent);
                    } else {
                        String gameId = "";
                        // gameId stays empty when the user lists no games.
                        if (!userInfo.gameInfoList.isEmpty()) {
                            GameInfo gameInfo = userInfo.gameInfoList.get(0);
                            gameId = gameInfo.scene;
                        }
                        String intent = Chat1v1Schemes.buildFriendChatUrl(userInfo.communityInfo.uuid, 0, bean.scene, gameId);
                        ActivityRouteManager.getInstance().jump(context, intent);
                    }
                }
            });

            holder.itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // Reads the bean stored on itemView during binding, so the row clicked is the
                    // row bound last.
                    FriendItem item = (FriendItem) v.getTag();
                    Properties properties = new Properties();
                    properties.put("typeName", SnSFriendFragment.getGameNameByScene(item.scene));
                    MtaHelper.traceEvent("60407", 3040, properties);
                    // The user's community intent is preferred; with no user or an empty intent
                    // the profile page is opened by uuid.
                    if (!TextUtils.isEmpty(item.uuid)) {
                        if (item.user != null && item.user.communityInfo != null && !TextUtils.isEmpty(item.user.communityInfo.intent)) {
                            ActivityRouteManager.getInstance().jump(context, item.user.communityInfo.intent);
                        } else {
                            UserRoute.INSTANCE.openUserProfile(context, item.uuid);
                        }
                    }
                }
            });

            //数据绑定
            holder.itemView.setTag(bean);
            // Needs the user's communityInfo; fields are read from it without a null check.
            if (bean.user != null) {
                nameView.setText(bean.user.communityInfo.name);
                nameView.setCompoundDrawables(null, null,
                        null, null);

                //设置 vip 图标
                if (bean.user.communityInfo.vAuthority) {
                    // Verified users get the blue icon when authorVStyle is 1 and the normal one
                    // otherwise; others get a gender icon.
                    if (bean.user.communityInfo.authorVStyle == 1) {
                        vipIcon.setImageResource(R.drawable.v_icon_blue);
                    } else {
                        vipIcon.setImageResource(R.drawable.v_normal);
                    }
                } else {
                    if (bean.user.communityInfo.isBoy()) {
                        vipIcon.setImageResource(R.drawable.user_male);
                    } else {
                        vipIcon.setImageResource(R.drawable.user_female);
                    }
                }

                // A level of 0 hides the view; 12 would read "Lv12".
                if (bean.user.communityInfo.communityLevel != 0) {
                    levelView.setText(String.format("Lv%d", bean.user.communityInfo.communityLevel));
                    levelView.setVisibility(View.VISIBLE);
                } else {
                    levelView.setVisibility(View.GONE);
                }


                ImageLoader3.load(context, CommunityInfo.sGetHeadUrl(
                        bean.user.communityInfo.headUrl, 0,
                        bean.user.communityInfo.timestamp), avatarView, R.drawable.sns_default);

                tagsView.setVisibility(View.VISIBLE);

                // Each game label takes its text and colours from the GameInfo; a null label or
                // entry yields an empty label.
                tagsView.setLabels(bean.user.gameInfoList, new LabelsView.LabelTextProvider<GameInfo>() {
                    @Override
                    public CharSequence getLabelText(TextView label, final int position, GameInfo data) {
                        if (label == null || data == null) {
                            return "";
                        }

                        ViewStyler.setTextColor(label, data.gameColor);
                        ViewStyler.setBackgroundColor(label, data.gameColor, 31);

                        if (data.content != null) {
                            label.setText(data.content);
                        }
                        return data.content;
                    }
                });

                chatButton.setTag(R.id.btn_chat_or_invite, bean.user);
            } else {
                // Placeholder while no profile is loaded; fillUserInfo triggers a rebind once one
                // arrives.
                nameView.setText("");
                avatarView.setImageResource(R.drawable.sns_default);
                tagsView.setVisibility(View.GONE);
            }

            // Shows relation_content when the entity has one and hides the view otherwise.
            if (typeView != null) {
                if (bean.entity != null && !TextUtils.isEmpty(bean.entity.relation_content)) {
                    typeView.setVisibility(View.VISIBLE);
                    typeView.setText(bean.entity.relation_content);
                } else {
                    typeView.setVisibility(View.GONE);
                }
            }

            chatButton.setVisibility(View.VISIBLE);

            // Long press offers a single unfollow choice; on success the row's bean is published
            // on "Remove_Friend" for the fragment to drop. Returning true consumes the long press.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogUtil.showListDialog(context, null, new String[]{"取消关注"}, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Properties properties = new Properties();
                            MtaHelper.traceEvent("60449", 3040, properties);
                            FollowProviderHelper.cancelFollow(bean.uuid, new ProtocolCallback<Integer>() {
                                @Override
                                public void onSuccess(Integer integer, boolean cacheValid) {
                                    ToastUtil.show("取消关注成功");
                                    EventCenter.getInstance().publish("Remove_Friend", bean);
                                }

                                @Override
                                public void onFail(int retCode, String retMsg) {

                                }
                            });
                        }
                    });

                    return true;
                }
            });
        }
    }

    /**
     * Row bean; uuid is copied from the entity, so the entity cannot be null. user is changed in
     * place by fillUserInfo, which is how rows pick up profiles after binding.
     */
    public static class FriendItem {
        String uuid;
        String title;
        String scene;
        UserEntity entity;
        User user;


        public FriendItem(String title, UserEntity entity, String scene, User user) {
            this.title = title;
            this.uuid = entity.uuid;
            this.entity = entity;
            this.scene = scene;
            this.user = user;
        }
    }




    /**
     * Lets LegoItemFactory turn each FriendItem added to the adapter into a FriendViewItem.
     */
    static class FriendItemBuilder implements ItemBuilder<FriendItem> {

        @Override
        public LegoItem build(Context context, final FriendItem param) {
            return createItem(context, param);
        }

        public LegoItem createItem(Context context, FriendItem param) {
            return new FriendViewItem(context, param);
        }

    }


    /**
     * Scans the current user's tabs for this scene; if several match, the last one wins, and "" is
     * returned when none match or no tabs are stored.
     */
    public static String getGameNameByScene(String scene) {
        String gameName = "";
        List<FriendTabInfo> tabTypes = SnsFriendTabs.getTabs(AppContext.getUserId());
        if (tabTypes != null) {
            for (int i = 0; i < tabTypes.size(); i++) {
                if (StringUtils.equals(tabTypes.get(i).scene, scene)) {
                    gameName = tabTypes.get(i).gameName;
                }
            }
        }
        return gameName;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventCenter subscription begun in onCreate so no further topics reach this
        // fragment.
        EventCenter.getInstance().unregister(this);
    }

}
