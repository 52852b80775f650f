package com.tencent.friend.sns;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.tencent.base.route.api.RouteInfo;
import com.tencent.chat.R;
import com.tencent.chat.ChatSessionManager;
import com.tencent.chat.MsgUnreadCounter;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.zone.zoneconfig.ZoneConfigManager;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.lol.redpoints.RedPoint;
import com.tencent.lol.redpoints.manager.RedPointManager;
import com.tencent.mlol.friend.api.IFriendDataService;
import com.tencent.mlol.monitor.MonitorFacade;
import com.tencent.mlol.zonemain.GameTitleBuilder;
import com.tencent.mlol.zonemain.GameTitleViewHolder;
import com.tencent.mlol.zonemain.IZoneMainUiService;
import com.tencent.mlol.zonemain.ZoneTitleConfig;
import com.tencent.mlol.zonemain.ValZoneSwitchView;
import com.tencent.qt.qtl.game_role.GameRoleHelper;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragmentV2;
import com.tencent.wegamex.service.ServiceLocator;
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * @uri valpage://friend_main
 */
@RouteInfo("valpage://friend_main")
public class ChatMainFragment extends SimpleTabFragmentV2 {

    /**
     * Copy of the tabs from the most recent applyUrlParams result, searched by onPostRefresh for
     * defaultTab; when a default_tab URL parameter is present it is not cleared and keeps its
     * previous contents.
     */
    private final List<ModeTabInfo> tabList = new ArrayList<ModeTabInfo>();

    //uri中的的tab_data字段获得的默认的tab
    private String defaultTab;

    /**
     * Value of the is_page parameter; only "1" shows the status bar and back button together.
     */
    private String pageFlag;

    /**
     *是否还需要预拉取好友列表。
     */
    boolean prePullPending = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the page-metric span for this route before any parameters are read.
        MonitorFacade.getPageMetric().startSpanSimple(getActivity(), "valpage://friend_main");
        readTabData();
        pageFlag = getParam("is_page", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent drops the layout_ attributes of the layout's root view.
        View view = inflater.inflate(R.layout.chat_main, null, false);
        return view;
    }

    /**
     *读取tab_data中的默认tab。
     */
    private void readTabData() {
        String s = getParam("tab_data", "");
        if(!TextUtils.isEmpty(s)) {
            try {
                defaultTab = Uri.parse(s).getQueryParameter("default_tab");
            } catch(Exception e) {
                Logger2.printStackTrace(e);
            }
        }
        if(getArguments() != null) {
            getArguments().putString("tab_data", "");
        }
    }

    @Override
    protected void onTabChanged(ModeTabInfo oldTabInfo, ModeTabInfo newTabInfo) {
        super.onTabChanged(oldTabInfo, newTabInfo);
        // A null new tab skips both tracking events; each event carries the tab's title as
        // tabName.
        if(newTabInfo != null) {
            Properties properties = new Properties();
            String tabName = newTabInfo.getTitle();
            properties.put("tabName", tabName);
            MtaHelper.traceEvent("60401", 3040, properties);
            MtaHelper.build("60439").modeId(3040).prop("tabName", tabName).traceEvent();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View iv = view.findViewById(R.id.friend_tab_nav_back_iv);
        // Back finishes the whole hosting activity rather than popping this fragment.
        iv.setOnClickListener(this::onBackClicked);

        View nav_status_bar = view.findViewById(R.id.nav_status_bar);
        View pager_indicator = view.findViewById(R.id.pager_indicator);
        // The status-bar-height margin is applied whether or not the bar ends up visible.
        BarUtils.addMarginTopEqualStatusBarHeight(nav_status_bar);

        // Three layouts: is_page "1" shows bar and back button and pads the indicator 30dp to
        // clear the button; otherwise, if AppConfig2.isValorant(), the bar shows without the
        // button and the padding is left as is; otherwise both are hidden and the padding is reset
        // to 0.
        if(StringUtils.equals("1", pageFlag)){
            nav_status_bar.setVisibility(View.VISIBLE);
            iv.setVisibility(View.VISIBLE);
            pager_indicator.setPadding(ConvertUtils.dp2px(30.0F), 0, 0, 0);
        }else if (AppConfig2.isValorant()) {
            nav_status_bar.setVisibility(View.VISIBLE);
            iv.setVisibility(View.GONE);
        }else {
            nav_status_bar.setVisibility(View.GONE);
            iv.setVisibility(View.GONE);
            pager_indicator.setPadding(ConvertUtils.dp2px(0.0F), 0, 0, 0);
        }
        // The cast requires the session manager's counter to be a MsgUnreadCounter; counts are
        // refreshed on every view creation.
        MsgUnreadCounter unreadCounter = (MsgUnreadCounter) ChatSessionManager.getInstance().getUnreadCounter();
        unreadCounter.refresh();
        if (AppConfig2.isValorant()) {
            bindZoneSwitch(view);
        }
    }

    private void onBackClicked(View view) {
        requireActivity().finish();
    }

    /**
     * Builds the game title holder from the right-side icon list, zone switch and left image, then
     * styles it from the style_config argument JSON; malformed JSON is logged, and a config
     * without a tab bar leaves the title unstyled.
     */
    private void bindZoneSwitch(View view) {
        RecyclerView tabActions = view.findViewById(R.id.friend_tab_right_items);
        ImageView leftImage = view.findViewById(R.id.friend_tab_nav_left_img);

        ValZoneSwitchView zoneSwitch = view.findViewById(R.id.zone_switch_view);
        if (AppConfig2.isValorant()) {
            zoneSwitch.setVisibility(View.VISIBLE);
        }
        GameTitleBuilder valContainer = new GameTitleBuilder(view.getContext())
                .setRightIconContainer(tabActions)
                .setZoneSwitchView(zoneSwitch)
                .setNavLeftButton(leftImage);
        GameTitleViewHolder gameTitleVh = ServiceLocator.getService(IZoneMainUiService.class).getGameTitleVh(valContainer);

        String styleConfig = getArguments().getString("style_config");
        ZoneConfigManager.ZoneConfig.TabInfo tabInfo = null;
        try {
            tabInfo = GsonUtils.fromJson(styleConfig, ZoneConfigManager.ZoneConfig.TabInfo.class);
        } catch (Exception e) {
            Logger2.error(TAG, e);
        }
        if (tabInfo != null && tabInfo.getTabBar() != null) {
            ZoneTitleConfig tabBar = new ZoneTitleConfig(tabInfo.getTabBar());
            tabBar.setStyleEnabled(true);
            tabBar.setImmersive(true);
            gameTitleVh.bind(tabBar);
        }
    }

    /**
     * Maps a key to a URI fragment and returns the index of the first tab whose URI contains it;
     * e.g. "message" with tabs [friend_game, message_list] gives 1, while an empty key, empty
     * list, unknown key or no match gives -1.
     */
    public int findTabIndex(String tabKey, List<ModeTabInfo> tabs) {
        if(TextUtils.isEmpty(tabKey) || tabs.isEmpty()) {
            return -1;
        }
        int targetIndex = -1;
        //根据key设置首屏tab
        switch (tabKey) {
            case "gameFriend":
                targetIndex = indexOfUriContaining("valpage://friend_game", tabs);
                break;
            case "message":
                targetIndex = indexOfUriContaining("valpage://message_list", tabs);
                break;
            case "":
                targetIndex = indexOfUriContaining("valpage://friend_list?tabKey=community", tabs);
                break;
            default:
                //do nothing
        }
        return targetIndex;
    }

    /**
     * Substring match, so a tab URI with extra query parameters still matches; empty URIs are
     * skipped and the first hit wins.
     */
    private int indexOfUriContaining(String uriQuery, List<ModeTabInfo> tabs ) {
        if(!tabs.isEmpty()) {
            for (int i = 0; i < tabs.size(); i++) {
                String uri = tabs.get(i).getUri();
                if (!TextUtils.isEmpty(uri) && uri.contains(uriQuery)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        // The flag makes the pre-pull run once per fragment instance, on first visibility rather
        // than at creation.
        if (prePullPending) {
            ServiceLocator.getService(IFriendDataService.class).prePullSnSFriends();
            prePullPending = false;
        }
    }

    @Override
    protected void onPostRefresh(DataResult<TabConfigRsp> config) {
        super.onPostRefresh(config);
        //更新tab数据。
        readTabData();
        // defaultTab is cleared only once a tab is actually selected, so a key with no matching
        // tab is retried after the next refresh.
        int index = findTabIndex(defaultTab, tabList);
        if(index >= 0) {
            selectTab(index);
            defaultTab = null;
        }
    };
    @Override
    protected TabConfigRsp applyUrlParams(TabConfigRsp rsp) {
        TabConfigRsp result = super.applyUrlParams(rsp);
        // With a default_tab URL parameter present, the superclass result is returned untouched
        // and tabList is not updated.
        String define_tab = getParam("default_tab", "");
        if(!define_tab.isEmpty()) {
            return result;
        }
        tabList.clear();
        if(result != null && !ObjectUtils.isEmpty(result.tabs)) {
            tabList.addAll(result.tabs);
            int targetIndex = -1;
            //判断消息tab是否存在
            boolean msgExist = false;
            // A non-zero unread total on the MessageTotal red point targets the message tab.
            RedPoint messageRedPoint = RedPointManager.getInstance().getRedPoint("MessageTotal");
            if(messageRedPoint != null){
                if(messageRedPoint.getCount() != 0){
                    msgExist = true;
                    targetIndex = findTabIndex("message", result.tabs);
                }
            }
            //判断游戏好友坑是否存在
            boolean gameFriendExist;
            if (AppConfig2.isValorant()) {
                gameFriendExist = GameRoleHelper.getGameRole("agame") != null;
            }else {
                gameFriendExist = (GameRoleHelper.getGameRole("lol") != null ||
                        GameRoleHelper.getGameRole("lgame") != null);
            }
            // With no unread messages and no game role, the message tab is targeted too; with a
            // game role and zero unread, targetIndex stays -1 and no tab's default flag is
            // changed.
            if(!msgExist && !gameFriendExist){
                targetIndex = findTabIndex("message", result.tabs);
            }
            if(targetIndex >= 0){
                // Sets the default flag on the target tab only and clears it on every other
                // non-null tab.
                if(result.tabs != null && result.tabs.size() > targetIndex) {
                    for (int i = 0, len = result.tabs.size(); i < len; i++) {
                        ModeTabInfo info = result.tabs.get(i);
                        if(info != null) {
                            info.setDefaultTab(i==targetIndex);
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregister(this);
    }

    @Override
    protected String getConfigKey() {
        // Config key this page supplies to the tab superclass.
        return "message_contact_tab";
    }
}
