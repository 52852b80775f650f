/*
 * Club home page fragment that shows a match card for the selected club and forwards fan actions
 * to a growth reporter. Club selection arrives through an activity-scoped LiveDataViewModel keyed
 * "club_home_select_info". Each change of club id calls loadMatchCard, which posts the id and
 * hands the main-thread result to onMatchCardLoaded; that method drops responses for a club that
 * is no longer current and binds the first TodayMatchInfoEntity into matchCardHolder. Exposure is
 * reported from onPageVisible, from the app bar reaching IDLE and from a 100 ms delayed check
 * after binding, each gated by isMatchCardVisible. onCreate registers with EventCenter and caches
 * a switch config, and onDestroy unregisters, so the @TopicSubscribe handlers receive events only
 * between those two calls.
 */
package com.tencent.lol.community.club.view;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonObject;
import com.tencent.base.http.HttpCache;
import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.base.route.api.RouteInfo;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.log.Logger2;
import com.tencent.common.mvvm.LiveDataViewModel;
import com.tencent.container.app.AppConfig2;
import com.tencent.info.InfoExposeReporter;
import com.tencent.info.data.entity.BaseEntity;
import com.tencent.info.data.entity.MatchItemEntity;
import com.tencent.info.data.entity.SimpleInfoEntity;
import com.tencent.info.domain.InfoPageRsp;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.lol.community.club.FansGrowUpReportHelper;
import com.tencent.lol.community.club.R;
import com.tencent.lol.community.club.data.entity.ClubSummaryEntity;
import com.tencent.qt.module_information.data.InfoPageRequest;
import com.tencent.qt.module_information.view.viewbuild.TodayMatchItem;
import com.tencent.wgx.utils.click.SafeClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

@RouteInfo("valpage://club_page?id=567")
public class ClubHomeFragment extends BaseClubHomeFragment {
    /**
     * Item bound to the card, or null while the card is hidden; exposeMatchCard skips reporting
     * when it is null.
     */
    private TodayMatchItem matchCardBuilder;
    /**
     * Id of the last selected club, or null. It is used both to ignore repeated selections and to
     * discard responses that arrive for a club no longer selected.
     */
    String  currentClubId;
    private LegoViewHolder matchCardHolder;
    @Override
    protected void initContentView(View content) {
        super.initContentView(content);

        // Created before the observer is registered, so the first selection callback already finds
        // the holder.
        matchCardHolder = new LegoViewHolder(content.findViewById(R.id.club_match_card));

        // The ViewModel is taken from the host activity, so other fragments of the same activity
        // that use this key share the selected club. Observing with the view lifecycle stops
        // callbacks once the view is destroyed.
        new ViewModelProvider((FragmentActivity) content.getContext()).get("club_home_select_info", LiveDataViewModel.class).getLiveData().observe(
                getViewLifecycleOwner(), entity -> onClubSelected((ClubSummaryEntity) entity));

        content.findViewById(R.id.all_club_entrance).setVisibility(View.VISIBLE);
        content.findViewById(R.id.all_club_entrance).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                setPageJumped(true);

                String url = "valpage://rn_page?entry=WGAllClub&bundle=WGAllClub&title=战队列表";
                String clubId = (String) getParam("id", "");

                // A non-empty "id" route parameter opens this page for one club, and that is
                // passed on to the list page as isSingleClub=1.
                if (!TextUtils.isEmpty(clubId)) {
                    url += "&isSingleClub=1";
                }
                ActivityRouteManager.getInstance().jump(v.getContext(), url);
            }
        });
    }


    private void onClubSelected(@Nullable ClubSummaryEntity entity) {
        // A null entity maps to a null id. TextUtils.equals treats null and null as equal, so
        // repeated null selections return early, but switching from a club to null still calls
        // loadMatchCard.
        String curClubId = entity != null ? entity.id : null;
        if (TextUtils.equals(curClubId, currentClubId)) {
            return;
        }

        currentClubId = curClubId;
        //更新盘口卡片数据
        loadMatchCard(currentClubId);

        if (entity != null && !TextUtils.isEmpty(entity.id) ) {
            // The cache key includes getTypeName(), so here it resolves to
            // "last_select_club_type_club". Only non-empty ids are stored.
            CacheManager.getInstance().put(String.format("last_select_club_type_%s", getTypeName()), entity.id, 2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_club_home;
    }

    @Override
    protected String getTypeName() {
        return "club";
    }

    public void handleDeepLink(Uri uri) {
        if (uri != null) {
            String clubTab = uri.getQueryParameter("default_tab");
            String taskType = uri.getQueryParameter("taskType");
            // A negative index means the tab name is not recognised, and then the whole link is
            // ignored, including taskType.
            final int tabIndex = getTabIndex(clubTab);
            if (tabIndex >= 0) {
                selectTab(tabIndex);

                if (!TextUtils.isEmpty(taskType) && getContext() != null) {
                    // The tag includes the context's hash code, so only subscribers tied to the
                    // same host context react to the collapse request.
                    EventCenter.getInstance().publish("close_app_bar_layout",
                            "club_appbarlayout_" + getContext().hashCode());
                }
            }
        }
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);

        //可见时刷新盘口卡片数据
        if (isVisibleToUser && !TextUtils.isEmpty(currentClubId)) {
            loadMatchCard(currentClubId);
        }
    }

    private void loadMatchCard(String clubId) {
        Logger2.info(TAG, "updateMatchCard id:" + clubId);

        //通过clubId加载数据
        new InfoPageRequest("https://api.club.example/go/club/get_club_game_match?subChannel=67", false, null) {
            @Override
            protected void performRequest(String url, HttpCache.CacheCallback callback) {
                JsonObject body = new JsonObject();
                // String concatenation turns a null clubId into the text "null".
                body.addProperty("club_id", "" + clubId);

                HttpCache.INSTANCE.post(AppConfig2.appendCommonParams(url),
                        com.tencent.container.net.header.HttpHeaders.forHost(AppConfig2.host),
                        body.toString(), callback);
            }

        }.load(new DataEvent(1), null).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            onMatchCardLoaded(clubId, result);
        });
    }

    private void onMatchCardLoaded(String clubId, DataResult.Result result) throws Exception {
        if (isDestroyed()) {
            return;
        }

        // For example, if club A is selected and then club B before A's reply returns, A's result
        // has clubId "A" while currentClubId is "B", so it is dropped.
        if (!TextUtils.equals(clubId, currentClubId)) {
            return;
        }

        SimpleInfoEntity.TodayMatchInfoEntity entity = null;
        if (result != null && result.getData() != null && ((InfoPageRsp)result.getData()).data != null && !ObjectUtils.isEmpty(((InfoPageRsp)result.getData()).data.feedsInfo)) {
            // Only the first TodayMatchInfoEntity in feedsInfo is used; the loop breaks after
            // preparing it.
            for (BaseEntity e: ((InfoPageRsp)result.getData()).data.feedsInfo) {
                if (e instanceof SimpleInfoEntity.TodayMatchInfoEntity) {
                    entity = (SimpleInfoEntity.TodayMatchInfoEntity)e;
                    //隐藏标题
                    if (entity.feedNews != null) {
                        entity.feedNews.header = null;
                    }

                    //设置上报子渠道
                    if (!ObjectUtils.isEmpty(entity.getFeedBody())) {
                        for (MatchItemEntity matchItem: entity.getFeedBody()) {
                            if (matchItem != null && matchItem.getFeedReportInfo() != null) {
                                // Each match item's report info gets sub_ch "67", the same
                                // sub-channel value sent in the request URL.
                                matchItem.getFeedReportInfo().put("sub_ch", "67");
                            }
                        }
                    }
                    break;
                }
            }
        }

        // A missing or invalid entity hides the card and clears the builder, so later exposure
        // checks report nothing.
        if (entity != null && entity.isValid()) {
            matchCardHolder.itemView.setVisibility(View.VISIBLE);
            matchCardBuilder = new TodayMatchItem(getContext(), entity);
            matchCardBuilder.onBindViewHolder(matchCardHolder, 0);

            //延后一定时间曝光Feed
            matchCardHolder.itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) {
                        return;
                    }
                    if (isVisible()) {
                        exposeMatchCard();
                    }
                }
            }, 100);

        } else {
            matchCardHolder.itemView.setVisibility(View.GONE);
            matchCardBuilder = null;
        }
    }

    @Override
    protected Fragment createSummaryFragment() {
        // The child receives this page's type name, and its home callback is a HomeViewModel
        // scoped to this fragment, not to the activity.
        Bundle arg = new Bundle();
        arg.putString("type", "" + getTypeName());
        ClubSummaryFragment child = (ClubSummaryFragment) instantiate(getContext(), ClubSummaryFragment.class.getName(), arg);
        child.setHomeCallback(new ViewModelProvider(this).get(BaseClubHomeFragment.HomeViewModel.class));
        return child;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration enables the @TopicSubscribe methods below; it is undone in onDestroy.
        EventCenter.getInstance().register(this);

        //请求后台开关配置
        String url = "https://" + AppConfig2.host + "/go/zone/kv?key=clubAttentionFansSwitch";
        HttpProtocolUtils.getWithCookies(AppConfig2.appendCommonParams(url),
                com.tencent.container.net.header.HttpHeaders.forHost(AppConfig2.host),
                new HttpProtocol.Callback() {
                    @Override
                    public void onFinished(HttpProtocol.ErrorCode code, HttpProtocol.Response response) {
                        Logger2.info("getclubAttentionFansSwitch", " get config code:" + code);

                        if (code == HttpProtocol.ErrorCode.Succeeded) {
                            String responseString = response.asText(Charset.defaultCharset());
                            try {
                                //获取加粉开关
                                Map info = GsonUtils.fromJson(responseString, HashMap.class);
                                String clubAttentionFansSwitch = (String) info.get("clubAttentionFansSwitch");
                                String clubAttentionSwitch = (String) info.get("clubAttentionSwitch");
                                String tip = (String) info.get("tips");
                                CacheManager.getInstance().put("clubAttentionFansSwitch", clubAttentionFansSwitch, 2);
                                CacheManager.getInstance().put("clubAttentionSwitch", clubAttentionSwitch, 2);
                                CacheManager.getInstance().put("clubAttentionFansSwitchTips", tip, 2);

                            } catch (Exception e) {
                                Logger2.printException(e);
                            }
                            // Reached whether parsing succeeded or failed, but only on the success
                            // path, since the response is used only after a Succeeded code.
                            response.close();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventCenter.getInstance().unregister(this);
    }


    @TopicSubscribe(topic = "topic_zan_event")
    public void onTopicZanEvent(HashMap<String, String> map) {
        if (map != null) {
            FansGrowUpReportHelper.getInstance().reportClubAction("like", map.get("clubId"), map.get("topic_author_id"));
        }
    }

    @TopicSubscribe(topic = "topic_share_event")
    public void onTopicShareEvent(HashMap<String, String> map) {
        if (map != null) {
            FansGrowUpReportHelper.getInstance().reportClubAction("share", map.get("clubId"), null);
        }
    }

    @TopicSubscribe(topic = "topic_comment_publish_event")
    public void onTopicComment(HashMap<String, String> map) {
        if (map != null) {
            FansGrowUpReportHelper.getInstance().reportClubAction("comment", map.get("clubId"), map.get("topic_author_id"));
        }
    }

    @Override
    protected void onPageVisible() {
        super.onPageVisible();
        exposeMatchCard();
    }

    @Override
    protected void onAppBarStateChanged(AppBarLayout appBarLayout, InnerView.State state) {
        super.onAppBarStateChanged(appBarLayout, state);
        // Exposure is checked again once the app bar reports IDLE, because the card's on-screen
        // area may have changed.
        if (state == InnerView.State.IDLE) {
            exposeMatchCard();
        }
    }

    /**
     * Requires both an on-screen card and a bound builder. It reports the exposure and then marks
     * the item as exposed.
     */
    private void exposeMatchCard() {
        if (isMatchCardVisible()) {
            if (matchCardBuilder != null) {
                InfoExposeReporter.reportExpose(getContext(), matchCardBuilder.bean, false);
                matchCardBuilder.onExpose(true);
            }
        }
    }

    private boolean isMatchCardVisible() {
        if (matchCardHolder != null && matchCardHolder.itemView != null && matchCardHolder.itemView.getVisibility() == View.VISIBLE) {
            Rect r = new Rect();
            // getGlobalVisibleRect returns false when no part of the view is visible on screen,
            // which keeps off-screen cards from being reported.
            return matchCardHolder.itemView.getGlobalVisibleRect(r);
        }

        return false;
    }

}
