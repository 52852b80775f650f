/*
 * Shows the profile header for one user: avatar, name, badges, follow, fan and like counts, the
 * impression tag strip, and optional dress-up artwork. The uuid comes from the "userId" argument,
 * or the signed-in account when that is empty, and is passed to an activity-scoped
 * UserInfoViewModel. bindViews and bindStats attach observers to its user, impression and stats
 * LiveData before load() is called. The user observer stores the User and starts loadDressUp.
 * Dress-up success, the default-header fallback and impression updates all re-render through
 * refreshImpressions. Follow, fan and impression-switch events schedule reloads while the view
 * exists.
 */
package com.tencent.qtl.sns.me;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.tencent.base.route.api.RouteInfo;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.base.route.utils.RouteUtils;
import com.tencent.common.log.Logger2;
import com.tencent.common.mvvm.ResultCallback;
import com.tencent.container.refresh.Refreshable;
import com.tencent.container.app.AppContext;
import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.friend.sns.SnSFriendActivity;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.mlol.friend.api.event.FansUpdateEvent;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.profile.user.entity.CommunityInfo;
import com.tencent.profile.user.entity.GameInfo;
import com.tencent.profile.user.entity.User;
import com.tencent.qt.qtl.account.AccountHelper;
import com.tencent.qt.qtl.activity.community.GenderViewHelper;
import com.tencent.qt.qtl.activity.redpoint.RedPointViewHelper;
import com.tencent.qt.qtl.follow.data.event.FollowStateEvent;
import com.tencent.qtl.sns.SendImpressionPopup;
import com.tencent.qtl.sns.R;
import com.tencent.qtl.sns.dressup.resource.DressUpManager;
import com.tencent.qtl.sns.me.viewmodel.UserInfoViewModel;
import com.tencent.qtl.sns.proto.HomeImpressionData;
import com.tencent.qtl.sns.proto.HomeImpressionItem;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wgx.utils.DarkModeUtils;
import com.tencent.wgx.utils.ViewStyler;
import com.tencent.wgx.utils.format.CountFormatter;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.toast.ToastUtil;

import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.greenrobot.eventbus.Subscribe;

@RouteInfo("valpage://user_head")
public class UserInfoFragment extends FragmentEx implements Refreshable {

    /**
     * Called with false on every user emission, before the null checks, so a host's loading
     * indicator is cleared even when the emitted user is null.
     */
    protected ResultCallback<Void, Boolean> loadingCallback;
    public void setLoadingCallback(ResultCallback<Void, Boolean> loadingCallback) {
        this.loadingCallback = loadingCallback;
    }

    /**
     * Profile owner; never empty after onCreate because an empty argument falls back to
     * AppContext.getUuid().
     */
    private String uuid;
    /**
     * Taken from the activity's ViewModelProvider, so any other component asking the same activity
     * for UserInfoViewModel gets this instance and its LiveData.
     */
    private UserInfoViewModel viewModel;

    private ImageView topBg;
    private ImageView topLogo;
    View impressionContent;
    View impressionDivider;
    FrameLayout impressionContainer;
    LinearLayout impressionList;
    TextView impressionMainTitle, impressionSubTitle;
    /**
     * Last impression payload, kept so refreshImpressions can redraw it when dress-up colours
     * become available later.
     */
    private HomeImpressionData impressionData;

    /**
     * Set only when an emitted user has communityInfo; read by isCancelled, refreshImpressions and
     * loadDressUp, and null until the first such emission.
     */
    private User user;
    /**
     * True when the screen is narrower than 390dp; selects the compact impression item layout and
     * a 10dp main title.
     */
    boolean isSmallScreen;

    /**
     * Builds arguments under the same "userId" key that onCreate reads back.
     */
    public static Bundle newArguments(String uuid){
        Bundle bundle = new Bundle();
        bundle.putString("userId",uuid);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uuid = getParam("userId", "");
        if(TextUtils.isEmpty(uuid)){
            uuid = AppContext.getUuid();
        }
        // Scoped to the activity, not the fragment, so the instance outlives this fragment's view
        // and is shared within the activity.
        viewModel = new ViewModelProvider(this.getActivity()).get(UserInfoViewModel.class);
        viewModel.setUuid(uuid);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration here pairs with unregistering in onDestroyView, so the event handlers below
        // run only while a view exists.
        EventCenter.getInstance().register(this);
        return inflater.inflate(R.layout.user_info_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventCenter.getInstance().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers are attached before load() so the values it produces reach the bound views.
        bindViews(view);
        bindStats(view);
        viewModel.load();
    }

    @Override
    public boolean refresh() {
        viewModel.load();
        return true;
    }

    private void bindViews(View view) {
        ImageView header = view.findViewById(R.id.header);
        TextView vLabel = view.findViewById(R.id.v_label);
        TextView name = view.findViewById(R.id.name);
        TextView tv_sex_and_age = view.findViewById(R.id.sex_and_age);
        TextView tv_community_level = view.findViewById(R.id.tv_community_level);

        // Title views belong to the host activity's layout; the cast requires the context to be an
        // Activity, and both views are null-checked before use.
        ImageView title_header = ((Activity) getContext()).findViewById(R.id.title_header);
        TextView title_name = ((Activity) getContext()).findViewById(R.id.title_name);

        View btn_subscribe = view.findViewById(R.id.subscribeEntry);
        View btn_fans = view.findViewById(R.id.fansEntry);
        LinearLayout ll_zm_num = view.findViewById(R.id.ll_zm_num);
        TextView tv_zm_num = view.findViewById(R.id.tv_zm_num);

        TextView tv_user_info_ip = view.findViewById(R.id.user_info_top_ip);

        View header_cover = view.findViewById(R.id.v_header_cover_delegate);

        topBg = view.findViewById(R.id.v_top_bg);
        topLogo = view.findViewById(R.id.v_top_logo);

        impressionContent = view.findViewById(R.id.ll_impression_content);
        impressionDivider = view.findViewById(R.id.v_impression_divider);
        // Follow entry: the analytics event is always sent, but navigation is skipped when stats
        // are not loaded yet or the follow count is zero. Pending-cancellation accounts do nothing
        // at all.
        btn_subscribe.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (isCancelled()) {
                    return;
                }
                UserInfoViewModel.UserStats userStats = viewModel.getStats().getValue();
                Properties properties = new Properties();
                // isGuest is true whenever the shown profile is not the signed-in account.
                properties.put("isGuest", !TextUtils.equals(uuid, AppContext.getUuid()));
                properties.put("attentionNum", userStats != null ? userStats.followNum : 0);
                MtaHelper.traceEvent("60602", 3060, properties);

                if (userStats == null || userStats.followNum == 0) {
                    return;
                }

                SnSFriendActivity.launch(getContext(), uuid);
            }
        });
        btn_fans.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (isCancelled()) {
                    return;
                }
                UserInfoViewModel.UserStats userStats = viewModel.getStats().getValue();
                Properties properties = new Properties();
                properties.put("isGuest", !TextUtils.equals(uuid, AppContext.getUuid()));
                properties.put("fansNum", userStats != null ? userStats.fansNum : 0);
                properties.put("hasRed", userStats != null && userStats.newFansNum > 0);
                // The fans event also records whether any new fans are pending, which drives the
                // red point shown by bindStats.
                MtaHelper.traceEvent("60603", 3060, properties);

                if (userStats == null || userStats.fansNum == 0) {
                    return;
                }
                ActivityRouteManager.getInstance().jump(v.getContext(), "valpage://fans?uuid=" + uuid + "&scene=v1_===_fans");
            }
        });

        tv_zm_num.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (isCancelled()) {
                    return;
                }
                // Copies whatever the app-number label currently shows; the label is only filled
                // when the user has a non-empty appNum.
                final String num = tv_zm_num.getText().toString().trim();
                if (TextUtils.isEmpty(num)) {
                    return;
                }
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", num);
                cm.setPrimaryClip(mClipData);
                ToastUtil.show("掌盟号复制成功");
            }
        });

        final TextView subscribe_num = view.findViewById(R.id.subscribe_num);
        final TextView fans_num = view.findViewById(R.id.fans_num);
        final LinearLayout ll_game_info_container = view.findViewById(R.id.ll_game_info_container);
        final TextView tv_zan_num = view.findViewById(R.id.tv_zan_num);
        final ImageView iv_avatar_box = view.findViewById(R.id.iv_avatar_box);
        try {
            // Custom digit font for the three counters; if the asset fails to load the error is
            // logged and the default typeface stays.
            final Typeface mTypeFace = Typeface.createFromAsset(Utils.getApp().getApplicationContext().getAssets(), "fonts/DINCondensed-Bold.ttf");
            subscribe_num.setTypeface(mTypeFace);
            fans_num.setTypeface(mTypeFace);
            tv_zan_num.setTypeface(mTypeFace);
        } catch (Exception e) {
            Logger2.printException(e);
        }

        viewModel.getUser().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                updateUser((User) o);
            }

            // The large header image is loaded for any user with communityInfo, but every other
            // field is applied only when communityInfo.uuid equals this fragment's uuid.
            public void updateUser(User user) {
                if (loadingCallback != null) {
                    loadingCallback.onResult(false);
                }

                if (user == null || user.communityInfo == null) {
                    return;
                }

                // Stored before the uuid comparison, so isCancelled, refreshImpressions and
                // loadDressUp see this user even when the rest of the UI is not updated.
                UserInfoFragment.this.user = user;
                String headerUrl = user.communityInfo.getHeadUrl(0);
                Logger2.info(TAG, "UserInfoManager onChanged header:"+headerUrl);
                ImageLoader3.load(UserInfoFragment.this.getContext(), headerUrl, header, R.drawable.sns_default);
                if (!TextUtils.equals(user.communityInfo.uuid, uuid)) {
                    return;
                }

                if (title_header != null) {
                    ImageLoader3.load(UserInfoFragment.this.getContext(), user.communityInfo.getSmallHeadUrl(), title_header);
                }
                final String headUrl = user.communityInfo.getSmallHeadUrl();
                // The small avatar URL is kept on the header view as its tag.
                header.setTag(headUrl);
                name.setText(user.communityInfo.name);

                if (title_name != null) {
                    title_name.setText(user.communityInfo.name);
                    title_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }

                /// avatar head box
                if (TextUtils.isEmpty(user.communityInfo.head_box_url)) {
                    iv_avatar_box.setVisibility(View.GONE);
                } else {
                    iv_avatar_box.setVisibility(View.VISIBLE);
                    ImageLoader3.load(iv_avatar_box.getContext(), user.communityInfo.head_box_url, iv_avatar_box,
                            R.drawable.transparent);
                }
                /// 注销
                if (isCancelled()) {
                    // Pending-cancellation accounts show "-" for all counters; bindStats applies
                    // the same rule when stats arrive.
                    subscribe_num.setText("-");
                    fans_num.setText("-");
                    tv_zan_num.setText("-");
                }
                /// 掌盟号
                if (!TextUtils.isEmpty(user.communityInfo.appNum)) {
                    tv_zm_num.setText(user.communityInfo.appNum);
                    ll_zm_num.setVisibility(View.VISIBLE);
                }
                /// ip属地
                if (!TextUtils.isEmpty(user.communityInfo.latestLocation)) {
                    // For a latestLocation such as "X" the label reads "IP属地：X"; an empty value
                    // hides the label.
                    tv_user_info_ip.setText("IP属地：" + user.communityInfo.latestLocation);
                    tv_user_info_ip.setVisibility(View.VISIBLE);
                } else {
                    tv_user_info_ip.setVisibility(View.GONE);
                }
                /// 年龄和性别
                tv_sex_and_age.setVisibility(View.VISIBLE);
                GenderViewHelper.showGender(tv_sex_and_age, user.communityInfo.isBoy());
                if (tv_community_level != null)
                    tv_community_level.setText("Lv" + user.communityInfo.communityLevel);

                // One listener shared by the avatar and its optional cover, opening the "sns_info"
                // route with this profile's uuid.
                SafeClickListener jumpListener = new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("uuid", uuid);
                        RouteUtils.open(getContext(), "sns_info", params);
                    }
                };
                header.setOnClickListener(jumpListener);
                if (header_cover != null)
                    header_cover.setOnClickListener(jumpListener);

                /// 个人认证
                String vAuthorityDesc = user.communityInfo.vAuthorityDesc;
                // The text is set even when hidden; with a description "D" the visible label reads
                // "｜D".
                if (vLabel != null) {
                    vLabel.setVisibility(TextUtils.isEmpty(vAuthorityDesc) ? View.GONE : View.VISIBLE);
                    vLabel.setText("｜" + vAuthorityDesc);
                }
                // A verification description replaces the gender and age label, overriding the
                // VISIBLE set just above.
                if (!TextUtils.isEmpty(vAuthorityDesc)) {
                    tv_sex_and_age.setVisibility(View.GONE);
                }

                /// 游戏标签
                if (ll_game_info_container != null) {
                    // Cleared first so repeated user emissions do not stack duplicate game labels;
                    // null entries in gameInfoList are skipped.
                    ll_game_info_container.removeAllViews();
                    if (ObjectUtils.isNotEmpty(user.gameInfoList)) {
                        for (GameInfo gameInfo : user.gameInfoList) {
                            if (gameInfo == null)
                                continue;
                            TextView label = (TextView) LayoutInflater.from(ll_game_info_container.getContext())
                                    .inflate(R.layout.user_header_game_lable, ll_game_info_container, false);
                            ViewStyler.setTextColor(label, gameInfo.gameColor);
                            // Tints the shared label background with the game's colour, passing
                            // 0x1f through to ViewStyler.
                            ViewStyler.setBackgroundTint(label, R.drawable.user_header_game_lable_bg, gameInfo.gameColor, 0x1f);
                            label.setText(gameInfo.content);
                            ll_game_info_container.addView(label);
                        }
                    }
                }

                /// 装扮
                loadDressUp();
            }
        });
        impressionContainer = view.findViewById(R.id.ll_impression_container);
        impressionList = view.findViewById(R.id.ll_impression_list);
        impressionMainTitle = view.findViewById(R.id.tv_impression_main_title);
        impressionSubTitle = view.findViewById(R.id.tv_impression_sub_title);

        // Screen width in dp; for example 1080px at density 3 gives 360dp, which is below 390 and
        // selects the small layouts.
        int widthDp = ConvertUtils.px2dp(ScreenUtils.getScreenWidth());
        Logger2.info(TAG, "screenWidthDp:" + widthDp);
        isSmallScreen = widthDp < 390;
        if (isSmallScreen) {
            impressionMainTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        }

        // Each impression emission replaces the stored data and redraws the strip.
        viewModel.getImpression().observe(getViewLifecycleOwner(), data -> {
            setImpressionData(data);
        });
    }

    private void setImpressionData(HomeImpressionData data) {
        impressionData = data;
        refreshImpressions();
    }

    /**
     * Rebuilds the impression strip from impressionData and the current user's dress colours. It
     * is called on impression updates, after a dress-up download succeeds and from
     * showDefaultHeader. It returns early before bindViews has run, and hides the container when
     * the show list is null or empty.
     */
    private void refreshImpressions() {
        if (impressionList == null) {
            return;
        }
        impressionList.removeAllViews();
        if (impressionData == null || !ObjectUtils.isNotEmpty(impressionData.getShow_list())) {
            impressionContainer.setVisibility(View.GONE);
            return;
        }
        impressionContainer.setVisibility(View.VISIBLE);

        CommunityInfo.DressColors colors = null;
        if (user != null && user.communityInfo != null) {
            colors = user.communityInfo.dress_colors;
        }

        // Dress colours are used only when colours exist, dress_up_level is at least 1 and
        // DressUpManager reports the package as downloaded; otherwise fixed fallback colours
        // apply.
        boolean dressUpValid = false;
        if (colors != null && user != null && user.communityInfo != null
                && user.communityInfo.dress_up_level >= 1) {
            dressUpValid = DressUpManager.isDownloaded(user.communityInfo.dress_up_id, user.communityInfo.dress_up_download_url);
        }

        if (!TextUtils.isEmpty(impressionData.getTitle())) {
            impressionMainTitle.setText(impressionData.getTitle());

            if (dressUpValid) {
                // Dark mode picks the dark_ variant of each colour string; setTagColor leaves the
                // current colour in place when that string is empty or fails to parse.
                setTagColor(impressionMainTitle, DarkModeUtils.isDarkMode() ? colors.dark_tag_title_color : colors.tag_title_color);
            } else {
                impressionMainTitle.setTextColor(0xFFBC9754);
            }
        }
        if (!TextUtils.isEmpty(impressionData.getSub_title())) {
            impressionSubTitle.setText(impressionData.getSub_title());

            if (dressUpValid) {
                setTagColor(impressionSubTitle, DarkModeUtils.isDarkMode() ? colors.dark_tag_title_color : colors.tag_title_color);
            } else {
                impressionSubTitle.setTextColor(0xFFBC9754);
            }
        }

        if (impressionDivider != null) {
            if (dressUpValid) {
                try {
                    // string2Int throws on a malformed colour string; the exception is logged and
                    // the divider keeps its previous background.
                    int lineColor = ColorUtils.string2Int(DarkModeUtils.isDarkMode() ? colors.dark_tag_line_color : colors.tag_line_color);
                    impressionDivider.setBackgroundColor(lineColor);
                } catch (Exception e) {
                    Logger2.printException(e);
                }
            } else {
                impressionDivider.setBackgroundColor(0x4DE3BD76);
            }
        }

        for (HomeImpressionItem item : impressionData.getShow_list()) {
            if (item == null) {
                continue;
            }
            // Layout choice depends on isSmallScreen, fixed in bindViews from the screen width.
            int resId = isSmallScreen ? R.layout.user_main_impression_home_item_small :
                    R.layout.user_main_impression_home_item;
            ViewGroup ll_item = (ViewGroup) LayoutInflater.from(impressionList.getContext())
                    .inflate(resId, impressionList, false);

            TextView tv_num = ll_item.findViewById(R.id.tv_num);
            if (tv_num != null) {
                // Counts are shortened with formatCount, for example 2500 becomes "2.5K".
                tv_num.setText(formatCount(item.getNum()));

                if (dressUpValid) {
                    setTagColor(tv_num, DarkModeUtils.isDarkMode() ? colors.dark_tag_number_color : colors.tag_number_color);
                } else {
                    tv_num.setTextColor(0xFFBC9754);
                }
            }
            ImageView iv_avatar = ll_item.findViewById(R.id.iv_avatar);

            ImageLoader3.load(impressionList.getContext(), item.getImage(), iv_avatar, R.drawable.default_small_l_black);
            impressionList.addView(ll_item);
        }
        // Reassigned on every rebuild; only the latest listener is kept on the container.
        impressionContainer.setOnClickListener(v -> onImpressionClick(v));
    }

    /**
     * On one's own profile (empty uuid or AccountHelper reports self) a click opens detail_intent
     * if present. On another user's profile it opens SendImpressionPopup, and a successful send
     * reloads everything through refresh().
     */
    private void onImpressionClick(View v) {
        if (TextUtils.isEmpty(uuid) || AccountHelper.INSTANCE.isSelf(uuid)) {
            if (TextUtils.isEmpty(impressionData.getDetail_intent())) {
                return;
            }
            ActivityRouteManager.getInstance().jump(v.getContext(), impressionData.getDetail_intent());
            return;
        }

        Activity activity = (Activity) v.getContext();
        new SendImpressionPopup(activity, uuid, impressionData,
                new SendImpressionPopup.SendListener() {
                    @Override
                    public void onSent(String impression) {
                        refresh();
                   }
                }).show();
    }

    /**
     * Applies a parsed colour string to the text. Empty input changes nothing, and a parse failure
     * is logged with the old colour left in place.
     */
    private void setTagColor(TextView view, final String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            return;
        }
        try {
            int color = ColorUtils.string2Int(colorStr);
            view.setTextColor(color);
        } catch (Exception e) {
            Logger2.printException(e);
        }
    }

    /**
     * Chooses between the default header and downloaded dress-up artwork. Missing id or URL goes
     * straight to showDefaultHeader. Otherwise DressUpManager.download emits a Boolean: false or
     * null hides the logo only, and true applies top_bg.png, tag_bg.png and, for level 4 or
     * higher, top_logo.png.
     */
    private void loadDressUp() {
        if (user == null || impressionContent == null) {
            return;
        }
        final String dressUpId = user.communityInfo.dress_up_id;
        final String downloadUrl = user.communityInfo.dress_up_download_url;
        final int dressUpLevel = user.communityInfo.dress_up_level;
        if (TextUtils.isEmpty(user.communityInfo.dress_up_download_url) ||
                TextUtils.isEmpty(user.communityInfo.dress_up_id)) {
            showDefaultHeader();
            return;
        }

        DressUpManager.download(user.communityInfo.dress_up_id,
                user.communityInfo.dress_up_download_url)
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        // A failed or null result leaves the current backgrounds as they are and
                        // only hides the logo.
                        if (result == null || !result) {
                            topLogo.setVisibility(View.GONE);
                            return;
                        }
                        if (topBg != null) {
                            if (dressUpLevel >= 4) {
                                topLogo.setVisibility(View.VISIBLE);
                                DressUpManager.applyResource(topLogo.getContext(), topLogo,
                                        dressUpId, downloadUrl, "top_logo.png");
                            } else {
                                topLogo.setVisibility(View.GONE);
                            }
                            DressUpManager.applyResource(topBg.getContext(), topBg,
                                    dressUpId, downloadUrl, "top_bg.png");
                            DressUpManager.applyResource(impressionContainer.getContext(),
                                    impressionContainer, dressUpId, downloadUrl, "tag_bg.png");
                            // The default impression background is removed so the tag_bg.png
                            // applied to impressionContainer is what shows.
                            impressionContent.setBackground(null);
                            // Redrawn now because the package counts as downloaded, so
                            // refreshImpressions switches from fallback to dress colours.
                            refreshImpressions();
                        }
                    }
                }).subscribe();
    }

    /**
     * Restores the stock header image and impression background, then redraws tags with fallback
     * colours; skipped once the page is destroyed or before views are bound.
     */
    private void showDefaultHeader() {
        if (!isPageDestroyed() && impressionContent != null) {
            topLogo.setVisibility(View.GONE);
            topBg.setScaleType(ImageView.ScaleType.FIT_XY);
            topBg.setImageResource(R.drawable.user_main_header_bg);
            impressionContainer.setBackground(null);
            impressionContent.setBackgroundResource(R.drawable.user_main_impression_bg);
            refreshImpressions();
        }
    }

    /**
     * False until a user with communityInfo has been stored, so click handlers and counters act
     * normally before the first load.
     */
    private boolean isCancelled() {
        return user != null && user.communityInfo != null && user.communityInfo.cancelState == 1; // 待注销的状态
    }

    /**
     * Binds follow, fan and like counters plus the new-fans red point to the stats LiveData; must
     * run after the view is inflated because it looks up its own views.
     */
    private void bindStats(View view) {
        final TextView subscribe_num = view.findViewById(R.id.subscribe_num);
        final TextView fans_num = view.findViewById(R.id.fans_num);
        final View redpoints_fans = view.findViewById(R.id.redpoints_fans);
        final TextView tv_zan_num = view.findViewById(R.id.tv_zan_num);
        final View ll_zan_container = view.findViewById(R.id.ll_zan_container);

        viewModel.getStats().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                updateStats((UserInfoViewModel.UserStats)o);
            }

            public void updateStats(final UserInfoViewModel.UserStats userStats) {
                // Checks the cancel state of the stored user at the moment stats arrive, so the
                // counters show "-" only if the user emission came first.
                if (isCancelled()) {
                    subscribe_num.setText("-");
                    fans_num.setText("-");
                    tv_zan_num.setText("-");
                } else {
                    subscribe_num.setText(CountFormatter.format(userStats.followNum));
                    fans_num.setText(CountFormatter.format(userStats.fansNum));
                    tv_zan_num.setText(CountFormatter.format(userStats.zanNum));
                }

                // Replaced on each stats emission so the click sees the latest zanTip; the tip is
                // shown only on one's own profile and only when non-empty.
                ll_zan_container.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        if ((TextUtils.isEmpty(uuid) || TextUtils.equals(AppContext.getUuid(), uuid)) && !TextUtils.isEmpty(userStats.zanTip))
                            ToastUtil.show(userStats.zanTip);
                    }
                });

                // Red point shows the count of new fans from the same stats object.
                RedPointViewHelper.showCount(redpoints_fans, userStats.newFansNum);
            }
        });
    }

    /**
     * Shortens counts: 1000 to 9999 give one decimal plus "K" (1234 gives "1.2K"), 100001 to
     * 999999 give whole tens of thousands plus "W" (250000 gives "25W"). Everything else,
     * including 100000 exactly and values from 10000 to 99999, goes to CountFormatter.
     */
    private String formatCount(int num) {
        if (num >= 1000 && num < 10000) {
            return formatRatio(num, 1000) + "K";
        } else if (num > 100000 && num < 1000000) {
            return (num / 10000) + "W";
        } else {
            return CountFormatter.format(num);
        }
    }

    /**
     * Divides as float and formats with one decimal place, for example 1234 / 1000 gives "1.2".
     */
    private static String formatRatio(int numerator, int denominator) {
        DecimalFormat mFormat = new DecimalFormat("0.0");
        return mFormat.format((float) numerator / denominator);
    }

    /**
     * Only the first event in the batch decides; if it reports followed, a full reload runs on the
     * main executor after 500 ms.
     */
    @TopicSubscribe(topic = "batch_follow_state_update")
    public void onBatchFollowUpdateEvent(List<FollowStateEvent> batch) {
        if (ObjectUtils.isEmpty(batch) || batch.get(0) == null) {
            return;
        } else {
            if (batch.get(0).isFollowed()) {
                ThreadManager.getInstance().getMainExecutor().executeDelayed(() -> refreshLater(), 500);
            }
        }
    }

    /**
     * The delayed task can fire after the page is gone, so the reload is skipped once the page is
     * destroyed.
     */
    private void refreshLater() {
        if (!isPageDestroyed()) {
            refresh();
        }
    }

    /**
     * Fan changes matter only on one's own profile; any non-null event there schedules a reload
     * after 500 ms.
     */
    @Subscribe
    public void onBatchFansUpdateEvent(FansUpdateEvent event) {
        boolean isSelf = TextUtils.isEmpty(uuid) || TextUtils.equals(AppContext.getUuid(), uuid);
        if (event == null || !isSelf) {
            return;
        }

        ThreadManager.getInstance().getMainExecutor().executeDelayed(() -> refreshLaterFromFans(), 500);
    }

    private void refreshLaterFromFans() {
        if (!isPageDestroyed()) {
            refresh();
        }
    }

    /**
     * Reloads only the impression data, with argument 0, and only on one's own profile while the
     * page is alive.
     */
    @TopicSubscribe(topic = "SwitchShowImpression")
    public void onSwitchShowImpression() {
        if (isPageDestroyed()) {
            return;
        }
        boolean isSelf = TextUtils.isEmpty(uuid) || TextUtils.equals(AppContext.getUuid(), uuid);
        if (!isSelf || viewModel == null) {
            return;
        }
        Logger2.info(TAG,"onSwitchShowImpression from rn");
        viewModel.loadImpression(0);
    }
}
