/*
 * Hosts a short-video page on top of the information tab container, with its own layout and a
 * title bar that has back, share and more buttons. Tab definitions come from a cached repository
 * response when one succeeded, and otherwise from a URL built from route parameters. Either way,
 * placeholders in the tab URLs are filled with the encoded transport and feed data. Event
 * callbacks drive the rest: a selected-video event decides which top button shows, and a
 * full-screen event hides the navigation bar and locks paging. A red-point observer lives from
 * onViewCreated to onDestroyView, and back presses are passed to the current tab's fragment.
 */
package com.tencent.shortvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.base.route.api.RouteInfo;
import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.framework_observer.data.DataObserver;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.handler.BackHandler;
import com.tencent.container.page.activity.title.TitleBarHelper;
import com.tencent.container.page.activity.title.TitleView;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.lol.redpoints.RedPoint;
import com.tencent.lol.redpoints.manager.RedPointManager;
import com.tencent.mlol.zonemain.GameTitleViewHolder;
import com.tencent.mlol.zonemain.IZoneMainUiService;
import com.tencent.mlol.zonemain.GameTitleBuilder;
import com.tencent.common.mvvm.ActionViewModel;
import com.tencent.qt.module_information.data.InformationTabsRsp;
import com.tencent.qt.module_information.data.TabEntity;
import com.tencent.qt.module_information.data.InformationTabsDataSource;
import com.tencent.qt.module_information.view.InformationHomeFragment;
import com.tencent.shortvideo.event.VideoSelectedEvent;
import com.tencent.shortvideo.data.ShortVideoTabsCallback;
import com.tencent.wegamex.service.ServiceLocator;
import com.tencent.wegamex.tabview.normaltab.ScrollableViewPager;
import com.tencent.wgx.utils.ScreenUtils;
import com.tencent.wgx.utils.click.SafeClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 短视频主页
 */
@RouteInfo("valpage://video/immersive")
public class ShortVideoFragment extends InformationHomeFragment implements BackHandler {

    /**
     * Default tab source URL; the first %s gets the URL-encoded transport and the second the raw
     * vid parameter, so transport "x" and vid "123" give ...?transport=x&vid=123.
     */
    private static final String videoTabUrlFormat = "https://" + AppConfig2.host + "/go/mlol_news/" +
            "varcache_video_immersive_tab?transport=%s&vid=%s";

    // 沉浸态，隐藏工具栏
    private ScrollableViewPager viewPager;
    /**
     * Hidden while the page is landscape after a matching full-screen event, and shown again
     * otherwise.
     */
    private View navigationBar;
    /**
     * Unread dot beside the game header; the observer shows it only when the "homeSlideMenu" red
     * point reports -1.
     */
    private View gameHeaderRedPoint;
    /**
     * Holds the "fromFeed" parameter after UTF-8 form encoding, so it can be placed into tab URLs
     * where $FEED_DATA_JSON$ appears.
     */
    private String fromFeed;

    // 视频分享（复用顶部）
    private String shareVideoId;
    /**
     * Shown for non-immersive videos, while moreButton is shown for immersive ones; both stay gone
     * while no video id is set, and both publish the same share-panel topic.
     */
    private View shareButton;
    private View moreButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.info("shortVideo_open_time", "onCreate");
        fromFeed = getParam("fromFeed", "");
        if (!TextUtils.isEmpty(fromFeed)) {
            try {
                // Form encoding makes the text safe inside a query string; for example {"a":1}
                // becomes %7B%22a%22%3A1%7D.
                fromFeed = URLEncoder.encode(fromFeed, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger2.error(e);
            }
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_short_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only layouts that contain nav_status_bar get a top margin equal to the status bar
        // height, which keeps the bar from drawing under the system status bar.
        if (view.findViewById(R.id.nav_status_bar) != null) {
            BarUtils.addMarginTopEqualStatusBarHeight(view.findViewById(R.id.nav_status_bar));
        }

        viewPager = view.findViewById(R.id.pager);
        viewPager.setOffscreenPageLimit(2);     // 左右各预加载2页

        navigationBar = view.findViewById(R.id.navigation_bar);

        // 标题工具条
        TitleView titleBar = new TitleView((ViewGroup) view.findViewById(R.id.nav_bar));
        // Goes through the hosting Activity's onBackPressed instead of finishing directly, so that
        // activity's own back handling applies, such as leaving full-screen or letting a child
        // fragment consume the press.
        TitleBarHelper.setBackButton(titleBar.getLeftButton(), R.drawable.nav_back_white_hard, new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                Context context = v.getContext();
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });

        // 视频分享
        shareButton = titleBar.addRightButton(R.drawable.ic_share_video, new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // Publishes only once a video has been selected; the context check skips clicks
                // that arrive after the fragment is detached.
                if (getContext() != null && !TextUtils.isEmpty(shareVideoId)) {
                    EventCenter.getInstance().publish("show_video_share_panel", shareVideoId);
                }
            }
        });
        shareButton.setPadding(0, 0, 0, 0);
        // Stays hidden until onSelectedVideo receives a non-empty video id.
        shareButton.setVisibility(View.GONE);

        moreButton = titleBar.addRightButton(R.drawable.ic_video_more, new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (getContext() != null && !TextUtils.isEmpty(shareVideoId)) {
                    EventCenter.getInstance().publish("show_video_share_panel", shareVideoId);
                }
            }
        });
        moreButton.setPadding(0, 0, 0, 0);
        moreButton.setVisibility(View.GONE);

        ImageView headerView = view.findViewById(R.id.video_tabs_game_header);
        gameHeaderRedPoint = view.findViewById(R.id.game_header_unread_redpoint);

        tabsView.setTabMode(3);
        tabsView.setTabFixed(true);

        // The slide-menu click and red point apply only to the default zone, while every home-page
        // case shows the game header and hides the left nav button.
        if (isHomePageShow()) {
            if (isDefaultZone()) {
                headerView.setOnClickListener(v -> {
                    showSlideMenu(v);
                });

                // An observer added here has to be removed in onDestroyView under the same key;
                // otherwise the red point keeps calling into a destroyed view.
                RedPoint headRedPoint = RedPointManager.getInstance().getRedPoint("homeSlideMenu");
                if (headRedPoint != null) {
                    headRedPoint.addObserver(headRedPointObserver);
                }
            }
            headerView.setVisibility(View.VISIBLE);
            view.findViewById(R.id.nav_left_button).setVisibility(View.GONE);
        }
    }

    /**
     * Gets an activity-scoped ViewModel under "vm_key_home_action", so it shares one instance with
     * any other code that uses that key; the cast needs the view's context to be a
     * FragmentActivity.
     */
    private static void showSlideMenu(View v) {
        ActionViewModel viewModel = new ViewModelProvider((FragmentActivity) v.getContext()).get("vm_key_home_action",
                ActionViewModel.class);
        if (viewModel != null) {
            viewModel.sendAction("action_open_slide_menu");
        }
    }

    @Override
    protected Bundle buildTabArguments(Bundle params, TabEntity entity, int position) {
        // Starts from the parent's bundle, creating one if the parent returned null, and then adds
        // the short-video extras to it.
        params = super.buildTabArguments(params, entity, position);
        if (params == null) {
            params = new Bundle();
        }

        Bundle args = this.getArguments();
        if (args != null) {
            // The string concatenation turns a missing scheme into the text "null" rather than a
            // null value.
            params.putString("parent_container_url", "" + args.getString(KEY_SCHEME));  // 父容器地址
        }
        String fromSubCh = getParam("from_sub_ch", "");
        if (!TextUtils.isEmpty(fromSubCh)) {
            params.putString("from_sub_ch", fromSubCh);
        }
        // Falls back to "1" when the route has no tabMode.
        params.putString("tabMode", getParam("tabMode", "1"));
        // True only when there are at least two tab entries.
        params.putBoolean("parent_tabs_show", tabEntities != null && tabEntities.size() > 1);

        return params;
    }

    @Override
    protected GameTitleViewHolder createGameTitleVh(Activity activity, View view) {
        // Returns null when there is no view, so no title holder is built.
        if (view != null) {
            GameTitleBuilder titleBuilder = new GameTitleBuilder(activity)
                    .setHeaderFrontBgBottom(view.findViewById(R.id.headerfront_bg_bottom))
                    .setHeaderBg(view.findViewById(R.id.header_bg))
                    .setGameHeader(view.findViewById(R.id.video_tabs_game_header))
                    .setRightIconContainer(view.findViewById(R.id.right_icon_container));

            return ServiceLocator.getService(IZoneMainUiService.class).getGameTitleVh(titleBuilder);
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        RedPoint headRedPoint = RedPointManager.getInstance().getRedPoint("homeSlideMenu");
        if (headRedPoint != null) {
            headRedPoint.removeObserver(headRedPointObserver);
        }
    }

    /**
     * Uses cached tabs from VideoTabsRepository, keyed by the "tabKey" parameter, only when that
     * response has code 0; otherwise it falls back to a network source. Both branches pass the
     * response through applyFeedData after the parent handles it.
     */
    @Override
    protected DataCallback<DataEvent, DataResult.Result<InformationTabsRsp>> createTabsDataSource(String selectTab) {
        String transport;

        try {
            // If encoding fails, transport becomes empty, so $TRANSPORT$ is left in place and the
            // default URL carries an empty transport.
            transport = URLEncoder.encode(getParam("transport", ""), "UTF-8");
        } catch (Exception e) {
            Logger2.error(e);
            transport = "";
        }

        InformationTabsRsp rsp = VideoTabsRepository.getInstance().getTabs(getParam("tabKey", null));
        if (rsp != null && rsp.code == 0) {
            // The cached items' URLs are changed in place, and only when both the item list and
            // transport are non-empty.
            if (ObjectUtils.isNotEmpty(rsp.data) && !TextUtils.isEmpty(transport)) {
                // 替换参数
                for (InformationTabsRsp.Item item : rsp.data) {
                    if (item != null && !TextUtils.isEmpty(item.url)) {
                        item.url = item.url.replace("$TRANSPORT$", transport);
                    }
                }
            }
            return new ShortVideoTabsCallback(rsp) {
                @Override
                protected void onTabsResponse(InformationTabsRsp r) {
                    super.onTabsResponse(r);
                    applyFeedData(r);
                }
            };
        }

        String defaultUrl = String.format(videoTabUrlFormat, transport, getParam("vid", ""));
        // A "tabSrcUrl" route parameter replaces the default URL entirely.
        return new InformationTabsDataSource(null, getParam("tabSrcUrl", defaultUrl), false) {
            @Override
            protected void onTabsResponse(InformationTabsRsp r) {
                super.onTabsResponse(r);
                applyFeedData(r);
            }
        };
    }

    /**
     * Replaces every $FEED_DATA_JSON$ in each item URL with fromFeed; an empty fromFeed simply
     * removes the placeholder.
     */
    private void applyFeedData(InformationTabsRsp rsp) {
        if (rsp != null && !ObjectUtils.isEmpty(rsp.data)) {
            for (InformationTabsRsp.Item item : rsp.data) {
                if (item != null && item.url != null) {
                    item.url = item.url.replace("$FEED_DATA_JSON$", fromFeed);
                }
            }
        }
    }

    protected void initTabs(View root) {
    }

    /**
     * The activity handles the same topic, but this handler reacts only to events tagged with this
     * fragment's context.
     */
    @TopicSubscribe(topic = "event_full_screen_state_update")
    public void onFullScreenEvent(Map events) {
        if (isPageDestroyed()) {
            return;
        }

        if (events != null) {
            Object tag = events.get("tag");

            Context context = getContext();
            Logger2.info(TAG, "onFullScreenEvent tag:" + (tag != null ? tag.hashCode() : 0) + ", context:" +
                    (context != null ? context.hashCode() : 0));
            // Compares by reference, so events from other pages are ignored; full-screen is then
            // judged by the current orientation, not by a flag in the event.
            if (tag == context) {   // 只处理自己的事件
                boolean isFullScreen = ScreenUtils.isLandscape(context);

                // 隐藏其它控件
                View navBar = navigationBar;
                if (navBar != null) {
                    navBar.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
                }

                // 设置ViewPager不能滚动
                ScrollableViewPager pager = viewPager;
                if (pager != null) {
                    // Locks paging in landscape, so horizontal swipes do not switch tabs.
                    pager.setNoScroll(isFullScreen);
                }
            }
        }
    }

    @Override
    protected boolean shouldHideSingleTab() {
        // Returning true hides the tab strip when there is only one tab.
        return true;
    }

    /**
     * A null event clears the id and takes the non-immersive branch, which hides both buttons.
     */
    @Subscribe
    public void onSelectedVideo(VideoSelectedEvent event) {
        shareVideoId = event != null ? event.getVideoId() : "";
        if (event != null && event.isImmersive()) {
            // 沉浸式视频
            shareButton.setVisibility(View.GONE);
            moreButton.setVisibility(TextUtils.isEmpty(shareVideoId) ? View.GONE : View.VISIBLE);
        } else {
            // 非沉浸式视频
            shareButton.setVisibility(TextUtils.isEmpty(shareVideoId) ? View.GONE : View.VISIBLE);
            moreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Casts the red-point value to Integer; -1 shows the dot, and any other value or null hides
     * it.
     */
    private DataObserver headRedPointObserver = new DataObserver() {
        @Override
        public void onDataChanged(Object integer) {
            onHeadRedPointsUpdate((Integer) integer);
        }

        public void onHeadRedPointsUpdate(Integer redPointType) {
            Logger2.info(TAG, "onHeadRedPointsUpdate integer:" + redPointType);
            if (gameHeaderRedPoint != null) {
                gameHeaderRedPoint.setVisibility((redPointType != null && redPointType == -1) ? View.VISIBLE : View.GONE);
            }
        }
    };

    /**
     * True only when the current tab's fragment is itself a BackHandler that can handle the press;
     * ShortVideoHomeActivity then skips the default back handling.
     */
    @Override
    public boolean canHandleBackPress() {
        return tabsView != null && tabsView.getCurrentFragment() instanceof BackHandler &&
                ((BackHandler) tabsView.getCurrentFragment()).canHandleBackPress();
    }

}
