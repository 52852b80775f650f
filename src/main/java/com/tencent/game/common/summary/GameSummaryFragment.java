/*
 * Shows a summary card for one game role: avatar, name, level, area and online status. The role
 * LiveData of a shared GameRoleViewModel drives it: each change copies uuid, area id and scene
 * into fields and calls refresh, which starts a basic-info request and an online-status request
 * once uuid and area id are set. The "game_id" parameter read in onViewCreated picks the request
 * types: "lol" uses the Lol requests, while other values use the TFT basic-info request and load
 * online status only for "tft". Callbacks write into views looked up in onViewCreated, and
 * basic-info completion is reported through loadingCallback.
 */
package com.tencent.game.common.summary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.tencent.common.mvvm.ResultCallback;
import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.container.protocol.BaseProtocol;
import com.tencent.container.refresh.Refreshable;
import com.tencent.game.common.GameAreaProvider;
import com.tencent.game.common.R;
import com.tencent.game.common.datashare.GameOnlineStatus;
import com.tencent.game.common.protocol.LOLBasicInfoBean;
import com.tencent.game.common.protocol.LolOnlineStatusRequest;
import com.tencent.game.common.protocol.LolBasicInfoRequest;
import com.tencent.game.common.protocol.PlayerBasicInfo;
import com.tencent.game.common.protocol.TFTBasicInfoBean;
import com.tencent.game.common.protocol.TftBasicInfoRequest;
import com.tencent.game.common.protocol.TftOnlineStatusRequest;
import com.tencent.game.common.viewmodel.GameRoleViewModel;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.qt.qtl.account.AccountHelper;
import com.tencent.wgx.utils.toast.ToastUtil;

/**
 * Implements Refreshable so an outer container can trigger refresh, which repeats the same loading
 * as a role change.
 */
public class GameSummaryFragment extends FragmentEx implements Refreshable {
    /**
     * Obtained in onAttach, before onViewCreated observes it; it supplies uuid, area id and scene
     * for every request.
     */
    protected GameRoleViewModel roleViewModel;
    /**
     * Assigned only from the lol basic-info response and kept afterwards; the TFT branch reads
     * this field for the gender icon but does not set it.
     */
    protected PlayerBasicInfo playerBasicInfo;
    private View rootView;
    private ImageView headerImage;
    private TextView gameNameText;
    private TextView sexAndAgeText;
    private TextView roleLevelText;
    private TextView gameDescText;
    protected View contentExcludeBg;
    private View onlineStatusIcon;
    private TextView onlineStatusText;
    private LinearLayout onlineStatusLayout;

    /**
     * These three fields and areaId are copied from the view model on each role change; refresh
     * treats an empty uuid or an areaId of 0 as not ready.
     */
    private String uuid;
    private String gameType;
    private String scene;
    private int areaId;

    /**
     * When set, it receives false after each basic-info request finishes, whether it succeeded or
     * failed; online-status requests do not report through it.
     */
    protected ResultCallback<Void, Boolean> loadingCallback;

    public GameSummaryFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        roleViewModel = getViewModel(GameRoleViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host attaches the returned view itself.
        rootView = inflater.inflate(R.layout.layout_game_summary, container, false);
        contentExcludeBg = rootView.findViewById(R.id.game_summary_content_exclude_bg);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Defaults to an empty string, which is neither "lol" nor "tft", so it takes the TFT
        // basic-info path and loads no online status.
        gameType = getParam("game_id", "");
        View bg = rootView.findViewById(R.id.game_header_bg);
        // Resizing only happens when the background view exists and sits in a ConstraintLayout,
        // since the cast below needs those params.
        if(bg != null && bg.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bg.getLayoutParams();
            // Scales a 108-unit size from a 375-wide reference to the real screen width, for
            // example 108 * 1080 / 375 = 311 with integer division; height uses the same value, so
            // the background stays square.
            layoutParams.width = 108 * ScreenUtils.getScreenWidth() / 375;
            layoutParams.height = 108 * ScreenUtils.getScreenWidth() / 375;
        }

        this.headerImage = rootView.findViewById(R.id.game_header);
        this.gameNameText = rootView.findViewById(R.id.game_name);
        this.sexAndAgeText = rootView.findViewById(R.id.sex_and_age);
        this.roleLevelText = rootView.findViewById(R.id.role_level);
        this.gameDescText = rootView.findViewById(R.id.game_desc);

        // Looked up through the view argument, which is the same rootView returned by
        // onCreateView.
        this.onlineStatusLayout = view.findViewById(R.id.lr_online_status);
        this.onlineStatusText = view.findViewById(R.id.lr_user_online_status_des);
        this.onlineStatusIcon = view.findViewById(R.id.game_user_online_status_icon);

        // Bound to the view lifecycle so updates stop when the view is destroyed; each new role
        // value triggers a full reload.
        this.roleViewModel.getGameRoleLiveData().observe(getViewLifecycleOwner(), new Observer<GameRoleViewModel.GameRole>() {
            @Override
            public void onChanged(GameRoleViewModel.GameRole gameRole) {
                uuid = roleViewModel.getUuid();
                areaId = roleViewModel.getAreaId();
                scene = roleViewModel.getScene();
                refresh();
            }
        });
    }

    /**
     * Fires one asynchronous basic-info request for the current scene and fills the header views
     * in its callback; no request is in flight tracking, so overlapping refreshes can each update
     * the views.
     */
    protected void loadBasicInfo() {
        if ("lol".equals(gameType)) {
            new LolBasicInfoRequest(scene).post(new BaseProtocol.ProtocolCallback<LOLBasicInfoBean>() {
                @Override
                public void onSuccess(LOLBasicInfoBean object, boolean fromCache) {
                    if (object != null) {
                        playerBasicInfo = object.getPlayer_basic_info();
                        // Icon URL and name fall back to empty strings when the response has no
                        // player info; a negative icon id also yields an empty URL.
                        String iconUrl = playerBasicInfo == null ? "" : buildProfileIconUrl(playerBasicInfo.getIcon_id());
                        String roleName = playerBasicInfo == null ? "" : playerBasicInfo.getName();

                        // Only the signed-in user's own role is published on the EventCenter, so
                        // other listeners can show its name and icon.
                        if (AccountHelper.isSelf(uuid)) {
                            // Publish the own role's name and icon
                            LOLEventBean bean = new LOLEventBean();
                            bean.setName(playerBasicInfo.getName());
                            bean.setIconUrl(iconUrl);
                            EventCenter.getInstance().post(bean);
                        }

                        ImageLoader3.load(getActivity(), playerBasicInfo == null ? "" : iconUrl, headerImage, R.drawable.sns_default);

                        gameNameText.setText(playerBasicInfo == null ? "" : roleName);

                        // Clamps to at least 0: missing player info gives -1, which becomes 0,
                        // while a level of 30 stays 30.
                        int level = Math.max(0, playerBasicInfo == null ? -1 : playerBasicInfo.getLevel());

                        // Layouts with a level view get the bare number; the area-and-level
                        // description is built only when that view is absent.
                        if (roleLevelText != null) {
                            roleLevelText.setText(String.valueOf(level));
                        } else if (gameDescText != null) {
                            StringBuilder descBuilder = new StringBuilder();
                            // Area text is chosen in order: the server's area name, then the local
                            // area looked up by areaId, then a bare "Lv" prefix, giving for
                            // example "AreaName | Lv30" or "Lv30".
                            if(!TextUtils.isEmpty(playerBasicInfo.getArea_name())) {
                                descBuilder.append(playerBasicInfo.getArea_name()).append(" | Lv");
                            } else {
                                if(GameAreaProvider.findArea(GameSummaryFragment.this.areaId) != null) {
                                    descBuilder.append(GameAreaProvider.findArea(GameSummaryFragment.this.areaId).getName()).append(" | Lv");
                                }else {
                                    descBuilder.append("Lv");
                                }
                            }

                            descBuilder.append(level);

                            gameDescText.setText(descBuilder.toString());
                        }

                        // The view is hidden, but its gender drawable is still set: gender 1
                        // selects the male icon and any other value selects the female icon.
                        if (sexAndAgeText != null && playerBasicInfo != null) {
                            sexAndAgeText.setVisibility(View.GONE);
                            sexAndAgeText.setCompoundDrawablesWithIntrinsicBounds(playerBasicInfo.getGender() == 1 ?
                                    R.drawable.common_big_male : R.drawable.common_big_female, 0, 0, 0);

                        }
                    }

                    // Reported even when the response object was null, so the listener only learns
                    // that loading ended.
                    if (loadingCallback != null) {
                        loadingCallback.onResult(false);
                    }
                }

                @Override
                public void onFail(int errCode, String msg) {
                    if (loadingCallback != null) {
                        loadingCallback.onResult(false);
                    }
                }
            });
        } else {
            // Taken for every game type except "lol".
            new TftBasicInfoRequest(scene).post(new BaseProtocol.ProtocolCallback<TFTBasicInfoBean>() {
                @Override
                public void onSuccess(TFTBasicInfoBean object, boolean fromCache) {
                    if (object != null) {

                        // TFT responses carry a ready-made icon URL, so no URL is built from an id
                        // here.
                        ImageLoader3.load(getActivity(), object.getIcon_url(), headerImage, R.drawable.sns_default);

                        int level = object.getLevel();

                        gameNameText.setText(object.getNickname());
                        // Unlike the lol branch, TFT fills both the level view and the description
                        // text.
                        if (roleLevelText != null) {
                            roleLevelText.setText(String.valueOf(object.getLevel()));
                        }
                        // Same area fallback as the lol branch, but the server area name is
                        // checked first and used directly when present.
                        if (TextUtils.isEmpty(object.getArea_name())) {
                            StringBuilder descBuilder = new StringBuilder();

                            if(GameAreaProvider.findArea(GameSummaryFragment.this.areaId) != null) {
                                descBuilder.append(GameAreaProvider.findArea(GameSummaryFragment.this.areaId).getName()).append(" | Lv");
                            }else {
                                descBuilder.append("Lv");
                            }

                            descBuilder.append(level);

                            gameDescText.setText(descBuilder.toString());
                        } else {
                            gameDescText.setText(object.getArea_name() + " | Lv" + level);
                        }

                        // Reads the shared playerBasicInfo field, which only a lol response
                        // assigns, so the gender icon is set only when such a value is held.
                        if (sexAndAgeText != null && playerBasicInfo != null) {
                            sexAndAgeText.setVisibility(View.GONE);
                            sexAndAgeText.setCompoundDrawablesWithIntrinsicBounds(playerBasicInfo.getGender() == 1 ?
                                    R.drawable.common_big_male : R.drawable.common_big_female, 0, 0, 0);

                        }
                    }
                    if (loadingCallback != null) {
                        loadingCallback.onResult(false);
                    }
                }

                @Override
                public void onFail(int errCode, String msg) {
                    if (loadingCallback != null) {
                        loadingCallback.onResult(false);
                    }
                }
            });
        }
    }

    /**
     * Requests online status only for "lol" and "tft"; any other game type leaves the status
     * layout untouched.
     */
    protected void loadOnlineStatus() {
        if (isPageDestroyed()) {
            return;
        }

        if ("lol".equals(gameType)) {
            new LolOnlineStatusRequest(scene).post(new BaseProtocol.ProtocolCallback<GameOnlineStatus>() {
                @Override
                public void onSuccess(GameOnlineStatus object, boolean fromCache) {
                    // Checked again because the response can arrive after the page has been torn
                    // down.
                    if (isPageDestroyed()) {
                        return;
                    }

                    updateOnlineStatus(object);
                }

                @Override
                public void onFail(int errCode, String msg) {
                    // On failure the whole status row is hidden.
                    onlineStatusLayout.setVisibility(View.GONE);
                }
            });
        } else if("tft".equals(gameType)) {
            new TftOnlineStatusRequest(scene).post(new BaseProtocol.ProtocolCallback<GameOnlineStatus>() {
                @Override
                public void onSuccess(GameOnlineStatus object, boolean fromCache) {
                    if (isPageDestroyed()) {
                        return;
                    }

                    updateOnlineStatus(object);
                }

                @Override
                public void onFail(int errCode, String msg) {
                    onlineStatusLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Hides the status row when there is no object or no text; a color is optional, and without
     * one the previous text color and icon color remain.
     */
    private void updateOnlineStatus(GameOnlineStatus object) {
        if(object == null) {
            onlineStatusLayout.setVisibility(View.GONE);
            return;
        }

        if(TextUtils.isEmpty(object.getOnline_text())) {
            onlineStatusLayout.setVisibility(View.GONE);
        }else {
            onlineStatusLayout.setVisibility(View.VISIBLE);
            onlineStatusText.setText(object.getOnline_text());

            if(!TextUtils.isEmpty(object.getOnline_color())) {
                // Color.parseColor expects forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException on text it cannot parse.
                onlineStatusText.setTextColor(Color.parseColor(object.getOnline_color()));
                ((GradientDrawable)onlineStatusIcon.getBackground()).setColor(Color.parseColor(object.getOnline_color()));
            }
        }
    }

    @Override
    public boolean refresh() {
        // Being offline only shows a toast; execution continues and the requests are still
        // attempted.
        if (!NetworkUtils.isConnected() && getContext() != null) {
            ToastUtil.show(getContext().getString(com.tencent.wegamex.mvvm.extend.R.string.network_invalid_msg));
        }

        // An areaId of 0 is also treated as not ready, so both values must be set before any
        // request goes out.
        if (!ObjectUtils.isNotEmpty(uuid) || areaId == 0) { //uuid没加载好之前不查询profile
            return true;
        }

        // Both requests run independently, and their callbacks can arrive in either order.
        loadBasicInfo();
        loadOnlineStatus();

        return true;
    }

    /**
     * A negative id gives an empty string; otherwise the id is inserted into a fixed URL template,
     * so an id of 29 yields a path ending in 29.jpg.
     */
    public static String buildProfileIconUrl(int iconId) {
        if (iconId < 0) {
            return "";
        }
        return String.format("https://downloads.example/lolapp/lol/summoner/profileicon/%d.jpg", iconId);
    }
}
