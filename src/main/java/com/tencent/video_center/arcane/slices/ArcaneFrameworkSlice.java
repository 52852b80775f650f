/*
 * Builds the dark, tabbed lower part of the video page. onCreate forces night mode and loads a tab
 * and header-image config from the cache, or from a built-in JSON default. It then fills a
 * ViewPager through ModeTabPagerAdapter, sizes the header image to screen width, and starts a
 * fetch whose result is only cached for later opens. After that, updateFragmentArguments pushes
 * the selected album's ids into the live non-intro tab fragments and refreshes them. The event
 * handlers update the comment tab's count or send click reports, each first dropping events meant
 * for another page or album.
 */
package com.tencent.video_center.arcane.slices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.refresh.Refreshable;
import com.tencent.container.net.header.HttpHeaders;
import com.tencent.container.net.url.UrlEncoder;
import com.tencent.container.page.PageParamsHelper;
import com.tencent.container.page.activity.QTActivity;
import com.tencent.container.page.slice.base.BaseSlice;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.mlol.comment.event.CommentPublishedEvent;
import com.tencent.mlol.base.ui.tab.StandOutTabPageIndicator;
import com.tencent.video.player.wrapper_v1.controller.album.VideoAlbumInfo;
import com.tencent.video_center.arcane.components.ArcaneTabViewGroup;
import com.tencent.video_center.report.VideoReporter;
import com.tencent.videocenter.R;
import com.tencent.wegame.common.mta.SafeProperties;
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragmentV2;
import com.tencent.wegamex.tabview.normaltab.ModeTabInfo;
import com.tencent.wegamex.tabview.normaltab.ModeTabPagerAdapter;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.greenrobot.eventbus.Subscribe;

public class ArcaneFrameworkSlice extends BaseSlice {
    private StandOutTabPageIndicator pagerIndicator;
    private ViewPager viewPager;
    private ImageView backgroundLogo;
    private ModeTabPagerAdapter tabAdapter;
    /**
     * Set once in onCreate and never replaced; its tabs list is what updateFragmentArguments uses
     * to map a fragment's arg_index back to a tab key.
     */
    private PageConfig pageConfig;

    @Override
    public void onCreate() {
        // getContext() must be a QTActivity whose layout already contains the three views looked
        // up below.
        QTActivity activity = (QTActivity) getContext();
        //强制使用深色主题
        activity.getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        //忽略系统UI模式变化
        activity.setIgnoreUIModeChange(true);
        activity.getContentView().setBackgroundColor(0xFF1A1A1A);


        backgroundLogo = activity.findViewById(R.id.iv_background_logo);
        viewPager = activity.findViewById(R.id.view_pager);
        // Keeps two pages on each side attached, so with the three built-in tabs every tab
        // fragment stays alive and can be reached through the FragmentManager by
        // updateFragmentArguments, not only the visible one.
        viewPager.setOffscreenPageLimit(2);

        pagerIndicator = activity.findViewById(R.id.pager_indicator);
        tabAdapter = new ModeTabPagerAdapter(activity, activity.getSupportFragmentManager());
        //兜底配置
        String configKey = getConfigKey();
        // The cached or built-in config is used at once; the request started next only writes the
        // cache, so a changed server config shows on the next page open.
        pageConfig = loadPageConfig(configKey);
        requestPageConfig(configKey);
        // Each tab URI is rewritten in place through UrlEncoder.encode before the adapter sees it.
        // The built-in URIs contain $VID$, $CID$, $TARGET_ID$ and $DISCUSS_ID$ tokens, the same
        // keys ArcaneIntentSlice.onCreate registers with UrlEncoder.putPlaceholder. A null or
        // empty list skips this loop.
        if (ObjectUtils.isNotEmpty(pageConfig.tabs)){
            for (ModeTabInfo tab : pageConfig.tabs) {
                tab.setUri(UrlEncoder.encode(tab.getUri()));
            }
        }
        //顶部介绍，评论，盟友互动tabs
        tabAdapter.setTabs(pageConfig.tabs);
        viewPager.setAdapter(tabAdapter);
        // onCommentCountChanged later reads the second tab view that the indicator builds from
        // this pager.
        pagerIndicator.setViewPager(viewPager);

        // The callback casts the loaded resource to Bitmap, so the loader has to deliver one.
        ImageLoader3.loadBitmap(activity, pageConfig.image_info.image_url, new CustomTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                fitBackgroundBitmap((Bitmap) resource, transition);
            }

            public void fitBackgroundBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // width and height arrive as decimal strings and must parse as integers, or
                // parseInt throws inside the callback. The view takes the screen width and the
                // config's aspect ratio: for the built-in 1125x687 on a 1080-pixel-wide screen,
                // height = 1080*687/1125 = 659.52, truncated to 659.
                int width = Integer.parseInt(pageConfig.image_info.width);
                int height = Integer.parseInt(pageConfig.image_info.height);
                backgroundLogo.getLayoutParams().width = ScreenUtils.getScreenWidth();
                backgroundLogo.getLayoutParams().height = (int)(ScreenUtils.getScreenWidth()*height*1.0f/width);
                backgroundLogo.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });

        // Paired with unregister in onDestroy; while registered, the topic handlers below get
        // events posted by any page and filter them themselves.
        EventCenter.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregister(this);
    }

    /**
     * Reads configKey from the launch Uri, so the intent must carry a data Uri or getData() is
     * null and this throws. An absent or empty parameter falls back to arcane_video_v2, which is
     * also main_tag_key in the built-in config.
     */
    private String getConfigKey() {
        String configKey = ((QTActivity) getContext()).getIntent().getData().getQueryParameter("configKey");
        if (ObjectUtils.isEmpty(configKey)) {
            configKey = "arcane_video_v2";
        }
        return configKey;
    }

    /**
     * 先从缓存中获取配置，没有则使用代码中内置的一份
     * @param configKey page configKey
     * @return config
     */
    private PageConfig loadPageConfig(String configKey) {
        PageConfig config = null;
        // The key is config_key_ plus the page key, e.g. config_key_arcane_video_v2, the same key
        // requestPageConfig writes.
        String cachedJson = CacheManager.getInstance().get("config_key_" + configKey, String.class);
        if (ObjectUtils.isNotEmpty(cachedJson)) {
            // A cached value that fails to parse is logged and treated like a miss, so the
            // built-in config is used instead.
            try {
                config = GsonUtils.fromJson(cachedJson, PageConfig.class);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        // Built-in default: one header image plus three tabs (intro web page, realtime comments,
        // circle feeds), listed under both main_tabs and tabs; this class reads only tabs and
        // image_info.
        if (config == null) {
            config = GsonUtils.fromJson("{" +
                    "    \"image_info\": {" +
                    "        \"height\": \"687\", " +
                    "        \"image_url\": \"https://cdn.example/common/5bb19c5fe60cf65f17904244e777bede.png\", " +
                    "        \"width\": \"1125\"" +
                    "    }, " +
                    "    \"main_page\": {" +
                    "        \"is_nav_rect_edge\": 0, " +
                    "        \"just_now_update\": 1, " +
                    "        \"min_num_show_tab_view\": 1, " +
                    "        \"refresh_flag\": 0, " +
                    "        \"status_bar_style\": 1" +
                    "    }, " +
                    "    \"main_tabs\": {" +
                    "        \"tab_url\": \"\", " +
                    "        \"tabs\": [" +
                    "            {" +
                    "                \"is_default_tab\": 0, " +
                    "                \"key\": \"control_tab\", " +
                    "                \"red_point_tag\": \"\", " +
                    "                \"schemeUrl\": \"qtpage://web?url=https%3A%2F%2Fweb.example%2Fact%2Fa20241031arcane2%2FvideoPlay.html%3Fvid%3D%24VID%24%26cid%3D%24CID%24%26transparent_bg%3D1%26exchangeType%3D1&isDarkStyle=1\", " +
                    "                \"title\": \"简介\", " +
                    "                \"white_id\": 0" +
                    "            }, " +
                    "            {" +
                    "                \"is_default_tab\": 0, " +
                    "                \"key\": \"\", " +
                    "                \"red_point_tag\": \"comment_total_num\", " +
                    "                \"schemeUrl\": \"qtpage://real_time_comment_list_v2?targetId=$TARGET_ID$&operateType=1&listKey=realtime*&isHiddenCommentBtn=1&isClearBackgroundColor=1&isDarkStyle=1&configKey=arcane_comment_filter\", " +
                    "                \"title\": \"评论\", " +
                    "                \"white_id\": 0" +
                    "            }, " +
                    "            {" +
                    "                \"is_default_tab\": 0, " +
                    "                \"key\": \"\", " +
                    "                \"red_point_tag\": \"\", " +
                    "                \"schemeUrl\": \"qtpage://circle_feeds_tab?discussId=$DISCUSS_ID$&isDarkStyle=1\", " +
                    "                \"title\": \"盟友互动\", " +
                    "                \"white_id\": 0" +
                    "            }" +
                    "        ]" +
                    "    }, " +
                    "    \"main_tag_key\": \"arcane_video_v2\", " +
                    "    \"tabs\": [" +
                    "        {" +
                    "            \"is_default_tab\": 0, " +
                    "            \"key\": \"control_tab\", " +
                    "            \"red_point_tag\": \"\", " +
                    "            \"schemeUrl\": \"qtpage://web?url=https%3A%2F%2Fweb.example%2Fact%2Fa20241031arcane2%2FvideoPlay.html%3Fvid%3D%24VID%24%26cid%3D%24CID%24%26transparent_bg%3D1%26exchangeType%3D1&isDarkStyle=1\", " +
                    "            \"title\": \"简介\", " +
                    "            \"white_id\": 0" +
                    "        }, " +
                    "        {" +
                    "            \"is_default_tab\": 0, " +
                    "            \"key\": \"\", " +
                    "            \"red_point_tag\": \"comment_total_num\", " +
                    "            \"schemeUrl\": \"qtpage://real_time_comment_list_v2?targetId=$TARGET_ID$&operateType=1&listKey=realtime*&isHiddenCommentBtn=1&isClearBackgroundColor=1&isDarkStyle=1&configKey=arcane_comment_filter\", " +
                    "            \"title\": \"评论\", " +
                    "            \"white_id\": 0" +
                    "        }, " +
                    "        {" +
                    "            \"is_default_tab\": 0, " +
                    "            \"key\": \"\", " +
                    "            \"red_point_tag\": \"\", " +
                    "            \"schemeUrl\": \"qtpage://circle_feeds_tab?discussId=$DISCUSS_ID$&isDarkStyle=1\", " +
                    "            \"title\": \"盟友互动\", " +
                    "            \"white_id\": 0" +
                    "        }" +
                    "    ]" +
                    "}", PageConfig.class);
        }
        return config;
    }

    private void requestPageConfig(String configKey) {
        // Endpoint on AppConfig2.host with the page key, after which AppConfig2 appends its shared
        // query parameters.
        String builder = "https://" + AppConfig2.host +
                "/go/zone/views_layout?key=" + configKey;
        builder = AppConfig2.appendCommonParams(builder);

        HttpProtocolUtils.getWithCookies(builder, HttpHeaders.forHost(AppConfig2.host), new HttpProtocol.Callback() {
            @Override
            public void onFinished(HttpProtocol.ErrorCode errorCode, HttpProtocol.Response response) {

                try {
                    // Parsing comes before put, so a body that Gson rejects throws and skips the
                    // put, leaving the earlier cache entry in place; the running page keeps the
                    // config from onCreate either way.
                    String result = response.asText(Charset.defaultCharset());
                    PageConfig page = GsonUtils.fromJson(result, PageConfig.class);
                    CacheManager.getInstance().put("config_key_" + configKey, result, 2);
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * Returns early when the album has neither target_id nor discuss_id. Otherwise every attached
     * Refreshable fragment that maps to a tab other than control_tab gets the album's non-empty
     * ids written into its arguments, and is then refreshed so it reloads with them.
     */
    public void updateFragmentArguments(VideoAlbumInfo albumInfo) {
        String target_id = albumInfo.getTarget_id();
        String discuss_id = albumInfo.getDiscuss_id();
        String cid = albumInfo.getCid();
        String vid = albumInfo.getVid();
        if (ObjectUtils.isEmpty(target_id) && ObjectUtils.isEmpty(discuss_id)) {
            return;
        }
        FragmentManager fragmentManager = ((QTActivity) (getContext())).getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                if (fragment instanceof Refreshable) {
                    // Fragments without arg_index get -1 and, like indexes past the end of the tab
                    // list, are skipped, so unrelated fragments in the same manager are left
                    // alone; the control_tab intro page is skipped as well.
                    int index = PageParamsHelper.getParam(fragment, "arg_index", -1);
                    if (index < 0 || index >= pageConfig.tabs.size() || "control_tab".equals(pageConfig.tabs.get(index).getKey())) {
                        continue;
                    }
                    Bundle fragmentArguments = fragment.getArguments();
                    if (fragmentArguments == null) {
                        fragmentArguments = new Bundle();
                        fragment.setArguments(fragmentArguments);
                    }
                    // Only non-empty values overwrite. An album with target_id set and discuss_id
                    // empty updates target_id in every matched tab, while each keeps the
                    // discuss_id it already had.
                    if (ObjectUtils.isNotEmpty(target_id)) {
                        fragmentArguments.putString("target_id", target_id);
                    }
                    if (ObjectUtils.isNotEmpty(discuss_id)) {
                        fragmentArguments.putString("discuss_id", discuss_id);
                    }
                    if (ObjectUtils.isNotEmpty(cid)) {
                        fragmentArguments.putString("cid", cid);
                    }
                    if (ObjectUtils.isNotEmpty(vid)) {
                        fragmentArguments.putString("vid", vid);
                    }
                    Refreshable refreshableFragment = (Refreshable) fragment;
                    refreshableFragment.refresh();
                }
            }
        }
    }

    /**
     * 评论条数更新
     *
     * @param params context=Context,count=int
     */
    @TopicSubscribe(
            topic = "comment_count_changed"
    )
    public void onCommentCountChanged(Map<String, Object> params) {
        // Compares by identity with this page's context, so counts posted from another open page
        // are ignored.
        Context context = (Context) params.get("context");
        Integer count = (Integer) params.get("count");
        if (context != getContext()) {
            return;
        }
        // Child 1 is taken as the comment tab, matching the built-in order; the layout needs at
        // least two children, and the second must be an ArcaneTabViewGroup, or this throws.
        ArcaneTabViewGroup tab = (ArcaneTabViewGroup) pagerIndicator.getTabLayout().getChildAt(1);
        tab.setCommentCount(count);
    }

    /**
     * 评论条数增加
     *
     * @param params context=Context
     */
    @TopicSubscribe(
            topic = "comment_count_increased"
    )
    public void onCommentCountIncreased(Map<String, Object> params) {
        Context context = (Context) params.get("context");
        if (context != getContext()) {
            return;
        }
        ArcaneTabViewGroup tab = (ArcaneTabViewGroup) pagerIndicator.getTabLayout().getChildAt(1);
        tab.increaseCommentCount();
    }

    /**
     * 评论发布成功
     *
     * @param event event
     */
    @Subscribe
    public void onCommentPublishedEvent(CommentPublishedEvent event) {
        // getSlice(PlayerSlice.class) must find a slice. A report is sent only when the published
        // comment's targetId equals the current album's target_id.
        VideoAlbumInfo album = getSlice(PlayerSlice.class).getCurrentAlbum();
        if (event == null || TextUtils.isEmpty(event.targetId) || album == null || !event.targetId.equals(album.getTarget_id())) {
            return;
        }

        // Reported under VideoDetailClick with the album's vid and title; onCommentPraise sends
        // the same properties with another code.
        Properties properties = new SafeProperties();
        properties.setProperty("vid", album.getVid());
        properties.setProperty("title", album.getTitle());
        VideoReporter.reporter.report("VideoDetailClick", 22, properties);
    }

    @TopicSubscribe(
            topic = "news_zan_click"
    )
    public void onCommentPraise(Map<String, Object> params) {
        if (params == null) {
            return;
        }

        // A missing album, an album without target_id, or a topic_id not equal to it all end
        // without a report.
        VideoAlbumInfo album = getSlice(PlayerSlice.class).getCurrentAlbum();
        if (album == null || ObjectUtils.isEmpty(album.getTarget_id())) {
            return;
        }
        if (!album.getTarget_id().equals(params.get("topic_id"))) {
            return;
        }

        Properties properties = new SafeProperties();
        properties.setProperty("vid", album.getVid());
        properties.setProperty("title", album.getTitle());
        VideoReporter.reporter.report("VideoDetailClick", 9, properties);
    }

    /**
     * 页面配置
     */
    public static class PageConfig extends SimpleTabFragmentV2.TabConfigRsp {
        /**
         * Header image URL and size; width and height stay strings as they arrive in JSON and are
         * parsed in fitBackgroundBitmap.
         */
        public ImageInfo image_info;
        public static class ImageInfo {
            public String image_url;
            public String width;
            public String height;
        }
    }
}
