package com.tencent.chat_room.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.chat_room.R;
import com.tencent.chat_room.RoomUserState;
import com.tencent.container.app.AppConfig2;
import com.tencent.dslist.ViewHolderDialog;
import com.tencent.dslist.base.ViewHolder;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.mlol.sns.UserArgLoc;
import com.tencent.mlol.sns.UserRoute;
import com.tencent.profile.user.entity.User;
import com.tencent.qt.qtl.activity.community.GenderViewHelper;
import com.tencent.qt.qtl.follow.data.FollowRequest;
import com.tencent.qt.qtl.follow.data.entity.FollowState;
import com.tencent.qt.qtl.follow.helper.FollowProviderHelper;
import com.tencent.wegamex.components.textview.DrawableCenterTextView;
import com.blankj.utilcode.util.ColorUtils;

/**
 * Card dialog for one chat room member. What it shows depends on two flags cached by setUserInfo:
 * whether the member has a community profile, and whether the member is the current user.
 */
public class UserInfoDialog extends ViewHolderDialog {
    private RoomUserState userInfo;
    private String name;
    private boolean isOwner;
    private boolean isCommunityUser;
    private boolean followRequesting;
    private View.OnClickListener onActionListener;

    public void setOnActionListener(View.OnClickListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public UserInfoDialog(Context context, String name) {
        super(context, R.layout.dialog_user_info_layout);
        this.name = name;
    }

    @Override
    protected void bindView(final ViewHolder holder, boolean reused) {
        // This must run before renderProfile. It sets visibility by user type, and renderProfile
        // then narrows it field by field, for example hiding the rank when the tier is empty.
        updateCardStyle(holder);
        // The full profile is drawn only for a community user whose user object is loaded.
        // Otherwise the card keeps the name passed to the constructor.
        if (userInfo != null && userInfo.user != null && userInfo.hasCommunity()) {
            renderProfile(holder);
        }

        holder.findView(R.id.tv_home_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfile(userInfo);

                if (onActionListener != null) {
                    onActionListener.onClick(v);
                }
            }
        });

        holder.findView(R.id.tv_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // followRequesting blocks repeat taps while a request is in flight. Only the
                // callback clears it, so taps are ignored until a result arrives.
                if (userInfo != null && userInfo.user != null
                        && !TextUtils.isEmpty(userInfo.user.communityInfo.uuid)
                        && !followRequesting) {

                    // The listener is notified before the request is sent, and only when the tap
                    // is accepted.
                    if (onActionListener != null) {
                        onActionListener.onClick(v);
                    }

                    followRequesting = true;
                    // This sends the opposite of the current state, so tapping a followed user
                    // unfollows them.
                    FollowProviderHelper.follow(userInfo.user.communityInfo.uuid,
                            !userInfo.focused, new FollowProviderHelper.FollowCallback() {
                                @Override
                                public void call(FollowRequest request, Object result) {
                                    onFollowResult(request, (FollowState) result);
                                }

                                public void onFollowResult(FollowRequest request,
                                                           FollowState state) {
                                    followRequesting = false;
                                    // The flag is set from the returned state rather than by
                                    // assuming the toggle succeeded.
                                    userInfo.focused = FollowState.isFollowed(state);
                                    updateFollowButton(holder);
                                }
                            });
                }
            }
        });

        holder.findView(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionListener != null) {
                    onActionListener.onClick(v);
                }
            }
        });
    }

    /**
     * userInfo must not be null. The type and self flags are read only here, so later changes to
     * the same object take effect only after another call. refresh rebinds the view.
     */
    public void setUserInfo(RoomUserState userInfo) {
        this.userInfo = userInfo;
        this.isCommunityUser = userInfo.hasCommunity();
        this.isOwner = userInfo.isSelf();
        refresh();
    }

    protected void renderProfile(ViewHolder holder) {
        // Any exception skips the remaining fields but keeps those already set. The exception is
        // only printed.
        try {
            User user = userInfo.user;
            ImageLoader3.load(context, user.communityInfo.getSmallHeadUrl(),
                    (ImageView) holder.findView(R.id.header), R.drawable.sns_default);
            ImageLoader3.load(context, user.communityInfo.head_box_small_url,
                    (ImageView) holder.findView(R.id.header_frame));

            int authorVStyle = user.communityInfo.authorVStyle;
            holder.setVisibility(R.id.user_v, user.communityInfo.vAuthority ? View.VISIBLE : View.GONE);
            // Style 1 uses the green badge; every other value uses the yellow one.
            holder.setImageResource(R.id.user_v, authorVStyle == 1 ? R.drawable.v_green : R.drawable.v_yellow);

            String vAuthorDesc = user.communityInfo.vAuthorityDesc;
            holder.setVisibility(R.id.tv_authorV, TextUtils.isEmpty(vAuthorDesc) ? View.GONE : View.VISIBLE);
            holder.setText(R.id.tv_authorV, "掌盟认证：" + vAuthorDesc);

            holder.setVisibility(R.id.name, TextUtils.isEmpty(user.communityInfo.name) ? View.GONE : View.VISIBLE);
            holder.setText(R.id.name, user.communityInfo.name != null ? user.communityInfo.name : "");
            TextView sexAndAgeTv = (TextView) holder.findView(R.id.sex_and_age);
            if (sexAndAgeTv != null) {
                if (user.communityInfo.isShowGender()) {
                    // The simple profile style hides gender when a verification text is present.
                    if(AppConfig2.isSimpleProfileStyle() && !TextUtils.isEmpty(user.communityInfo.vAuthorityDesc)) {
                        sexAndAgeTv.setVisibility(View.GONE);
                    } else {
                        GenderViewHelper.showGender(sexAndAgeTv, user.communityInfo.isBoy());
                    }
                } else {
                    sexAndAgeTv.setVisibility(View.GONE);
                }
            }
            holder.setVisibility(R.id.tv_rank, TextUtils.isEmpty(user.communityInfo.tier) ? View.GONE : View.VISIBLE);
            holder.setText(R.id.tv_rank, !TextUtils.isEmpty(user.communityInfo.tier) ? user.communityInfo.tier : "");

            TextView tvLevel = (TextView) holder.findView(R.id.tv_community_level);
            ImageView ivLevel =(ImageView) holder.findView(R.id.iv_level);
            // The simple style shows the level icon. Otherwise a text label is shown, for example
            // level 12 becomes "Lv12".
            if (AppConfig2.isSimpleProfileStyle()) {
                if (tvLevel != null) {
                    tvLevel.setVisibility(View.GONE);
                }
                com.tencent.profile.user.level.LevelIconHelper.INSTANCE.showLevel(user.communityInfo, ivLevel);
            } else {
                if (tvLevel != null) {
                    tvLevel.setVisibility(View.VISIBLE);
                    tvLevel.setText("Lv" + user.communityInfo.communityLevel);
                }
                if (ivLevel != null) {
                    ivLevel.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * userInfo must already be set. Both the icon and the label follow focused.
     */
    public void updateFollowButton(ViewHolder holder) {
        int resId = userInfo.focused ? R.drawable.icon_follow_selector : R.drawable.icon_unfollow_selector;
        ((DrawableCenterTextView)holder.findView(R.id.tv_follow))
                .setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        holder.setText(R.id.tv_follow, userInfo.focused ? "已关注" : "关注");
    }

    protected void updateCardStyle(ViewHolder holder) {
        try {
            holder.setText(R.id.name, name != null ? name : "");
            holder.setVisibility(R.id.name, TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);

            holder.setVisibility(R.id.group_level, isCommunityUser ? View.VISIBLE : View.GONE);

            RoundedImageView bgImg = (RoundedImageView)holder.findView(R.id.img_bg);
            int corner = ConvertUtils.dp2px(8f);

            TextView vStatusTv = (TextView)holder.findView(R.id.tv_authorV);
            vStatusTv.setTextColor(ColorUtils.getColor(isCommunityUser ? R.color.C1 : R.color.C6));

            setActionsVisibility(holder, isCommunityUser ? View.VISIBLE : View.GONE);
            // When the action bar is shown below the background, only its top corners are rounded.
            // Without the bar, all four corners are rounded.
            if (isCommunityUser) {
                bgImg.setCornerRadius(corner, corner, 0, 0);
                // Members cannot follow themselves, but the home page button stays visible.
                setFollowVisibility(holder, isOwner ? View.GONE : View.VISIBLE);
                updateFollowButton(holder);
            } else {
                vStatusTv.setText("非掌盟社区用户");
                bgImg.setCornerRadius(corner, corner, corner, corner);
            }

            holder.setVisibility(R.id.group_level, isCommunityUser ? View.VISIBLE : View.GONE);
            holder.setVisibility(R.id.tv_rank, isCommunityUser ? View.VISIBLE : View.GONE);
            holder.setVisibility(R.id.group_header, isCommunityUser ? View.VISIBLE : View.GONE);
            holder.setVisibility(R.id.user_v, isCommunityUser ? View.VISIBLE : View.GONE);
            // Report is hidden on the member's own card.
            holder.setVisibility(R.id.tv_report, isOwner ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openProfile(RoomUserState user) {
        // Nothing opens when there is no uuid. The home page click still notifies the listener.
        if (user != null && user.user != null && !TextUtils.isEmpty(user.user.communityInfo.uuid)) {
            UserRoute.openUserProfileWithLoc(context, user.user.communityInfo.uuid, UserArgLoc.liveRoom);
        }
    }

    private void setActionsVisibility(ViewHolder holder, int visibility) {
        holder.setVisibility(R.id.tv_follow, visibility);
        holder.setVisibility(R.id.tv_home_page, visibility);
        holder.setVisibility(R.id.divider1, visibility);
        holder.setVisibility(R.id.bottom_bar, visibility);
    }

    private void setFollowVisibility(ViewHolder holder, int visibility) {
        holder.setVisibility(R.id.tv_follow, visibility);
        holder.setVisibility(R.id.divider1, visibility);
    }
}
