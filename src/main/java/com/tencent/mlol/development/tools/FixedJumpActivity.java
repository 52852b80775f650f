/*
 * Builds a debug screen that lists fixed navigation entries under collapsible headers, each
 * routing to a hard-coded link when tapped. onCreate registers the two item types with the shared
 * LegoItemFactory, adds groups and their child entries to a LegoAdapter in display order, and
 * attaches the adapter to the RecyclerView last. JumpGroupItem flips its folded flag and publishes
 * an adapter refresh event. JumpItem sends http links through a web-page route and passes every
 * other link straight to ActivityRouteManager.
 */
package com.tencent.mlol.development.tools;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.container.page.activity.LolActivity;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.lego.factory.LegoItemFactory;
import com.tencent.lego.adapter.core.LegoItem;
import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.lego.adapter.core.LegoAdapter;

import java.net.URLEncoder;
import java.util.List;

/**
 * The layout returned by getLayoutId must contain a RecyclerView with id recyclerView, which
 * onCreate looks up and casts.
 */
public class FixedJumpActivity extends LolActivity {

    private RecyclerView recyclerView;

    private LegoAdapter adapter;

    /**
     * Filled in onCreate by parsing the JSON array cached under "jump_intents". Because the raw
     * List.class is passed, Gson decides the element types.
     */
    private List<String> jumpIntents;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_development_fixed_jump;
    }

    @Override
    protected void initTitle(){
        super.initTitle();
        setTitle("固定跳转入口");
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        enableBackBarButton();

        // Both item classes are registered with the shared factory before any item is created or
        // the adapter is attached.
        LegoItemFactory.getInstance().register(JumpGroupItem.class);
        LegoItemFactory.getInstance().register(JumpItem.class);

        // The cache lookup defaults to "[]", so with nothing stored the list parses to empty
        // rather than null.
        jumpIntents = GsonUtils.fromJson((String) CacheManager.getInstance().get("jump_intents", "[]"), List.class);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Groups are added with addGroup and entries with addChild, so each entry appears under
        // the group passed as its parent, in the order added.
        adapter = new LegoAdapter(this, recyclerView, 1);
        JumpGroupItem groupCreate = new JumpGroupItem(this, "编创SDK");
        adapter.addGroup(groupCreate);
        JumpItem item1 = new JumpItem(this,
                "创编作者认证",
                "valpage://rn_page?bundle=AuthorCertificationMain&launchMode=singleTask&title=英雄联盟官方创作者服务中心");
        adapter.addChild(groupCreate, item1);
        // The uri query value is stored already percent-encoded and reaches the router unchanged,
        // because JumpItem re-encodes only links starting with http.
        JumpItem item2 = new JumpItem(this,
                "创编首页",
                "valaction://check_phone_num?uri=valCreate%3A%2F%2FopenHome%3Ftest%3D111%26test2%3Dabc%26json%3D%257B%2522gameid%2522%253A%25223%2522%252C%2522pictype%2522%253A%25220%2522%252C%2522serial_id%2522%253A%2522aaaaa%253Dbbbb%2522%257D");
        adapter.addChild(groupCreate, item2);
        JumpItem item3 = new JumpItem(this,
                "创编专辑",
                "valCreate://openAlbumPicker");
        adapter.addChild(groupCreate, item3);
        JumpItem item4 = new JumpItem(this,
                "创编精彩时刻",
                "valCreate://openMomentPicker");
        adapter.addChild(groupCreate, item4);

        JumpGroupItem groupAccountChange = new JumpGroupItem(this, "账号&角色切换");
        adapter.addGroup(groupAccountChange);
        JumpItem item5 = new JumpItem(this,
                "账号切换",
                "https://activity.example/act/a20210618shovel/index-z.html?exchangeType=1");
        adapter.addChild(groupAccountChange, item5);
        JumpItem item6 = new JumpItem(this,
                "角色切换",
                "https://activity.example/act/a20210618shovel/index-z.html?exchangeType=2&gameId=lol");
        adapter.addChild(groupAccountChange, item6);

        JumpGroupItem groupUndefined = new JumpGroupItem(this, "游戏功能");
        adapter.addGroup(groupUndefined);

        JumpItem rankFriendItem = new JumpItem(this, "JK好友排行", "valpage://jgame/friend_rank");
        adapter.addChild(groupUndefined, rankFriendItem);

        JumpItem hero = new JumpItem(this, "LOL英雄详情", "valpage://datastation/lol/hero/detail?id=114&areaId=1&uuid=27bfe85c-f275-4fb3-8c99-7643d1326713&configKey=lol_hero_detail_android");
        adapter.addChild(groupUndefined, hero);

        JumpItem recruitmentItem = new JumpItem(this, "EGame招聘中心", "valpage://egame_recruitment");
        adapter.addChild(groupUndefined, recruitmentItem);

        JumpGroupItem group = new JumpGroupItem(this, "其他");
        adapter.addGroup(group);

        JumpItem chartBubble = new JumpItem(this, "聊天气泡领取", "valpage://test_dress_up");
        adapter.addChild(group, chartBubble);

        JumpItem music = new JumpItem(this, "音乐播放", "valpage://test_music_entrance");
        adapter.addChild(group, music);

        //手游开黑悬浮球测试入口
        JumpItem mobileGameFloatingItem = new JumpItem(this, "手游开黑悬浮球", "valpage://test_floating");
        adapter.addChild(group, mobileGameFloatingItem);

        //游戏中心列表
        JumpItem gameCenterList = new JumpItem(this, "游戏中心", "valpage://game_center_list");
        adapter.addChild(group, gameCenterList);

        JumpItem rnTest = new JumpItem(this, "RN调试", "valpage://rn_debug");
        adapter.addChild(group, rnTest);

        JumpItem biliAuth = new JumpItem(this, "B站鉴权", "valpage://auth_bilibili");
        adapter.addChild(group, biliAuth);

        JumpItem huyaAuth = new JumpItem(this, "虎牙授权", "valpage://auth_huya");
        adapter.addChild(group, huyaAuth);

        JumpItem douYuAuth = new JumpItem(this, "斗鱼授权", "valpage://auth_douyu");
        adapter.addChild(group, douYuAuth);

        JumpItem kuaiShouAuth = new JumpItem(this, "快手鉴权", "valpage://auth_kuaishou");
        adapter.addChild(group, kuaiShouAuth);

        JumpItem douYinAuth = new JumpItem(this, "抖音鉴权", "valpage://auth_douyin");
        adapter.addChild(group, douYinAuth);

        //商城入口
        JumpItem mallItem = new JumpItem(this, "商城入口", "valpage://rn_page?bundle=MobileStoreMain");
        adapter.addChild(group, mallItem);

        JumpItem downLoadTest = new JumpItem(this, "下载测试", "valpage://test_download");
        adapter.addChild(group, downLoadTest);
        JumpItem dynamicUiSetting = new JumpItem(this, "动态ui调试设置", "valpage://dynamic_ui_debug");
        adapter.addChild(group, dynamicUiSetting);

        JumpItem valAITestItem = new JumpItem(this, "掌瓦战绩AI", "valpage://val_ai_test");
        adapter.addChild(group, valAITestItem);

        // The adapter is set only after every group and child is added, so the list binds its
        // first time with the full tree in place.
        recyclerView.setAdapter(adapter);
    }

    /**
     * Child row that shows its title in tv_intent and routes its url on tap. Both values are fixed
     * at construction.
     */
    public static class JumpItem extends LegoItem {

        private String title;
        private String url;

        public JumpItem(Context context, String title, String url) {
            super(context);
            this.title = title;
            this.url = url;
        }

        @Override
        public void onBindViewHolder(LegoViewHolder holder, int i) {
            TextView textView = holder.getView(R.id.tv_intent);
            textView.setText(title);
        }

        @Override
        public int getLayoutId() {
            return R.layout.legoitem_fixed_jump_item;
        }

        @Override
        public void onClick() {
            if (url.startsWith("https") || url.startsWith("http")) {
                ActivityRouteManager.getInstance().jump(context, "valpage://web?url=" + URLEncoder.encode(url));
            } else if (url.startsWith("valpage://")) {
                ActivityRouteManager.getInstance().jump(context, url);
            } else {
                ActivityRouteManager.getInstance().jump(context, url);
            }
        }
    }

    /**
     * Header row that reuses the tv_intent view id for its title, with its own group layout.
     */
    public static class JumpGroupItem extends LegoItem {

        private String title;

        public JumpGroupItem(Context context, String title) {
            super(context);
            this.title = title;
        }

        @Override
        public void onBindViewHolder(LegoViewHolder holder, int i) {
            TextView textView = holder.getView(R.id.tv_intent);
            textView.setText(title);
        }

        @Override
        public int getLayoutId() {
            return R.layout.legoitem_fixed_jump_group;
        }

        @Override
        public void onClick() {
            // The fold state is changed before the event is published, so the refresh that follows
            // binds with the new state.
            boolean isFold = isFolded();
            setFolded(!isFold);
            publishEvent("Event_Adapter_NotifyDataSetChanged", null);
        }
    }
}
