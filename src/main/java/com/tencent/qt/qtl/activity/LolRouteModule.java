package com.tencent.qt.qtl.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.base.route.activity.InterceptRouteHandler;
import com.tencent.base.route.utils.SchemeCheckUtils;
import com.tencent.chat_room.ChatRoomRouteHandler;
import com.tencent.chat_room.fragment.ChatRoomFragment;
import com.tencent.chat_room.fragment.EmptyFragment;
import com.tencent.chat_room.match.ValMatchFragment;
import com.tencent.chat_room.rate.PlayerScoreSheetFragment;
import com.tencent.comment.supertopic.VipGuestCommentPage;
import com.tencent.comment.supertopic.VipGuestFramePage;
import com.tencent.common.log.Logger2;
import com.tencent.community.circle.CircleFeedTabFragment;
import com.tencent.community.circle.RecommendCircleFragment;
import com.tencent.community.circle.UgcFriendFragment;
import com.tencent.community.team.v1.UgcTeamInfoFragment;
import com.tencent.community.team.v2.TeamRouteHandler;
import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.friend.FriendFragment;
import com.tencent.friend.sns.ChatMainFragment;
import com.tencent.friend.sns.SnSFriendFragment;
import com.tencent.lol.community.club.view.BaseClubHomeFragment;
import com.tencent.lol.community.club.view.ClubHomeFragment;
import com.tencent.lol.community.club.view.ClubRNFragment;
import com.tencent.lol.search.SearchTabContentFragment;
import com.tencent.mlol.agame.agentdetail.AgentDetailFragment;
import com.tencent.mlol.agame.impl.map.MapDetailFragment;
import com.tencent.mlol.chat.impl.conversation.FriendConversationPage;
import com.tencent.mlol.chat.impl.entry.RecentChatFragment;
import com.tencent.mlol.comment.CommentListWithHeaderFragment;
import com.tencent.mlol.comment.interact.InteractCommentListFragment;
import com.tencent.mlol.comment.list.CommentListFragment;
import com.tencent.mlol.comment.realtime.RealTimeCommentFragment;
import com.tencent.mlol.comment.realtime.marquee.MarqueeBoardItem;
import com.tencent.mlol.downloadcenter.impl.DownloadCenterFragment;
import com.tencent.mlol.downloadcenter.impl.VideoDownloadCenterFragment;
import com.tencent.mlol.dynamicbusiness.DynamicFragment;
import com.tencent.mlol.friend.impl.FriendRouteHandler;
import com.tencent.mlol.friend.impl.addfriend.AddFriendSheetFragment;
import com.tencent.mlol.friend.impl.list.FriendSubFragment;
import com.tencent.mudule_web.WebRouteHandler;
import com.tencent.mudule_web.WebViewFragment;
import com.tencent.mval.CheckReceivedGiftRoute;
import com.tencent.profile.user.ui.RemarkDialog;
import com.tencent.qt.module_information.InformationRouteHandler;
import com.tencent.qt.module_information.view.CommonInfoFragment;
import com.tencent.qt.module_information.view.DiscoveryTabFragment;
import com.tencent.qt.module_information.view.HotRankTabFragment;
import com.tencent.qt.module_information.view.InfoHeadSummaryFragment;
import com.tencent.qt.module_information.view.InfoSearchContentFragment;
import com.tencent.qt.module_information.view.InformationHomeFragment;
import com.tencent.qt.module_information.view.LabelInfoFragment;
import com.tencent.qt.module_information.view.LocalFeedsFragment;
import com.tencent.qt.module_information.view.SubscribeFeedsFragment;
import com.tencent.qt.module_information.view.UgcFeedsFragment;
import com.tencent.qt.module_information.view.ZoneInfoHomeFragment;
import com.tencent.qt.qtl.R;
import com.tencent.qt.qtl.activity.community.CommunityRouteHandler;
import com.tencent.qt.qtl.activity.community.LolFriendMomentsFragment;
import com.tencent.qt.qtl.activity.community.LolFriendMomentsFragmentV2;
import com.tencent.qt.qtl.activity.community.publish.PublishRouteHandler;
import com.tencent.qt.qtl.activity.community.publish.PublishTaskRouteHandler;
import com.tencent.qt.qtl.activity.community.topic.detail.NewTopicDetailFragment;
import com.tencent.qt.qtl.activity.sns.BlacklistUserFragment;
import com.tencent.qt.qtl.activity.sns.UserActionFragment;
import com.tencent.qt.qtl.activity.verification.VerificationRouteHandler;
import com.tencent.qt.qtl.rn.activity.RNFragment;
import com.tencent.qt.qtl.rn.activity.SmartRefreshRNFragment;
import com.tencent.mlol.audio.AudioRouteHandler;
import com.tencent.qtl.sns.UserBgEditFragment;
import com.tencent.qtl.sns.UserPrivacySettingFragment;
import com.tencent.shortvideo.ShortVideoAlbumFeedsFragment;
import com.tencent.shortvideo.ShortVideoFeedsFragment;
import com.tencent.shortvideo.ShortVideoFragment;
import com.tencent.sns.mval.ValMineFragment;
import com.tencent.sns.mval.comment.ValPersonalCommentFragment;
import com.tencent.video.player.VideoActionHandler;
import com.tencent.video_center.arcane.ArcaneCommentFragment;
import com.tencent.video_center.videodetail.VideoDetailInfoFragment;
import com.tencent.wegame.comment.CommentDetailSheetFragment;
import com.tencent.wegame.comment.ReplySessionSheetFragment;
import com.tencent.wegamex.arch.lol.tabview.SimpleHomeTabFragment;
import com.tencent.wegamex.arch.lol.tabview.SimpleStickyTabFragment;
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragment;
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragmentV2;
import com.tencent.zm.rn.business.route.RnRouteHandler;
import com.tencent.qt.qtl.rn.RnPageRouteHandler;
import com.tencent.zone.main.HomeWrapFragment;
import com.tencent.zone.main.ZoneHomeFragment;
import com.tencent.zone.main.ZoneMallHomeFragment;
import com.tencent.zone.main.ZoneRouteHandler;
import com.tencent.zone.main.slide_menu.SlideMenuFragment;
import com.tencent.zone.main.val_zone.ValZoneRouteHandler;

import java.net.URLEncoder;

public class LolRouteModule {

    /**
     * Nothing registered below is known to the routers until this runs, so it belongs in startup
     * before the first jump. The three steps fill separate registries and do not depend on each
     * other's order.
     */
    public static void init() {
        registerSchemes();
        registerFragments();
        registerRealTimeComment();
    }

    private static void registerSchemes() {
        //检测deeplink是否授权
        SchemeCheckUtils.addScheme("valpage://openApp");
        SchemeCheckUtils.addScheme("valaction://check_phone_num");
        SchemeCheckUtils.addScheme("qtmain://show_left_panel");
        SchemeCheckUtils.addScheme("valCreate://openHome");
        SchemeCheckUtils.addScheme("valCreate://openAlbumPicker");
        SchemeCheckUtils.addScheme("valCreate://openMomentPicker");
        SchemeCheckUtils.addScheme("valCreate://openVideoCreator");
        SchemeCheckUtils.addScheme("valaction://launch_wx_miniprogram");
        SchemeCheckUtils.addScheme("valaction://friend_add_attention");   //添加好友
        SchemeCheckUtils.addScheme("qtcommunitymission://task_publish_topic");//发布话题任务
        SchemeCheckUtils.addScheme("valaction://showModalPage");
        SchemeCheckUtils.addScheme("valaction://audio_player/play");
        SchemeCheckUtils.addScheme("valaction://show_cloud_game");
        SchemeCheckUtils.addScheme("valaction://switch_rank_lbs");
        //页面跳转路由处理
        com.tencent.base.route.activity.ActivityRouteManager.getInstance().addUriInterceptor(new SchemeMinVersionTransform());
        com.tencent.base.route.activity.ActivityRouteManager.getInstance().addUriInterceptor(new SchemeUriResolver());
        com.tencent.base.route.activity.ActivityRouteManager.getInstance().addUriInterceptor(new SchemeTransform());
        // Every named activity route handler is registered in this block. The anonymous web
        // handler further down is added after all of them.
        com.tencent.base.route.activity.ActivityRouteManager.getInstance().addRoute(new AppOpenRouteHandler());
        com.tencent.base.route.activity.ActivityRouteManager.getInstance().addRoute(new PublishRouteHandler());
        com.tencent.base.route.activity.ActivityRouteManager.getInstance().addRoute(new VerificationRouteHandler());
        com.tencent.base.route.activity.ActivityRouteManager.getInstance().addRoute(new ZoneRouteHandler());
        com.tencent.base.route.activity.ActivityRouteManager.getInstance().addRoute(new WxMiniProgramHandler());
        com.tencent.base.route.activity.ActivityRouteManager.getInstance().addRoute(new ValPageRouteHandler());
        com.tencent.base.route.activity.ActivityRouteManager.getInstance().addRoute(new TeamRouteHandler());
        com.tencent.base.route.activity.ActivityRouteManager.getInstance().addRoute(new FriendRouteHandler());
        com.tencent.base.route.activity.ActivityRouteManager.getInstance().addRoute(new VideoActionHandler());
        com.tencent.base.route.activity.ActivityRouteManager.getInstance().addRoute(new ShowModalPageHandler());
        com.tencent.base.route.activity.ActivityRouteManager.getInstance().addRoute(new AudioRouteHandler());
        com.tencent.base.route.activity.ActivityRouteManager.getInstance().addRoute(new PublishTaskRouteHandler());
        com.tencent.base.route.activity.ActivityRouteManager.getInstance().addRoute(new CommunityRouteHandler());
        com.tencent.base.route.activity.ActivityRouteManager.getInstance().addRoute(new WebRouteHandler());
        com.tencent.base.route.activity.ActivityRouteManager.getInstance().addRoute(new InformationRouteHandler());
        com.tencent.base.route.activity.ActivityRouteManager.getInstance().addRoute(new ChatRoomRouteHandler());
        com.tencent.base.route.activity.ActivityRouteManager.getInstance().addRoute(new InterceptRouteHandler());
        com.tencent.base.route.activity.ActivityRouteManager.getInstance().addRoute(new CheckReceivedGiftRoute());
        com.tencent.base.route.activity.ActivityRouteManager.getInstance().addRoute(new RnRouteHandler());
        com.tencent.base.route.activity.ActivityRouteManager.getInstance().addRoute(new RnPageRouteHandler());
        com.tencent.base.route.activity.ActivityRouteManager.getInstance().addRoute(new ValZoneRouteHandler());

        //参数为空的跳转直接拦截
        com.tencent.base.route.activity.ActivityRouteManager.getInstance().addPreTreatListener((context, uri, bundle, requestCode) -> rejectEmptyJump(context, uri, bundle, requestCode));

        //http及web页跳转
        com.tencent.base.route.activity.ActivityRouteManager.getInstance().addRoute(new com.tencent.base.route.api.RouteHandler() {
            @Override
            public boolean handle(Context context, String uri, Bundle bundle) {
                // With a non-Activity context, buildWebIntent has already added
                // FLAG_ACTIVITY_NEW_TASK, which startActivity from such a context requires.
                Intent intent = buildIntent(context, uri);
                if(intent != null) {
                    try {
                        if(bundle != null) {
                            intent.putExtras(bundle);
                        }
                        context.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        // The exception is only logged; control falls through to return false.
                        Logger2.printException(e);
                    }
                }
                return false;
            }

            @Override
            public boolean handle(Activity context, String uri, Bundle bundle, int requestCode) {
                // Here the context is an Activity, so no NEW_TASK flag is added and the result
                // from startActivityForResult can reach the caller's onActivityResult with
                // requestCode.
                Intent intent = buildIntent(context, uri);
                if(intent != null) {
                    try {
                        if(bundle != null) {
                            intent.putExtras(bundle);
                        }
                        context.startActivityForResult(intent, requestCode);
                        return true;
                    } catch (Exception e) {
                        Logger2.printException(e);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Only uri and bundle are checked; context and requestCode are part of the listener signature
     * and unused. TextUtils.isEmpty treats null as empty, so a null uri with a null bundle is
     * rejected too.
     */
    private static boolean rejectEmptyJump(Context context, String uri, Bundle bundle, int requestCode) {
        if (TextUtils.isEmpty(uri) && (bundle == null || bundle.isEmpty())) {
            Logger2.error("LolRouteModule", "jump fail with empty arg");
            return true;
        }
        return false;
    }

    /**
     * Registers fragment URI transforms, the fragment classes FragmentRouter can create, and a
     * default route.
     */
    private static void registerFragments() {
        com.tencent.base.route.activity.FragmentRouter.getInstance().addTransform(new com.tencent.base.route.api.UriTransform() {
            @Override
            public String transform(Context context, String uri, Object extras) {
                return TextUtils.isEmpty(uri) ? uri :  uri.trim();
            }
        });
        com.tencent.base.route.activity.FragmentRouter.getInstance().addTransform(new com.tencent.base.route.api.UriTransform() {
            @Override
            public String transform(Context context, String uri, Object extras) {
                Uri value = toWebPageUri(context, uri, null);
                return value == null ? uri : value.toString();
            }

            private Uri toWebPageUri(Context context, String uri,Uri defaultValue) {
                if (TextUtils.isEmpty(uri) && defaultValue != null) {
                    uri = defaultValue.toString();
                }
                if (!TextUtils.isEmpty(uri)) {
                    if (uri.startsWith("https://") ||
                            uri.startsWith("http://")) {
                        Uri.Builder builder = Uri.parse(context.getResources().getString(R.string.page_scheme) + "://" + "web").buildUpon();
                        builder.appendQueryParameter("url", uri);
                        return builder.build();
                    }
                }
                return defaultValue;
            }
        });
        // Added after the trim and web-wrap transforms, so it sees their output.
        com.tencent.base.route.activity.FragmentRouter.getInstance().addTransform(new SchemeTransform());

        // Each class registered here can be created by FragmentRouter. A new routable fragment
        // needs its own register call; otherwise the default route set below logs the uri and
        // returns an empty FragmentEx.
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(WebViewFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(SimpleTabFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(SimpleHomeTabFragment.class);
        //chat main.
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(ChatMainFragment.class);
        //register friend fragment.
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(FriendFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(SnSFriendFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(FriendSubFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(FriendConversationPage.class);
        //recent chat fragment
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(RecentChatFragment.class);

        //info
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(InformationHomeFragment.class);

        com.tencent.base.route.activity.FragmentRouter.getInstance().register(UserPrivacySettingFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(RemarkDialog.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(CommonInfoFragment.class);

        com.tencent.base.route.activity.FragmentRouter.getInstance().register(LabelInfoFragment.class);

        //社区关注
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(LolFriendMomentsFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(LolFriendMomentsFragmentV2.class);

        com.tencent.base.route.activity.FragmentRouter.getInstance().register(HomeWrapFragment.class);

        // 游戏社区
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(ClubHomeFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(RNFragment.class);

        com.tencent.base.route.activity.FragmentRouter.getInstance().register(BaseClubHomeFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(ClubRNFragment.class);


        //圈子
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(UgcFriendFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(CircleFeedTabFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(UgcFeedsFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(SubscribeFeedsFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(UgcTeamInfoFragment.class);

        //聊天室
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(ChatRoomFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(PlayerScoreSheetFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(EmptyFragment.class);

        com.tencent.base.route.activity.FragmentRouter.getInstance().register(InfoSearchContentFragment.class);
        //小视频
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(ShortVideoAlbumFeedsFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(ShortVideoFeedsFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(ShortVideoFragment.class);

        //zone
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(ZoneInfoHomeFragment.class);

        //媒体评论
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(CommentListFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(CommentListWithHeaderFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(InteractCommentListFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(RealTimeCommentFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(VipGuestFramePage.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(VipGuestCommentPage.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(ValPersonalCommentFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(VideoDetailInfoFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(ArcaneCommentFragment.class);

        //推荐圈子列表
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(RecommendCircleFragment.class);
        //支持下拉刷新rn页
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(SmartRefreshRNFragment.class);
        //默认路由
        com.tencent.base.route.activity.FragmentRouter.getInstance().setDefaultRoute((context, i) -> createDefaultFragment(context, i));

        com.tencent.base.route.activity.FragmentRouter.getInstance().register(SimpleTabFragmentV2.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(SimpleStickyTabFragment.class);

        com.tencent.base.route.activity.FragmentRouter.getInstance().register(InfoHeadSummaryFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(UserActionFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(BlacklistUserFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(UserBgEditFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(com.tencent.qtl.sns.me.UserInfoFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(com.tencent.qt.module_information.view.CircleHomeFragment.class);

        com.tencent.base.route.activity.FragmentRouter.getInstance().register(ZoneHomeFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(SearchTabContentFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(HotRankTabFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(ZoneMallHomeFragment.class);

        // 地图详情
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(MapDetailFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(AgentDetailFragment.class);

        com.tencent.base.route.activity.FragmentRouter.getInstance().register(CommentDetailSheetFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(ReplySessionSheetFragment.class);

        com.tencent.base.route.activity.FragmentRouter.getInstance().register(DynamicFragment.class);

        com.tencent.base.route.activity.FragmentRouter.getInstance().register(DiscoveryTabFragment.class);

        com.tencent.base.route.activity.FragmentRouter.getInstance().register(SlideMenuFragment.class);

        com.tencent.base.route.activity.FragmentRouter.getInstance().register(AddFriendSheetFragment.class);

        //新话题详情页
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(NewTopicDetailFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(LocalFeedsFragment.class);

        //我的比赛
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(ValMatchFragment.class);

        com.tencent.base.route.activity.FragmentRouter.getInstance().register(ValMineFragment.class);

        //下载中心
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(DownloadCenterFragment.class);

        // Shares a simple name with the imported DownloadCenterFragment from another package, so
        // it is written fully qualified; both classes are registered.
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(com.tencent.game.down.center.DownloadCenterFragment.class);

        com.tencent.base.route.activity.FragmentRouter.getInstance().register(VideoDownloadCenterFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(com.tencent.zone.main.TeamEditHomeFragment.class);
        com.tencent.base.route.activity.FragmentRouter.getInstance().register(com.tencent.mlol.friend.impl.partner.GamePartnerContainerFragment.class);
    }


    /**
     * Logged at error level so URIs that reach the fallback stand out in logs.
     * Fragment.instantiate builds a plain FragmentEx through its no-argument constructor, with no
     * arguments bundle, so the page is blank.
     */
    private static Fragment createDefaultFragment(Context context, String uri) {
        Logger2.error("LolRouteModule", "create fragment by DefaultRoute, uri:" + uri);

        return Fragment.instantiate(context, FragmentEx.class.getName());
    }

    /**
     * Returns null for an empty uri, a uri matching none of the prefixes below,
     * open_mode=view_external, or any exception while parsing. A null result makes the catch-all
     * handler return false. http(s) links go to buildWebIntent whole, while the valpage forms pass
     * their decoded "url" query value instead.
     */
    private static Intent buildIntent(Context context, String uri) {
        try {
            if(!TextUtils.isEmpty(uri)) {
                if (uri.startsWith("https://") || uri.startsWith("http://")) {
                    Uri internalUri = Uri.parse(uri);
                    String openMode = internalUri.getQueryParameter("open_mode");
                    if (TextUtils.equals(openMode, "view_external")) {
                        return null;
                    } else {
                        //pure协议打开H5
                        return buildWebIntent(context, uri);
                    }
                }else if(uri.startsWith("valpage://news_detail")){ //news,web等
                    Uri internalUri = Uri.parse(uri);
                    // With no "url" parameter realUrl is null; buildWebIntent then fails on it,
                    // catches the exception and returns null.
                    String realUrl = internalUri.getQueryParameter("url");
                    return buildWebIntent(context, realUrl);

                }else if(uri.startsWith("valpage://web")){
                    Uri internalUri = Uri.parse(uri);
                    String realUrl = internalUri.getQueryParameter("url");
                    return buildWebIntent(context, realUrl);
                }else if(uri.startsWith("valpage://web_page")) {
                    Uri internalUri = Uri.parse(uri);
                    String realUrl = internalUri.getQueryParameter("url");
                    return buildWebIntent(context, realUrl);
                }
            }
        }catch (Exception e){
            // Any parse failure in the branches above ends here and the method returns null.
            Logger2.printException(e);
        }
        return null;
    }

    private static void registerRealTimeComment(){
        // Goes to RouteRegistry rather than to the activity or fragment routers used above.
        com.tencent.base.route.activity.RouteRegistry.register(MarqueeBoardItem.class);
    }

    private static Intent buildWebIntent(Context context, String urlOfWeb) {
        Intent intent = null;
        try {
            Uri webUri = Uri.parse(urlOfWeb);
            String encodeUrlString = URLEncoder.encode(urlOfWeb, "UTF-8");
            //判断是否走新webview页
            boolean isNews = TextUtils.equals("cc",webUri.getQueryParameter("webview"));
            Logger2.error("LolRouteModule","getWebJumpIntent_isNews:"+isNews);

            String _uri = "";
            if(isNews) {
                _uri = String.format("%s://news_detail?url=%s", "valpage", encodeUrlString);
            }else {
                _uri = String.format("%s://web_pure?url=%s", "valpage", encodeUrlString);
            }
            Logger2.info("kaitest","处理后的_uri:"+_uri);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(_uri));
            // Restricting the intent to this app's package means only this app's activities can
            // receive the valpage view intent.
            intent.setPackage(context.getPackageName());
            if (!(context instanceof Activity)) {
                // Added only for non-Activity contexts. An Activity starting with NEW_TASK for a
                // result would get an immediate cancel, so the flag is left off there.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } catch (Exception e) {
            Logger2.printException(e);
            // Returning null makes buildIntent and then the catch-all handler report the jump as
            // not handled.
            return null;
        }
        return intent;
    }


}
