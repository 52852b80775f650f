/*
 * Builds the information feed's rendering and parsing setup, and offers static helpers that feed
 * screens call. init registers entity-to-view-builder mappings, feed type codes and a parser,
 * starts WidgetManager, fills the static entityClasses and blockedCodes sets, and subscribes to
 * the topic-added event. getEntityClasses and isBlockedCode read those static sets, so their
 * answers depend on init having run first. requestTabs loads the tab list, finds the
 * home-recommend tab URL and fires a page request for each feed URL listed in it. The remaining
 * helpers fill URL templates, load images, check hosts and settings, and hold a request header
 * provider.
 */
package com.tencent.qt.module_information;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.common.log.Logger2;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.container.app.AppConfig;
import com.tencent.container.app.AppConfig2;
import com.tencent.info.InfoRouter;
import com.tencent.info.data.FeedDataManager;
import com.tencent.info.data.entity.BaseInfoEntity;
import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.lego.factory.LegoItemFactory;
import com.tencent.qt.module_information.data.InfoPageRequest;
import com.tencent.qt.module_information.data.InformationTabsDataSource;
import com.tencent.qt.module_information.data.InformationTabsRsp;
import com.tencent.qt.module_information.data.parser.UgcParser706;
import com.tencent.qt.module_information.data.entity.ActivityEntity110;
import com.tencent.qt.module_information.data.entity.AuthorInfoEntity;
import com.tencent.qt.module_information.data.entity.BannerEntity;
import com.tencent.qt.module_information.data.entity.BigImgInfoEntityV2;
import com.tencent.qt.module_information.data.entity.DownloadStateEntity;
import com.tencent.qt.module_information.data.entity.ExtraEntity531;
import com.tencent.qt.module_information.data.entity.GameReserveEntity114;
import com.tencent.qt.module_information.data.entity.HotDiscussionFeedsGroupEntity112;
import com.tencent.qt.module_information.data.entity.ImageTitleEntity113;
import com.tencent.qt.module_information.data.entity.ItemGroupEntity105;
import com.tencent.qt.module_information.data.entity.LocalCybercafeEntity534;
import com.tencent.qt.module_information.data.entity.MathLiveEntity215;
import com.tencent.qt.module_information.data.entity.ShortVideoEntranceEntity528;
import com.tencent.qt.module_information.data.entity.UGCImageVoteEntity705;
import com.tencent.qt.module_information.data.entity.UGCLineupEntity703;
import com.tencent.qt.module_information.data.entity.UGCMultiImgEntity;
import com.tencent.qt.module_information.data.entity.UGCTextImgEntity;
import com.tencent.qt.module_information.data.entity.UGCTextVoteEntity704;
import com.tencent.qt.module_information.data.entity.UgcEntity701;
import com.tencent.qt.module_information.data.entity.VersionChangeEntity;
import com.tencent.qt.module_information.data.entity.ViewMoreEntity;
import com.tencent.qt.module_information.view.DynamicInfoItem;
import com.tencent.qt.module_information.view.FeedsSettingActivity;
import com.tencent.qt.module_information.view.viewbuild.ActivityCenterItem;
import com.tencent.qt.module_information.view.viewbuild.ActivityEntity110Item;
import com.tencent.qt.module_information.view.viewbuild.BigImg201Item;
import com.tencent.qt.module_information.view.viewbuild.BigImgItem;
import com.tencent.qt.module_information.view.viewbuild.BigImgV2Item;
import com.tencent.qt.module_information.view.viewbuild.BigTextVideoGroupItem;
import com.tencent.qt.module_information.view.viewbuild.BannerItem;
import com.tencent.qt.module_information.view.viewbuild.CommonEntrance401Item;
import com.tencent.qt.module_information.view.viewbuild.CommonEntranceItem;
import com.tencent.qt.module_information.view.viewbuild.DownloadStateViewBuild;
import com.tencent.qt.module_information.view.viewbuild.Entity105Item;
import com.tencent.qt.module_information.view.viewbuild.ExtraEntity531Item;
import com.tencent.qt.module_information.view.viewbuild.Gallery302ViewBuild;
import com.tencent.qt.module_information.view.viewbuild.GalleryMediaViewBuild213;
import com.tencent.qt.module_information.view.viewbuild.GalleryMediaViewBuild214;
import com.tencent.qt.module_information.view.viewbuild.GalleryViewBuild;
import com.tencent.qt.module_information.view.viewbuild.GameReserveItem;
import com.tencent.qt.module_information.view.viewbuild.HotDiscussionItem;
import com.tencent.qt.module_information.view.viewbuild.HotRankItem;
import com.tencent.qt.module_information.view.viewbuild.ImageTitleItem;
import com.tencent.qt.module_information.view.viewbuild.IpRecomBigImgItem;
import com.tencent.qt.module_information.view.viewbuild.IpRecomThreeItem;
import com.tencent.qt.module_information.view.viewbuild.ItemGroup2Item;
import com.tencent.qt.module_information.view.viewbuild.ItemGroup3Item;
import com.tencent.qt.module_information.view.viewbuild.KingCommentMarqueeItem;
import com.tencent.qt.module_information.view.viewbuild.LastReadPositionItem;
import com.tencent.qt.module_information.view.viewbuild.LiveMatchItem;
import com.tencent.qt.module_information.view.viewbuild.LocalCybercafeItem;
import com.tencent.qt.module_information.view.viewbuild.MathLiveItem;
import com.tencent.qt.module_information.view.viewbuild.MultiChatRoom212Item;
import com.tencent.qt.module_information.view.viewbuild.MultiChatRoomItem;
import com.tencent.qt.module_information.view.viewbuild.NoMoreContentItem;
import com.tencent.qt.module_information.view.viewbuild.NormalFeedPortraitItem;
import com.tencent.qt.module_information.view.viewbuild.NormalInfoItem;
import com.tencent.qt.module_information.view.viewbuild.PlainTextItem;
import com.tencent.qt.module_information.view.viewbuild.ShortVideoEntranceItem;
import com.tencent.qt.module_information.view.viewbuild.TextVideoInfoGroupItem;
import com.tencent.qt.module_information.view.viewbuild.ThreeImgItem;
import com.tencent.qt.module_information.view.viewbuild.TodayMatchItem;
import com.tencent.qt.module_information.view.viewbuild.UgcImageVoteItem;
import com.tencent.qt.module_information.view.viewbuild.UgcLineupItem;
import com.tencent.qt.module_information.view.viewbuild.UgcMultiImgItem;
import com.tencent.qt.module_information.view.viewbuild.UgcTextImgItem;
import com.tencent.qt.module_information.view.viewbuild.UgcTextVoteItem;
import com.tencent.qt.module_information.view.viewbuild.UgcItem701;
import com.tencent.qt.module_information.view.viewbuild.VersionChangeItem;
import com.tencent.qt.module_information.view.viewbuild.VideoWhiteItem;
import com.tencent.qt.module_information.view.viewbuild.ViewMoreItem;
import com.tencent.qt.module_information.view.widget.WidgetManager;
import com.tencent.qt.qtl.mvvm.TopHeaderViewItem;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Instance state is never used; init must run on an instance once, before any lookup helper is
 * relied on, while the rest of the class is static.
 */
public class InformationManager {

    /**
     * The step order matters: registerViewBuilders and registerInfoEntities run before the lookup
     * sets are filled, so by the time init returns, entities, their builders and the sets are all
     * in place.
     */
    public void init() {
        registerViewBuilders();
        registerInfoEntities();
        WidgetManager.getInstance().init();
        initEntityClasses();
        initBlockedCodes();
        // Registers an anonymous subscriber object whose annotated method is called for the
        // Add_Topic_Success topic; the instance is held only through this registration.
        EventCenter.getInstance().register(new Object() {
            @TopicSubscribe(topic = "Add_Topic_Success")
            public void onAddTopicSuccess(Map<String, String> params) {
                // A null or empty parameter map is ignored, so no route is opened.
                if (ObjectUtils.isEmpty(params)) {
                    return;
                }

                // The new topic id arrives under the data_new key; if it is missing or empty the
                // event is dropped.
                String tid = params.get("data_new");
                if (TextUtils.isEmpty(tid)) {
                    return;
                }

                // Opens the main_circle route for the new topic id, so the user is taken to the
                // topic just added.
                InfoRouter.open("main_circle", tid);
            }
        });
    }

    /**
     * Loads the tab list once with a fresh data source and hands each emitted result to
     * handleTabsResponse; no result is returned to the caller.
     */
    public static void requestTabs() {
        new InformationTabsDataSource(null, null, false).load(new DataEvent(1), null).subscribe(result -> {
            handleTabsResponse(result);
        });
    }

    /**
     * Walks from the tab response to feed preloads: tab list, then the home-recommend URL, then
     * its urls query parameter as a JSON string array, then one page request per entry. For
     * example, a tab URL carrying isHomeRecom=1 and urls=["a","b"] yields two requests. Any
     * missing step, such as null data, no matching tab or an empty urls value, ends the method
     * quietly; a JSON parse failure is logged and skips all preloads.
     */
    private static void handleTabsResponse(DataResult.Result result) throws Exception {
        if (result.getData() != null && ObjectUtils.isNotEmpty(((InformationTabsRsp) result.getData()).data)){
            String url = findHomeRecomUrl(((InformationTabsRsp) result.getData()).data);
            if (!TextUtils.isEmpty(url)) {
                try {
                    Uri uri = Uri.parse(url);
                    String urls = uri.getQueryParameter("urls");
                    if (!TextUtils.isEmpty(urls)) {
                        try {
                            List<String> feedUrls = GsonUtils.fromJson(urls, new TypeToken<List<String>>() {}.getType());
                            if (ObjectUtils.isNotEmpty(feedUrls)) {
                                for (String url1 : feedUrls) {
                                    // 预加载资讯内容
                                    final String url3 = applyUrlParams(url1, !FeedsSettingActivity.Companion.isRecommendWaterFlowDisabled(), "plat", "1");
                                    // Fills each feed template with zone plat and subChannel 1,
                                    // and asks for picture-only mode unless the water-flow setting
                                    // is disabled; subscribe takes no consumer, so the request is
                                    // made only for what loading it does.
                                    new InfoPageRequest(url3, false, null).load(new DataEvent(1), null).subscribe();
                                }
                            }
                        }catch (Exception e) {
                            Logger2.error(e);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Turns a feed URL template into a request URL; a null or empty url is returned as given.
     * Example: feeds?game=$GAME$&wf=$WaterFlow$ with isShowOnlyPicture true, zone plat and
     * subChannel 1 becomes feeds?game=plat&wf=1&subChannel=1.
     */
    public static String applyUrlParams(String url, boolean isShowOnlyPicture, String zone, String subChannel) {
        if (!TextUtils.isEmpty(url)) {
            String type = isShowOnlyPicture ? "1" : "0";
            // $GAME$ is first rewritten to $ZONE$ so the later $ZONE$ replacement fills both
            // placeholders with zone; $WaterFlow$ becomes 1 or 0 and $FIRST_REQUEST$ always
            // becomes 1.
            url = url.replace("$GAME$", "$ZONE$").replace("$WaterFlow$", type).replace("$ZONE$", zone).replace("$FIRST_REQUEST$", "1");

            if (!TextUtils.isEmpty(zone)) {
                url = url.replace("$ZONE$", zone);
            }

            if (!TextUtils.isEmpty(subChannel)) {
                // The presence check is a plain substring match on subChannel=<value>, so any URL
                // already containing that text gets no second parameter.
                if (url.indexOf("subChannel=" + subChannel) < 0) {
                    try {
                        Uri uri = Uri.parse(url);
                        Uri.Builder builder = uri.buildUpon();

                        // 如果subChannel不为空，则参数中增加subChannel
                        builder.appendQueryParameter("subChannel", subChannel);

                        Uri newUri = builder.build();
                        // If parsing or building throws, the error is logged and url keeps its
                        // placeholder-filled form without the added subChannel.
                        url = newUri.toString();
                    } catch (Exception e) {
                        Logger2.error(e);
                    }
                }
            }
        }

        return url;
    }

    /**
     * Returns the first URL, in list order, whose isHomeRecom query parameter is 1, or null if
     * none matches. Null items are skipped. Where the URL is looked for depends on the
     * environment.
     */
    private static String findHomeRecomUrl(List<InformationTabsRsp.Item> items) {
        if (ObjectUtils.isNotEmpty(items)) {
            for (InformationTabsRsp.Item item : items) {
                if (item == null) {
                    continue;
                }

                // In the test environment the tab URL itself is not checked; only the nested tab
                // URLs inside a feeds_tab item's data are considered.
                if (AppConfig2.isTestEnv()) {
                    // Requires the item URL to contain //feeds_tab and its data map to hold a List
                    // under the data key; other items are passed over.
                    if (item.url != null && item.url.contains("//feeds_tab") && item.data != null
                            && item.data.get("data") instanceof List) {
                        Object obj = item.data.get("data");
                        if (obj instanceof List && ObjectUtils.isNotEmpty(obj)) {
                            for (Object o : (List) obj) {
                                if (o instanceof Map) {
                                    Map<String, Object> map = (Map) o;
                                    String tab_url;
                                    // Non-string url values become null, which isHomeRecomUrl
                                    // rejects, so such entries are skipped.
                                    if (map.get("url") instanceof String) {
                                        tab_url = (String) map.get("url");
                                    } else {
                                        tab_url = null;
                                    }

                                    if (isHomeRecomUrl(tab_url)) {
                                            return tab_url;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Outside the test environment each top-level tab URL is checked directly.
                    String url = item.url;
                    if (isHomeRecomUrl(url)) {
                        return item.url;
                    }
                }
            }
        }
        return null;
    }

    /**
     * True only when the URL's isHomeRecom query parameter equals the exact text 1; empty URLs,
     * other values such as true, and parse failures (logged) give false.
     */
    private static final boolean isHomeRecomUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                String isHomeRecom = uri.getQueryParameter("isHomeRecom");
                if (TextUtils.equals(isHomeRecom, "1")) {
                    return true;
                }
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
        return false;
    }

    /**
     * Maps each entity class to a factory for the item view that renders it, so the list adapter
     * can build a view for any feed entity it receives.
     */
    private void registerViewBuilders() {
        // Registered by class alone, with no separate factory passed.
        LegoItemFactory.getInstance().register(TopHeaderViewItem.class);
        LegoItemFactory.getInstance().register(SimpleInfoEntity.GalleryInfoEntity.class, GalleryViewBuild::new);
        LegoItemFactory.getInstance().register(SimpleInfoEntity.NormalInfoEntity.class, NormalInfoItem::new);
        // A second registration for the same entity class under the waterFlow key supplies the
        // portrait builder used in water-flow layouts, alongside the default NormalInfoItem.
        LegoItemFactory.getInstance().register(SimpleInfoEntity.NormalInfoEntity.class, "waterFlow", NormalFeedPortraitItem::new);
        LegoItemFactory.getInstance().register(SimpleInfoEntity.BigImglInfoEntity.class, BigImgItem::new);
        LegoItemFactory.getInstance().register(SimpleInfoEntity.BigImglInfoEntity201.class, BigImg201Item::new);
        LegoItemFactory.getInstance().register(BigImgInfoEntityV2.class, BigImgV2Item::new);
        LegoItemFactory.getInstance().register(SimpleInfoEntity.ThreeImgInfoEntity.class, ThreeImgItem::new);
        LegoItemFactory.getInstance().register(SimpleInfoEntity.VideoWhiteEntity.class, VideoWhiteItem::new);
        LegoItemFactory.getInstance().register(SimpleInfoEntity.PlainTextInfoEntity.class, PlainTextItem::new);
        LegoItemFactory.getInstance().register(SimpleInfoEntity.HotRankInfoEntity109.class, HotRankItem::new);
        LegoItemFactory.getInstance().register(SimpleInfoEntity.ActivityCenterInfoEntity.class, ActivityCenterItem::new);
        LegoItemFactory.getInstance().register(SimpleInfoEntity.CommonEntranceInfoEntity.class, CommonEntranceItem::new);
        LegoItemFactory.getInstance().register(SimpleInfoEntity.LiveMatchInfoEntity.class, LiveMatchItem::new);
        LegoItemFactory.getInstance().register(SimpleInfoEntity.TodayMatchInfoEntity.class, TodayMatchItem::new);
        LegoItemFactory.getInstance().register(SimpleInfoEntity.ItemGroup2InfoEntity.class, ItemGroup2Item::new);
        LegoItemFactory.getInstance().register(SimpleInfoEntity.ItemGroup3InfoEntity.class, ItemGroup3Item::new);
        LegoItemFactory.getInstance().register(SimpleInfoEntity.TextVideoInfoGroupEntity.class, TextVideoInfoGroupItem::new);
        LegoItemFactory.getInstance().register(SimpleInfoEntity.BigTextVideoInfoGroupEntity.class, BigTextVideoGroupItem::new);
        LegoItemFactory.getInstance().register(BaseInfoEntity.LastReadPositionEntity.class, LastReadPositionItem::new);
        LegoItemFactory.getInstance().register(BaseInfoEntity.NomoreContentEntity.class, NoMoreContentItem::new);
        LegoItemFactory.getInstance().register(SimpleInfoEntity.MultiChatRoomInfoEntity.class, MultiChatRoomItem::new);
        LegoItemFactory.getInstance().register(SimpleInfoEntity.MultiChatRoomInfoEntity212.class, MultiChatRoom212Item::new);
        LegoItemFactory.getInstance().register(SimpleInfoEntity.GalleryMediaInfoEntity213.class, GalleryMediaViewBuild213::new);
        LegoItemFactory.getInstance().register(SimpleInfoEntity.GalleryMediaInfoEntity214.class, GalleryMediaViewBuild214::new);
        LegoItemFactory.getInstance().register(AuthorInfoEntity.IPRecomBigImgInfoEntity.class, IpRecomBigImgItem::new);
        LegoItemFactory.getInstance().register(AuthorInfoEntity.IPRecomThreeItemInfoEntity.class, IpRecomThreeItem::new);
        LegoItemFactory.getInstance().register(UGCTextImgEntity.class, UgcTextImgItem::new);
        LegoItemFactory.getInstance().register(UgcEntity701.class, UgcItem701::new);
        LegoItemFactory.getInstance().register(UGCMultiImgEntity.class, UgcMultiImgItem::new);
        LegoItemFactory.getInstance().register(UGCLineupEntity703.class, UgcLineupItem::new);
        LegoItemFactory.getInstance().register(UGCTextVoteEntity704.class, UgcTextVoteItem::new);
        LegoItemFactory.getInstance().register(UGCImageVoteEntity705.class, UgcImageVoteItem::new);
        LegoItemFactory.getInstance().register(ViewMoreEntity.class, ViewMoreItem::new);
        LegoItemFactory.getInstance().register(ItemGroupEntity105.class, Entity105Item::new);
        LegoItemFactory.getInstance().register(DownloadStateEntity.class, DownloadStateViewBuild::new);
        LegoItemFactory.getInstance().register(SimpleInfoEntity.CommonEntranceInfoEntity401.class, CommonEntrance401Item::new);
        LegoItemFactory.getInstance().register(ShortVideoEntranceEntity528.class, ShortVideoEntranceItem::new);
        LegoItemFactory.getInstance().register(SimpleInfoEntity.GalleryInfoEntity302.class, Gallery302ViewBuild::new);
        LegoItemFactory.getInstance().register(ExtraEntity531.class, ExtraEntity531Item::new);
        LegoItemFactory.getInstance().register(VersionChangeEntity.class, VersionChangeItem::new);
        LegoItemFactory.getInstance().register(SimpleInfoEntity.DynamicEntity.class, DynamicInfoItem::new);
        LegoItemFactory.getInstance().register(ActivityEntity110.class, ActivityEntity110Item::new);
        LegoItemFactory.getInstance().register(SimpleInfoEntity.KingCommentMarqueeInfoEntity.class, KingCommentMarqueeItem::new);
        LegoItemFactory.getInstance().register(MathLiveEntity215.class, MathLiveItem::new);
        LegoItemFactory.getInstance().register(BannerEntity.class, BannerItem::new);
        LegoItemFactory.getInstance().register(HotDiscussionFeedsGroupEntity112.class, HotDiscussionItem::new);
        LegoItemFactory.getInstance().register(ImageTitleEntity113.class, ImageTitleItem::new);
        LegoItemFactory.getInstance().register(GameReserveEntity114.class, GameReserveItem::new);
        LegoItemFactory.getInstance().register(LocalCybercafeEntity534.class, LocalCybercafeItem::new);
    }

    /**
     * Binds the type codes found in feed data, as strings, to the entity classes FeedDataManager
     * should create for them. Code 706 is the one case bound to a parser object instead of a
     * class.
     */
    private void registerInfoEntities() {
        FeedDataManager.getInstance().registerEntityClass("105", ItemGroupEntity105.class);
        FeedDataManager.getInstance().registerEntityClass("109", SimpleInfoEntity.HotRankInfoEntity109.class);
        FeedDataManager.getInstance().registerEntityClass("201", SimpleInfoEntity.BigImglInfoEntity201.class);
        FeedDataManager.getInstance().registerEntityClass("203", BigImgInfoEntityV2.class);
        FeedDataManager.getInstance().registerEntityClass("302", SimpleInfoEntity.GalleryInfoEntity302.class);
        FeedDataManager.getInstance().registerEntityClass("401", SimpleInfoEntity.CommonEntranceInfoEntity401.class);
        FeedDataManager.getInstance().registerEntityClass("402", ViewMoreEntity.class);
        FeedDataManager.getInstance().registerEntityClass("600", AuthorInfoEntity.IPRecomBigImgInfoEntity.class);
        FeedDataManager.getInstance().registerEntityClass("601", AuthorInfoEntity.IPRecomThreeItemInfoEntity.class);
        FeedDataManager.getInstance().registerEntityClass("700", UGCMultiImgEntity.class);
        FeedDataManager.getInstance().registerEntityClass("701", UgcEntity701.class);
        FeedDataManager.getInstance().registerEntityClass("702", UGCTextImgEntity.class);
        FeedDataManager.getInstance().registerEntityClass("703", UGCLineupEntity703.class);
        FeedDataManager.getInstance().registerEntityClass("704", UGCTextVoteEntity704.class);
        FeedDataManager.getInstance().registerEntityClass("705", UGCImageVoteEntity705.class);
        FeedDataManager.getInstance().registerEntityClass("528", ShortVideoEntranceEntity528.class);
        FeedDataManager.getInstance().registerEntityClass("531", ExtraEntity531.class);
        FeedDataManager.getInstance().registerEntityClass("532", VersionChangeEntity.class);
        FeedDataManager.getInstance().registerEntityClass("110", ActivityEntity110.class);
        FeedDataManager.getInstance().registerEntityClass("215", MathLiveEntity215.class);

        // 解析706
        FeedDataManager.getInstance().registerParser("706", new UgcParser706());

        FeedDataManager.getInstance().registerEntityClass("112", HotDiscussionFeedsGroupEntity112.class);
        FeedDataManager.getInstance().registerEntityClass("113", ImageTitleEntity113.class);
        FeedDataManager.getInstance().registerEntityClass("114", GameReserveEntity114.class);
        FeedDataManager.getInstance().registerEntityClass("534", LocalCybercafeEntity534.class);
    }

    /**
     * Filled by initEntityClasses during init and null before that; exposed through
     * getEntityClasses.
     */
    private static Set<Class> entityClasses;
    /**
     * Codes checked by isBlockedCode; null until initBlockedCodes runs.
     */
    private static Set<String> blockedCodes;

    /**
     * Builds the set in a local variable and assigns it only when complete, so readers never see a
     * half-filled set through getEntityClasses.
     */
    private static void initEntityClasses() {
        Set<Class> set = new HashSet<>();
        set.add(SimpleInfoEntity.NormalInfoEntity.class);
        set.add(SimpleInfoEntity.GalleryInfoEntity.class);
        set.add(SimpleInfoEntity.LiveMatchInfoEntity.class);
        set.add(SimpleInfoEntity.TodayMatchInfoEntity.class);
        set.add(SimpleInfoEntity.TodayMatchInfoEntity.class);
        set.add(SimpleInfoEntity.CommonEntranceInfoEntity.class);
        set.add(DownloadStateEntity.class);
        set.add(SimpleInfoEntity.DynamicEntity.class);
        set.add(ActivityEntity110.class);
        set.add(MathLiveEntity215.class);
        set.add(BannerEntity.class);
        set.add(HotDiscussionFeedsGroupEntity112.class);
        set.add(ImageTitleEntity113.class);
        set.add(GameReserveEntity114.class);
        set.add(LocalCybercafeEntity534.class);
        entityClasses = set;
    }

    /**
     * Two codes, D-400 and D-406, are treated as blocked; the set is assigned only after both are
     * added.
     */
    private static void initBlockedCodes() {
        Set<String> set = new HashSet<>();
        set.add("D-400");
        set.add("D-406");
        blockedCodes = set;
    }

    /**
     * Returns the set built during init, or null if init has not run.
     */
    public static Set<Class> getEntityClasses(){
        return entityClasses;
    }

    /**
     * False before init, since the null set fails the non-empty check; also false for null or
     * unknown codes.
     */
    public static boolean isBlockedCode(String code) {
        Set<String > blockedCodes = InformationManager.blockedCodes;
        return ObjectUtils.isNotEmpty(blockedCodes) && blockedCodes.contains(code);
    }

    /**
     * Loads url into imageView, falling back to defaultRes. A null view does nothing.
     */
    public static void loadImage(String url, ImageView imageView, int defaultRes)  {
        if (imageView == null) {
            return;
        }

        // With no URL, a nonzero defaultRes is shown and 0 leaves the view untouched; no loader
        // call is made.
        if (TextUtils.isEmpty(url)) {
            if (defaultRes != 0) {
                imageView.setImageResource(defaultRes);
            }
            return;
        }

        // Protocol-relative URLs are completed to https before loading, with defaultRes passed
        // along to the loader.
        ImageLoader3.load(imageView.getContext(), completeScheme(url), imageView, defaultRes);
    }

    public static String completeScheme(String url) {
        if (url != null && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }

    /**
     * True only when the URL parses, has a host, and AppConfig accepts that host; empty input, a
     * missing host or a parse error (logged) give false.
     */
    public static boolean isTrustedUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                return host != null && AppConfig.isTrustedHost(host);
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
        return false;
    }

    /**
     * Reads the auto-play setting with 0 as the default value passed in.
     */
    public static boolean isAutoPlayEnabled() {
        Integer video_play_auto = CacheManager.getInstance().get("lol_setting_video_auto_play", 0);
        // Only setting value 1 restricts auto-play to Wi-Fi; any other value, including the
        // default 0, allows it on every network.
        if (video_play_auto != 1) {
            return true;
        }

        return NetworkUtils.isWifiConnected();
    }

    /**
     * Static holder set from outside; null until setReqHeaderProvider is called.
     */
    private static RequestHeaderProvider reqHeaderProvider;

    /**
     * Replaces any earlier provider; passing null clears it.
     */
    public static void setReqHeaderProvider(RequestHeaderProvider provider) {
        reqHeaderProvider = provider;
    }

    /**
     * May return null, so callers must check before asking for headers.
     */
    public static RequestHeaderProvider getReqHeaderProvider() {
        return reqHeaderProvider;
    }

    public interface RequestHeaderProvider {
        /**
         * Returns the extra headers for a request to url; isMyFeeds lets the provider vary them
         * for that feed.
         */
        Map<String, String> getReqHeaders(String url, boolean isMyFeeds);
    }
}
