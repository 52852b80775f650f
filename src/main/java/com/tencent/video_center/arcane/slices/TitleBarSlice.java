/*
 * Styles the page's navigation bar and controls its visibility around the player. onCreate fades
 * out the nav background and divider, sets the bar background, and wires the back and share
 * buttons. The player slice calls handleBack, showNavBar and hideNavBar on back clicks, rotation
 * and controller visibility changes.
 */
package com.tencent.video_center.arcane.slices;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.blankj.utilcode.util.ResourceUtils;
import com.tencent.container.page.activity.QTActivity;
import com.tencent.container.page.activity.title.NavBgView;
import com.tencent.container.page.activity.title.TitleBarHelper;
import com.tencent.container.page.slice.base.BaseSlice;
import com.tencent.videocenter.R;
import com.tencent.wgx.utils.ScreenUtils;
import com.tencent.wgx.utils.click.SafeClickListener;

/**
 * 负责标题栏的显示控制
 */
public class TitleBarSlice extends BaseSlice {
    @Override
    public void onCreate() {
        QTActivity activity = (QTActivity) getContext();

        // 处理nav_bg
        NavBgView navBg = activity.findViewById(R.id.nav_bg);
        // The nav background and divider are null-checked because they may be absent from the
        // layout; nav_bar is used without a check.
        if (navBg != null) {
            navBg.setAlpha(0);
        }

        View title_bottom_divider = activity.findViewById(R.id.title_bottom_divider);
        if (title_bottom_divider != null) {
            title_bottom_divider.setAlpha(0);
        }

        View navBar = activity.findViewById(R.id.nav_bar);
        //noinspection deprecation
        navBar.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.video_title_background));
        // The back and share buttons use handleBack and the share slice, the same targets the
        // player's top controller uses.
        TitleBarHelper.setBackButton(navBar, R.drawable.nav_back_white_hard, new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                handleBack();
            }
        });
        TitleBarHelper.addRightButton(navBar, R.drawable.share_video_icon_normal, new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                getSlice(ArcaneShareSlice.class).showShareDialog();
            }
        });

    }

    /**
     * 处理返回动作
     */
    public void handleBack() {
        // In landscape, back only leaves full screen. In portrait it finishes the activity, and if
        // the screen is neither, nothing happens.
        if (ScreenUtils.isLandscape(getContext())) {
            getSlice(PlayerSlice.class).getPlayerView().setFullScreen(false);
        } else if (ScreenUtils.isPortrait(getContext())) {
            ((QTActivity) getContext()).finish();
        }
    }

    /**
     * 隐藏导航栏
     */
    public void hideNavBar(boolean animate) {
        final View navBar = ((QTActivity) getContext()).findViewById(R.id.nav_bar);
        if (animate) {
            Animation anim = AnimationUtils
                    .loadAnimation(getContext(), com.tencent.container.app.R.anim.move_up_top);
            // The bar is set GONE only when the slide-up animation ends. If no animation loads,
            // the bar stays visible.
            if (anim != null) {
                anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        navBar.setVisibility(View.GONE);
                    }
                });
                navBar.startAnimation(anim);
            }

        } else {
            navBar.setVisibility(View.GONE);
        }
    }

    /**
     * 显示导航栏
     */
    public void showNavBar(boolean animate) {
        View navBar = ((QTActivity) getContext()).findViewById(R.id.nav_bar);
        if (animate) {
            // Unlike hiding, showing makes the bar visible before the slide-down animation starts,
            // so the animation can be seen.
            navBar.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(getContext(),
                    R.anim.move_down);
            navBar.startAnimation(anim);
        } else {
            navBar.setVisibility(View.VISIBLE);
        }

    }
}
