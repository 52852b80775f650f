/*
 * Shows a club's summary block: the fragment inflates its layout and hands the base class an
 * InnerSummaryView that carries the home callback. When the base view delivers an entity,
 * bindSummary fills the heat texts, up to five player cells and up to three fan avatars, and wires
 * click handlers that jump to route pages and send tracking events built from the callback's
 * properties. The fan and heat list pages open only when a cached switch equals "1"; otherwise a
 * notice dialog appears. Tapping the icon posts a request for the entry data and then, on the main
 * thread, shows a DaBangPopup or a toast, and onDestroy dismisses any open popup.
 */
package com.tencent.lol.community.club.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.JsonObject;
import com.tencent.base.http.HttpCache;
import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.ProtocolPriority;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.common.log.Logger2;
import com.tencent.common.mvvm.BaseRefreshView;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.net.header.HttpHeaders;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.lol.community.club.R;
import com.tencent.lol.community.club.data.entity.ClubSummaryEntity;
import com.tencent.lol.community.club.data.entity.DaBangRsp;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wgx.utils.DarkModeUtils;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.toast.ToastUtil;
import com.tencent.wgx.utils.dialog.DialogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 公会汇总
 */
public class ClubSummaryFragment extends BaseClubSummaryFragment {
    /**
     * Handed to InnerSummaryView when it is built and used there only to fetch report properties;
     * null is allowed and then yields null properties.
     */
    private BaseClubHomeFragment.HomeCallback homeCallback;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_summary, container, false);
    }

    @Override
    protected BaseRefreshView<ClubSummaryEntity> createSummaryView(View view) {
        // The callback is read at this moment and the view keeps its own reference, so a callback
        // set after this call never reaches the view built here.
        return new InnerSummaryView(view, this, homeCallback);
    }

    /**
     * Call before the summary view is created (see createSummaryView), or the view keeps the old
     * value.
     */
    public void setHomeCallback(BaseClubHomeFragment.HomeCallback callback) {
        homeCallback = callback;
    }

    /**
     * 功能区：热度榜单，前五选手，粉丝贡献榜
     */
    public static class InnerSummaryView extends ClubSummaryView {
        private TextView heatEntranceText;
        private TextView fansContriText;
        private TextView hotRankText;

        // 前五选手
        private ImageView[] playerAvatars;
        private TextView[] playerNames;
        private View teamPlayerView;
        private View morePlayerView;

        // 热度入口
        private View fansContainer;
        private ImageView[] fansAvatars;
        private ImageView fansArrow;
        private View fansRankDefault;

        private ImageView daBangIcon;
        private BaseClubHomeFragment.HomeCallback homeCallback;
        private View dividerTop;
        /**
         * Holds the last popup shown so that a new one or onDestroy can dismiss it first.
         */
        DaBangPopup daBangPopup;

        public InnerSummaryView(View target, LifecycleOwner owner, BaseClubHomeFragment.HomeCallback homeCallback) {
            super(target, owner);
            this.homeCallback = homeCallback;
        }

        @Override
        protected void initView(View root) {
            super.initView(root);

            hotRankText = root.findViewById(R.id.hot_rank);
            fansArrow = root.findViewById(R.id.fans_arrow);

            morePlayerView = root.findViewById(R.id.more_player);
            teamPlayerView = root.findViewById(R.id.team_player);
            fansContriText = root.findViewById(R.id.entrance_fans);
            heatEntranceText = root.findViewById(R.id.entrance_hot);
            daBangIcon = root.findViewById(R.id.da_bang);

            // The icon is chosen by the dark-mode flag once, when the view is built; a later theme
            // switch does not reload it.
            ImageLoader3.loadResource(root.getContext(), DarkModeUtils.isDarkMode() ? R.drawable.dabang_icon_dark : R.drawable.dabang_icon, daBangIcon);

            dividerTop = root.findViewById(R.id.divider_top_hot_rank);
            fansRankDefault = root.findViewById(R.id.fans_rank_default);

            playerAvatars = new ImageView[5];
            playerNames = new TextView[5];

            ViewGroup playerContainer = root.findViewById(R.id.player_container);
            // Gap between the five player cells: screen width minus 64dp of side space and five
            // 56dp cells, split over the four gaps. E.g. 1080px wide at density 3: (1080 - 192 -
            // 840) / 4 = 12px, with integer division dropping any remainder.
            int marginLeft = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64.0f) - ConvertUtils.dp2px(56.0f) * 5) / 4;
            // With fewer than five children nothing is looked up and every slot stays null, so
            // bindSummary skips all player cells.
            if (playerContainer != null && playerContainer.getChildCount() >= 5) {
                for (int i = 0; i < 5; i++) {
                    View playerView = playerContainer.getChildAt(i);
                    // Only cells after the first get the left padding, so the gap falls between
                    // cells and not before the first.
                    if (playerView != null && playerView.getLayoutParams() != null && i > 0) {
                        playerView.setPadding(marginLeft, 0, 0, 0);
                    }
                    // Avatar and name are looked up only inside ViewGroup children; any other
                    // child leaves its slot null.
                    if (playerView instanceof ViewGroup) {
                        playerAvatars[i] = playerView.findViewById(R.id.avatar);
                        playerNames[i] = playerView.findViewById(R.id.name);
                    }
                }
            }

            fansAvatars = new ImageView[3];
            fansAvatars[0] = root.findViewById(R.id.fans_1);
            fansAvatars[1] = root.findViewById(R.id.fans_2);
            fansAvatars[2] = root.findViewById(R.id.fans_3);

            fansContainer = root.findViewById(R.id.fans_container);
        }

        @Override
        protected void bindEntity(ClubSummaryEntity entity) {
            super.bindEntity(entity);
            bindSummary(entity);
        }

        /**
         * Returns null when no callback is set; callers either pass that null straight to tracking
         * or build a fresh Properties.
         */
        private Properties getReportProperties(String clubId) {
            return homeCallback != null ? homeCallback.getProperties(clubId) : null;
        }


        /**
         * Rebinds everything on each call and replaces earlier click listeners; a null entity
         * leaves the previous state on screen.
         */
        private void bindSummary(ClubSummaryEntity entity) {
            if (entity == null) {
                return;
            }

            if (dividerTop != null) {
                dividerTop.setVisibility(View.VISIBLE);
            }
            daBangIcon.setVisibility(View.VISIBLE);

            heatEntranceText.setVisibility(View.VISIBLE);

            hotRankText.setVisibility(View.VISIBLE);
            hotRankText.setText(entity.heat_content);

            heatEntranceText.setText(entity.heat_title);
            fansContriText.setText(entity.fans_contri_title);
            fansContriText.setVisibility(View.VISIBLE);

            int maxPlayer = playerAvatars.length;
            // Cells to fill: the list size capped at the slot count, or 0 for a null list. E.g.
            // three players give 3, so slots 0 to 2 show and slots 3 and 4 are hidden.
            int availableNum = entity.top5_players != null ? Math.min(maxPlayer, entity.top5_players.size()) : 0;
            for (int i = 0; i < maxPlayer; i++) {
                if (playerAvatars[i] == null || playerNames[i] == null) {
                    continue;
                }
                // The avatar's parent is the whole cell that is shown, hidden and clicked, so a
                // slot whose avatar has no View parent is left as it is.
                if (!(playerAvatars[i].getParent() instanceof View)) {
                    continue;
                }
                // A null element within range falls to the else branch and hides that cell, just
                // like a slot past the end of the list.
                if ((i + 1) <= availableNum && entity.top5_players.get(i) != null) {
                    ((View) playerAvatars[i].getParent()).setVisibility(View.VISIBLE);

                    ClubSummaryEntity.PlayerInfo player = entity.top5_players.get(i);
                    ImageLoader3.load(playerAvatars[i].getContext(), player.icon_url, playerAvatars[i], R.drawable.sns_default);
                    playerNames[i].setText(player.name);
                    ((View)playerAvatars[i].getParent()).setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onSafeClick(View v) {
                            // The listener captures the player and entity of this bind; a later
                            // bind replaces it with a new one.
                            ActivityRouteManager.getInstance().jump(v.getContext(), "valpage://player_page?id=" + player.id + "&club_id=" + entity.id);
                            Properties properties = getReportProperties(entity.id);
                            // A fresh Properties is used when there is no callback, so club id and
                            // player name are still sent.
                            if(properties == null) {
                                properties = new Properties();
                            }
                            // Values are turned into strings with "" +, so a null id or name is
                            // sent as "null".
                            properties.put("clubId", ""+entity.id);
                            properties.put("playerName", ""+player.name);
                            MtaHelper.traceEvent("61606", 3130, properties);
                        }
                    });
                } else {
                    ((View) playerAvatars[i].getParent()).setVisibility(View.GONE);
                }
            }
            // The more-players entry and the team section show only when at least one player cell
            // is filled.
            if (availableNum > 0) {
                morePlayerView.setVisibility(View.VISIBLE);
                teamPlayerView.setVisibility(View.VISIBLE);
            } else {
                morePlayerView.setVisibility(View.GONE);
                teamPlayerView.setVisibility(View.GONE);
            }


            int maxFans = fansAvatars.length;
            int availableFansNum = entity.fans_top3_list != null ? Math.min(maxFans, entity.fans_top3_list.size()) : 0;
            // With any fans the arrow shows and the default placeholder hides; with none it is the
            // reverse.
            if (availableFansNum > 0) {
                fansArrow.setVisibility(View.VISIBLE);
                fansRankDefault.setVisibility(View.GONE);
            } else {
                fansArrow.setVisibility(View.GONE);
                fansRankDefault.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < maxFans; i++) {
                if (fansAvatars[i] == null) {
                    continue;
                }
                fansArrow.setVisibility(availableFansNum > 0 ? View.VISIBLE : View.GONE);

                // Slot i is filled when i is below the capped count; e.g. two fans show slots 0
                // and 1 and hide slot 2.
                if ((i + 1) <= availableFansNum) {
                    fansAvatars[i].setVisibility(View.VISIBLE);
                    ImageLoader3.load(fansAvatars[i].getContext(), entity.fans_top3_list.get(i), fansAvatars[i], R.drawable.sns_default);
                } else {
                    // 隐藏没有值的头像框
                    fansAvatars[i].setVisibility(View.GONE);
                }
            }

            // Passes the tapped view along, because its context later hosts the popup.
            daBangIcon.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    requestHitEntry(entity.id, v);
                }

            });

            SafeClickListener morePlayerClick = new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    try {
                        // Builds a route URI naming the page by entry and bundle, with the club id
                        // sent as JSON in rnParam, e.g. {"query_id":"<id>"}; the builder encodes
                        // each query value.
                        Uri.Builder builder = Uri.parse("valpage://rn_page").buildUpon();
                        builder.appendQueryParameter("entry", "WGAllPlayer");
                        builder.appendQueryParameter("bundle", "WGAllPlayer");
                        builder.appendQueryParameter("title", "");

                        Map<String, String> rnParam = new HashMap<>();
                        rnParam.put("query_id", entity.id);

                        String param = GsonUtils.toJson(rnParam);
                        builder.appendQueryParameter("rnParam", param);

                        ActivityRouteManager.getInstance().jump(v.getContext(), builder.build().toString());
                    } catch (Exception e) {
                        Logger2.logError(e);
                    }
                    // The tracking event is sent even when building or jumping threw, since it
                    // sits outside the try.
                    MtaHelper.traceEvent("61605", 3130, getReportProperties(entity.id));
                }
            };

            morePlayerView.setOnClickListener(morePlayerClick);
            fansContainer.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {

                    // The fan list opens only while the cached switch is on; otherwise a notice
                    // dialog shows and no tracking event is sent.
                    if (isFansSwitchOn()) {
                        try {
                            Uri.Builder builder = Uri.parse("valpage://rn_page").buildUpon();
                            builder.appendQueryParameter("entry", "WGFansHeatLis");
                            builder.appendQueryParameter("bundle", "WGFansHeatLis");
                            builder.appendQueryParameter("navigationBarHidden", "1");
                            builder.appendQueryParameter("lightModeStatusBar", "1");

                            Map<String, String> rnParam = new HashMap<>();
                            rnParam.put("query_id", entity.id);
                            String param = GsonUtils.toJson(rnParam);
                            builder.appendQueryParameter("rnParam", param);
                            ActivityRouteManager.getInstance().jump(v.getContext(), builder.build().toString());
                        } catch (Exception e) {
                            Logger2.logError(e);
                        }
                        MtaHelper.traceEvent("61608", 3130, getReportProperties(entity.id));
                    } else {
                        showFansSwitchTips(v.getContext());
                    }
                }
            });

            // Same switch gate as the fan container; the heat list additionally gets type "club"
            // in rnParam.
            hotRankText.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (isFansSwitchOn()) {
                        try {
                            Uri.Builder builder = Uri.parse("valpage://rn_page").buildUpon();
                            builder.appendQueryParameter("entry", "WGClubHeatList");
                            builder.appendQueryParameter("bundle", "WGClubHeatList");
                            Map<String, String> rnParam = new HashMap<>();
                            rnParam.put("query_id", entity.id);
                            rnParam.put("type", "club");
                            builder.appendQueryParameter("navigationBarHidden", "1");
                            builder.appendQueryParameter("lightModeStatusBar", "1");

                            String param = GsonUtils.toJson(rnParam);

                            builder.appendQueryParameter("rnParam", param);

                            ActivityRouteManager.getInstance().jump(v.getContext(), builder.build().toString());
                        } catch (Exception e) {
                            Logger2.logError(e);
                        }
                        MtaHelper.traceEvent("61607", 3130, getReportProperties(entity.id));
                    } else {
                        showFansSwitchTips(v.getContext());
                    }
                }
            });
        }

        private void showFansSwitchTips(Context context) {
            // Uses the cached notice text when it is a non-empty string, otherwise a fixed message
            // saying the feature is coming soon.
            Object value = CacheManager.getInstance().get("clubAttentionFansSwitchTips", "");
            if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                DialogUtil.showAlert(context, "", (String) value);
            } else {
                DialogUtil.showAlert(context, "", "功能暂未上线,预计于近期开放,敬请期待");
            }
        }

        private boolean isFansSwitchOn() {
            // Only the exact string "1" counts as on; a missing entry, a value of another type or
            // any other text means off.
            Object value = CacheManager.getInstance().get("clubAttentionFansSwitch", "");
            return "1".equals(value);
        }

        // 防止重复请求
        boolean isRequesting;

        /**
         * Taps while a request is in flight are dropped by isRequesting; handleResponse clears the
         * flag when the view is not destroyed.
         */
        private void requestHitEntry(final String clubId, final View view) {
            if (isRequesting) {
                return;
            }
            isRequesting = true;
            JsonObject jsonObject = new JsonObject();
            // An empty id sends a body without club_id, that is {}.
            if (!TextUtils.isEmpty(clubId)) {
                jsonObject.addProperty("club_id", clubId);
            }
            // The body is the JSON object's text. The fromCache flag is never read, so cached and
            // network results are handled alike.
            HttpCache.INSTANCE.post(AppConfig2.resolveUrl("https://club-api.example/go/club/get_hit_entry")
                    , HttpHeaders.create()
                    , jsonObject.toString(),
                    null, ProtocolPriority.Normal, true, new HttpCache.CacheCallback() {
                        @Override
                        public void onFinished(HttpProtocol.ErrorCode errorCode, String result, boolean fromCache) {
                            DaBangRsp rsp = null;
                            // An empty result or unparsable JSON leaves rsp null, which
                            // handleResponse reports with a toast.
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    rsp = GsonUtils.fromJson(result, DaBangRsp.class);
                                } catch (Exception e) {
                                    Logger2.logError(e);
                                }
                            }
                            final DaBangRsp rsult = rsp;
                            // Parsing stays on the callback's thread; views are touched only after
                            // the hop to the main executor.
                            ThreadManager.getInstance().getMainExecutor().execute(
                                    () -> handleResponse(clubId, rsult, view)
                            );
                        }

                        private void handleResponse(final String clubId, final DaBangRsp rsult, View view) {
                            if(!isDestroyed()) {
                                MtaHelper.traceEvent("61609", 3130, getReportProperties(clubId));
                                // A missing response or a non-zero result code shows the server
                                // message when there is one.
                                if (rsult == null || rsult.result != 0) {
                                    ToastUtil.show(rsult != null && !TextUtils.isEmpty(rsult.msg) ? rsult.msg : "");
                                } else {
                                    showDaBangPopup(view, rsult);
                                }
                                isRequesting = false;
                            }
                        }
                    });
        }

        private void showDaBangPopup(View view, DaBangRsp rsult) {
            if (rsult == null) {
                return;
            }
            // Closes a still-open earlier popup so only one is on screen.
            if (daBangPopup != null && daBangPopup.isPopupShowing()) {
                daBangPopup.dismiss();
            }
            // The success check is repeated here, and a success with null data falls to the toast
            // branch.
            if (rsult.result == 0 && rsult.data != null) {
                // Casts the view's context to Activity to reach the window's decor view, so the
                // tapped view must live in an Activity context.
                daBangPopup = new DaBangPopup(rsult, view.getContext(), ((Activity) view.getContext()).getWindow().getDecorView(), getReportProperties(rsult.data.club_id));
                daBangPopup.show();
            } else {
                ToastUtil.show(!TextUtils.isEmpty(rsult.msg) ? rsult.msg : "");
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (daBangPopup != null && daBangPopup.isPopupShowing()) {
                daBangPopup.dismiss();
            }
        }
    }
}
