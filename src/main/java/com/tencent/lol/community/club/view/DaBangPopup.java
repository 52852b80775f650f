/*
 * Shows a full-screen popup over a dimmed activity window with a club's ranking data, and lets the
 * user hit the ranking or open the club's fans center. The constructor adds a source tag to the
 * analytics properties, inflates the layout and fills it through bindData. show() dims the
 * activity and displays the popup, and the dismiss listener restores the window. Tapping the hit
 * button sends a request to the hit-top path; on success the response is bound into the same views
 * and a two-stage scale-and-fade animation plays. The success handler and the animation both do
 * nothing once the popup is no longer showing.
 */
package com.tencent.lol.community.club.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.common.log.Logger2;
import com.tencent.container.protocol.BaseProtocol.ProtocolCallback;
import com.tencent.container.protocol.ProtocolRequest;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.lol.community.club.R;
import com.tencent.lol.community.club.data.entity.DaBangRsp;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class DaBangPopup {
    private Activity activity;
    private View anchorView;
    private PopupWindow popupWindow;
    private View rootView;
    /**
     * Analytics properties passed to every trace event. When the caller passes null and the
     * response has data, bindData creates a set holding only the club id and fans level.
     */
    private Properties properties;

    /**
     * The context is cast to Activity, so a non-Activity context throws here. putFromTag runs
     * before binding, so a null properties set gets no from entry, and the set bindData later
     * creates lacks one too.
     */
    public DaBangPopup(DaBangRsp bangInfo, Context context, View anchorView, Properties properties) {
        this.anchorView = anchorView;
        activity = (Activity) context;
        this.properties = properties;
        putFromTag(properties);
        createPopup(bangInfo, context);
    }

    private void createPopup(final DaBangRsp bangInfo, Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_dabang, null);

        ImageLoader3.loadResource(rootView.getContext(), R.drawable.dabang_succ_twinkle, (ImageView) rootView.findViewById(R.id.iv_dabang_succ_twinkle));

        // The popup covers the whole window; taps on the blank area reach the container listener
        // set in bindData, which dismisses it.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.dabang_tip_anim);

        bindData(bangInfo);

        // 弹窗关闭时恢复页面窗口的透明度
        popupWindow.setOnDismissListener(this::onPopupDismiss);
    }

    /**
     * Returns before touching any view when the response or its data is null, which leaves every
     * listener unset. It is called again after each successful hit, so texts, images and listeners
     * are replaced in place.
     */
    private void bindData(final DaBangRsp bangInfo) {
        if (bangInfo == null || bangInfo.data == null) {
            return;
        }

        if (properties == null) {
            properties = new Properties();
            properties.put("clubId", "" + bangInfo.data.club_id);
            properties.put("clubFansLevel", "" + bangInfo.data.cur_fans_level);
        }

        // 空白处
        rootView.findViewById(R.id.dabang_container).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                dismiss();
            }
        });

        // 内容区
        rootView.findViewById(R.id.dabang_content_container).setOnClickListener(new SafeClickListener() {
            // This empty handler consumes taps inside the content area, so they never reach the
            // blank-area container that dismisses the popup.
            @Override
            protected void onSafeClick(View v) {
            }
        });

        // 打榜成功
        rootView.findViewById(R.id.dabang_sucess_container).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // Hides only the success overlay and leaves the popup open; showSuccessAnimation
                // makes the overlay visible again after the next hit.
                v.setVisibility(View.GONE);
            }
        });

        // This button and the upgrade button open the same fans center page for this club; they
        // differ only in the analytics event id they pass.
        rootView.findViewById(R.id.dabang_moren_idea).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                openFansCenter(v, bangInfo.data.club_id, "61630");
            }
        });

        rootView.findViewById(R.id.dabang_upgrade).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // 提升等级
                openFansCenter(v, bangInfo.data.club_id, "61628");
            }
        });

        ImageLoader3.load(rootView.getContext(), bangInfo.data.club_logo, (ImageView) rootView.findViewById(R.id.clubAvatar)
                , R.drawable.sns_default);

        ((TextView) rootView.findViewById(R.id.club_score)).setText(String.format("", bangInfo.data.club_score));
        ((TextView) rootView.findViewById(R.id.gap_to_last)).setText(String.format("距离上一名还差：%s次打榜", bangInfo.data.gap_to_last));

        TextView dabangBtn = (TextView) rootView.findViewById(R.id.dabang_btn);

        // When is_hit is 1, the button gets the disabled background and loses its listener, so a
        // rebind after a successful hit blocks further taps. Any other value enables it with the
        // data bound at this moment.
        if (bangInfo.data.is_hit == 1) {
            dabangBtn.setText("");
            dabangBtn.setBackgroundResource(R.drawable.dabang_disable);
            dabangBtn.setOnClickListener(null);
        } else {
            dabangBtn.setText(String.format("", bangInfo.data.hit_times));
            dabangBtn.setBackgroundResource(R.drawable.dabang_normal);
            dabangBtn.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    requestHitTop(bangInfo.data);
                }
            });
        }

        // Maps fans levels 1 to 7 to their badge drawables. Any other level leaves res at 0, and
        // the badge keeps the image it already had.
        int res = 0;
        switch (bangInfo.data.cur_fans_level) {
            case 1:
                res = R.drawable.club_fans_level_1;
                break;
            case 2:
                res = R.drawable.club_fans_level_2;
                break;
            case 3:
                res = R.drawable.club_fans_level_3;
                break;
            case 4:
                res = R.drawable.club_fans_level_4;
                break;
            case 5:
                res = R.drawable.club_fans_level_5;
                break;
            case 6:
                res = R.drawable.club_fans_level_6;
                break;
            case 7:
                res = R.drawable.club_fans_level_7;
                break;
        }
        if (res != 0) {
            ((ImageView) rootView.findViewById(R.id.level_flag)).setImageResource(res);
        }
    }

    /**
     * Builds a route URI whose query carries the page entry, the bundle, a hidden navigation bar
     * flag and the club id as JSON in rnParam. It then jumps to that URI, dismisses the popup and
     * traces mtaId. An exception at any step is logged, and the steps after it are skipped.
     */
    private void openFansCenter(View view, String clubId, String mtaId) {
        try {
            Uri.Builder builder = Uri.parse("valpage://rn_page").buildUpon();
            builder.appendQueryParameter("entry", "WGClubFansCenter");
            builder.appendQueryParameter("bundle", "WGClubFansCenter");
            builder.appendQueryParameter("title", "");
            builder.appendQueryParameter("navigationBarHidden", "1");

            Map<String, String> temp = new HashMap<>();
            temp.put("club_id", clubId);

            builder.appendQueryParameter("rnParam", GsonUtils.toJson(temp));

            ActivityRouteManager.getInstance().jump(view.getContext(), builder.build().toString());

            dismiss();
            // mta
            MtaHelper.traceEvent(mtaId, 3130, properties);
        } catch (Exception e) {
            com.tencent.common.log.Logger2.logException(e);
        }
    }

    /**
     * Adds a from entry: clubHome when the host is ClubHomeActivity, other for any other host.
     * Does nothing when properties is null.
     */
    private void putFromTag(Properties properties) {
        if (properties != null) {
            if (activity instanceof ClubHomeActivity) {
                properties.put("from", "clubHome");
            } else {
                properties.put("from", "other");
            }
        }
    }

    private void onPopupDismiss() {
        restoreActivityWindow();
    }

    /**
     * Undoes the dimming done in show() by setting alpha back to 1 and clearing FLAG_DIM_BEHIND.
     * It runs from the dismiss listener, so it covers every way the popup closes.
     */
    protected void restoreActivityWindow() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1f;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }


    /**
     * Sends nothing and only shows a toast when the data is null, no hits remain (hit_times at or
     * below 0) or the club id is empty. The request body holds only the club id as JSON.
     */
    private void requestHitTop(final DaBangRsp.DaBangData data) {
        if (data == null || data.hit_times <= 0 || TextUtils.isEmpty(data.club_id)) {
            ToastUtil.show("");
            return;
        }

        Map<String, String> temp = new HashMap<>();
        temp.put("club_id", data.club_id);

        new ProtocolRequest().setPath("/go/club/hit_top").setBody(GsonUtils.toJson(temp)).send(new ProtocolCallback<DaBangRsp.DaBangData>() {
            @Override
            public void onSuccess(DaBangRsp.DaBangData response, boolean fromCache) {
                handleSuccess(response, fromCache);
            }

            // Drops the response if the popup has closed. Otherwise it traces the hit event and
            // passes the result on, with the hit_times of the data that was sent as the fallback
            // count.
            public void handleSuccess(DaBangRsp.DaBangData result, boolean fromCache) {
                if (!isPopupShowing()) {
                    return;
                }

                // mta
                MtaHelper.traceEvent("61627", 3130, properties);

                if (result != null) {
                    handleHitResult(result, data.hit_times);
                } else {
                    ToastUtil.show("");
                }
            }

            @Override
            public void onFail(int errorType, String msg) {
                ToastUtil.show(TextUtils.isEmpty(msg) ? "" : msg);
            }
        });
    }

    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }


    /**
     * Wraps the bare data in a DaBangRsp whose result is set to 0, so handleHitResponse always
     * takes its success branch on this path.
     */
    protected void handleHitResult(DaBangRsp.DaBangData resp, int nextHitTimes) {
        if (resp != null) {
            DaBangRsp rsp = new DaBangRsp();
            rsp.data = resp;
            rsp.result = 0;

            handleHitResponse(rsp, nextHitTimes);
        }
    }

    /**
     * On result 0, rebinds the views with the new data, then shows the response's hit_times if it
     * is positive, otherwise nextHitTimes. For example, a response hit_times of 0 with
     * nextHitTimes 3 shows 3, and a response value of 2 shows 2.
     */
    protected void handleHitResponse(DaBangRsp resp, int nextHitTimes) {
        if (resp == null) {
            return;
        }

        if (resp.result == 0) {
            bindData(resp);
            int hitTimes = nextHitTimes;
            if (resp.data != null && resp.data.hit_times > 0) {
                hitTimes = resp.data.hit_times;
            }
            showSuccessAnimation(hitTimes);
        } else {
            ToastUtil.show(TextUtils.isEmpty(resp.msg) ? "" : resp.msg);
        }
    }

    /**
     * Shows the success overlay with the count, then plays two stages one after the other. In the
     * first 250 ms the content scales from 0.3 to 1.1, while it and the idea button fade from 0.3
     * to 1. In the next 150 ms the scale settles from 1.1 to 1.0, for 400 ms in all.
     */
    private void showSuccessAnimation(int hitTimes) {
        if (!isPopupShowing()) {
            return;
        }

        rootView.findViewById(R.id.dabang_sucess_container).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.dabang_count)).setText(String.valueOf(hitTimes));

        final View contentView = rootView.findViewById(R.id.dabang_success_content);
        final ObjectAnimator scaleAnim1 = ObjectAnimator.ofFloat(contentView, "scaleX", new float[]{0.3f, 1.1f});
        final ObjectAnimator scaleAnim2 = ObjectAnimator.ofFloat(contentView, "scaleY", new float[]{0.3f, 1.1f});
        scaleAnim1.setDuration(250);
        scaleAnim2.setDuration(250);

        final ObjectAnimator scaleAnim3 = ObjectAnimator.ofFloat(contentView, "scaleX", new float[]{1.1f, 1.0f});
        final ObjectAnimator scaleAnim4 = ObjectAnimator.ofFloat(contentView, "scaleY", new float[]{1.1f, 1.0f});
        scaleAnim3.setDuration(150);
        scaleAnim4.setDuration(150);

        final ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(contentView, "alpha", new float[]{0.3f, 1.0f});
        final ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(rootView.findViewById(R.id.dabang_moren_idea), "alpha", new float[]{0.3f, 1.0f});
        alphaAnim1.setDuration(250);
        alphaAnim2.setDuration(250);

        final AnimatorSet animSet1 = new AnimatorSet();
        animSet1.playTogether(scaleAnim1, scaleAnim2, alphaAnim1, alphaAnim2);

        final AnimatorSet animSet2 = new AnimatorSet();
        animSet2.playTogether(scaleAnim3, scaleAnim4);

        AnimatorSet animSet3 = new AnimatorSet();
        animSet3.playSequentially(animSet1, animSet2);
        animSet3.start();
    }

    /**
     * Sets the activity window alpha to 0.5 with FLAG_DIM_BEHIND, then shows the popup at the
     * bottom centre over the anchor's window. If the popup is already showing, it only logs. The
     * activity comes from rootView's context, which is the context passed to the constructor.
     */
    public void show() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            Activity activity = (Activity) rootView.getContext();
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 0.5f;
            activity.getWindow().setAttributes(params);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            com.tencent.common.log.Logger2.log("DaBangPopupWindow", "show");
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            com.tencent.common.log.Logger2.log("DaBangPopupWindow", "show fail");
        }
    }

    /**
     * Dismissing fires onPopupDismiss, which restores the window. When the popup is not showing,
     * this only logs.
     */
    public void dismiss() {
        com.tencent.common.log.Logger2.log("DaBangPopupWindow", "dismiss");
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
