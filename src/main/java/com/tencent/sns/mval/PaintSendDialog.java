/*
 * Shows a dialog that loads a paint item's image into an icon view and plays a one-shot frame
 * animation on a flash view. A 750 ms animation on the flash view drives the dialog's lifetime: it
 * shows the container when it starts, then hides the container and dismisses the dialog when it
 * ends. The constructor stores the item, and onCreate uses it after the views are looked up.
 */
package com.tencent.sns.mval;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.ThreadUtils;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.qtl.sns.R;
import com.tencent.sns.mval.protocol.PaintItemBean;
import com.tencent.wgx.utils.dialog.CommonDialog;

public class PaintSendDialog extends CommonDialog {

    private FrameLayout flContainer;
    private ImageView ivIcon;
    private ImageView ivFlashAnim;
    private PaintItemBean mPaintItemBean;
    private Context mContext;

    /**
     * The item is kept until onCreate; a null item leaves the icon without a loaded image but
     * still runs the animations.
     */
    public PaintSendDialog(Context context, PaintItemBean itemBean) {
        super(context, R.style.mmalertdialog);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
        mPaintItemBean = itemBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pain_send_anim_layout);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        flContainer = (FrameLayout) findViewById(R.id.fl_container);
        ivIcon = findViewById(R.id.iv_icon);
        ivFlashAnim = findViewById(R.id.iv_flash_anim);

        if (mPaintItemBean != null) {
            ImageLoader3.load(getContext(), mPaintItemBean.getImage(), ivIcon);
        }
        // Must run after the findViewById calls, because initPushView uses ivFlashAnim and
        // flContainer directly.
        initPushView();
    }

    private void initPushView() {

        // The cast requires the layout to give iv_flash_anim an AnimationDrawable, or it throws
        // ClassCastException; one-shot plays the frames once and stops on the last frame.
        AnimationDrawable drawable = (AnimationDrawable) ivFlashAnim.getDrawable();
        drawable.setOneShot(true);
        drawable.start();

        //白光消失
        Animation alphaOut = new Animation() {};
        // Animation's base class applies no transformation, so this works only as a 750 ms timer
        // for its listener.
        alphaOut.setDuration(750);
        alphaOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                flContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                flContainer.setVisibility(View.GONE);
                // Closes the dialog about 750 ms after creation, unless an outside touch or back
                // press cancels it sooner.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ivFlashAnim.startAnimation(alphaOut);

        //缩放
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 2.5f, 0.1f, 2.5f);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        // The four-argument constructor pivots at the view's top-left corner, so it grows from 10%
        // to 250% toward the right and down.
        scaleAnimation.setDuration(1750);
        scaleAnimation.setRepeatCount(1);

        //Y轴平移
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, -100f);
        // Float arguments are absolute pixels, so the view rises 100 px whatever its size.
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(1750);
        scaleAnimation.setRepeatCount(1);
        //组合
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(1700);
        animationSet.start();

        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);
    }
}
