/*
 * Splash ad view that inflates its own layout and hands its skip, logo, preload and volume views
 * to a TGSplashAD. That ad object shows the ad inside splashContainer. The view registers itself
 * as the SDK listener. SDK callbacks then update the skip countdown, reveal the holder and app
 * logo, and report show, click and skip events with the SplashInfo captured at construction. Each
 * end path calls the dismiss listener: dismissal, skip, or no ad after a delay. Call setIsTest and
 * setOnDismissListener before fetchSplashAd so the callbacks see them.
 */
package com.tencent.mlol.adverts.impl.ams.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.qq.e.comm.util.AdError;
import com.qq.e.tg.splash.SplashOrder;
import com.qq.e.tg.splash.TGSplashAD;
import com.qq.e.tg.splash.TGSplashAdListenerV2;
import com.tencent.common.log.Logger2;
import com.tencent.mlol.adverts.api.SplashInfo;
import com.tencent.mlol.adverts.impl.AdvertsManager;
import com.tencent.mlol.adverts.impl.AdvertsReporter;
import com.tencent.mlol.adverts.impl.R;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.wgx.utils.toast.ToastUtil;

public class AmsSplashView extends FrameLayout implements TGSplashAdListenerV2 {
    private ImageView appLogo;
    private TextView adLogoView, preloadView;
    private View splashHolder;
    private ViewGroup splashContainer;
    private TextView skipView;
    private TextView pureSkipView; //纯跳过按钮样式
    private ImageView volumeOnIcon;
    private ImageView volumeOffIcon;
    /**
     * Read once at construction from AdvertsManager; in this class it serves only as the payload
     * for show, click and skip reports.
     */
    private SplashInfo splashInfo;
    /**
     * May be null; every place that calls it checks first.
     */
    private OnDismissListener dismissListener;

    /**
     * When true, a missing ad also shows a toast with the error message and code.
     */
    private boolean isTest = false;

    public AmsSplashView(Context context) {
        this(context, null);
    }

    public AmsSplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AmsSplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_ams_splash, this, true);
        splashContainer = findViewById(R.id.splash_container);
        splashHolder = findViewById(R.id.splash_holder);
        skipView = findViewById(R.id.skip_view);
        pureSkipView = findViewById(R.id.pure_skip_view);
        preloadView = findViewById(R.id.preload_view);
        adLogoView = findViewById(R.id.ad_logo_view);
        appLogo = findViewById(R.id.app_logo);
        initVolumeIcons();

        // Captured at construction, so later changes in AdvertsManager are not seen by this view's
        // reports.
        splashInfo = AdvertsManager.getInstance().getSplashInfo();
    }

    public void setIsTest(boolean isTest) {
        this.isTest = isTest;
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void fetchSplashAd(boolean isHotStart) {
        Logger2.log("AmsSplashView", "fetchSplashAD，isHotStart = " + isHotStart);
        // This view is passed as the listener, so all ad events below arrive on this instance;
        // skipView goes in at construction and the other views are attached before fetchAndShowIn.
        TGSplashAD splashAD = new TGSplashAD(getContext(), skipView, "YOUR_TG_APP_ID", "YOUR_TG_SPLASH_POS_ID", this, 1000);
        splashAD.setLoadAdParams(SplashAdHelper.helper.getLoadAdParams(isHotStart));
        splashAD.setAdLogoView(adLogoView);
        splashAD.setPureSkipView(pureSkipView);
        splashAD.setVolumeIcon(volumeOnIcon, volumeOffIcon);
        // The same two icons are used for both the normal and the easter-egg volume controls.
        splashAD.setEasterEggVolumeIcon(volumeOnIcon, volumeOffIcon);
        splashAD.setPreloadView(preloadView);
        // Called only after every custom view has been attached to the ad object.
        splashAD.fetchAndShowIn(splashContainer);

        // The fetch-start notice to SplashAdHelper is deferred by 100 ms through this view's
        // handler, so it runs after fetchAndShowIn has returned.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashAdHelper.helper.onFetchStart(isHotStart);
            }
        }, 100);
    }

    private void initVolumeIcons() {
        // 开关声音图标布局
        FrameLayout.LayoutParams volumeLP = new FrameLayout.LayoutParams(SizeUtils.dp2px(16), SizeUtils.dp2px(16));
        volumeLP.gravity = Gravity.LEFT | Gravity.BOTTOM;
        volumeLP.leftMargin = SizeUtils.dp2px(10);
        volumeLP.bottomMargin = SizeUtils.dp2px(110);
        // 开启声音图标初始化
        volumeOnIcon = new ImageView(getContext());
        volumeOnIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_splash_volume_on));
        // 静音图标初始化
        volumeOffIcon = new ImageView(getContext());
        volumeOffIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_splash_volume_off));

        volumeOnIcon.setLayoutParams(volumeLP);
        // Both icons share one LayoutParams instance, so changing it for one changes it for the
        // other.
        volumeOffIcon.setLayoutParams(volumeLP);
    }

    @Override
    public void onADFetchWithResult(SplashOrder order) {
        Logger2.log("AmsSplashView", "onADFetchWithResult");
        if (order != null) {
            // Only interactive orders relabel the ad logo; a null order or a non-interactive one
            // leaves the text as inflated.
            if (adLogoView != null && order.isInteractive()) {
                ThreadManager.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        adLogoView.setText("互动广告");
                    }
                });
            }
        }
    }

    @Override
    public void onADDismissed() {
        Logger2.log("AmsSplashView", "onADDismissed");
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        if (adError != null) {
            Logger2.log("AmsSplashView", "onNoAD: " + adError.getErrorMsg() + " " + adError.getErrorCode() + " " + adError.getSubErrorCode());
        } else {
            Logger2.log("AmsSplashView", "onNoAD");
        }
        // After a no-ad result, closing waits 1500 ms instead of happening at once; the test toast
        // below is shown right away.
        ThreadManager.getInstance().getExecutor().executeDelayed(() -> {
            notifyDismiss();
        }, 1500L);

        if (isTest) {
            // With a null error the toast shows only the prefix, without a message or code.
            ToastUtil.show("没有广告：\n" + ((adError != null ? adError.getErrorMsg() + " " + adError.getErrorCode() : "")));
        }
    }

    /**
     * Used only by the delayed no-ad path; the other end paths call the listener inline.
     */
    private void notifyDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onADPresent() {
        Logger2.log("AmsSplashView", "onADPresent");
        // The holder and app logo become visible only once an ad is actually presented.
        splashHolder.setVisibility(VISIBLE);
        appLogo.setVisibility(VISIBLE);
        AdvertsReporter.reportShow(splashInfo);
    }

    @Override
    public void onADClicked() {
        Logger2.log("AmsSplashView", "onADClicked");
        AdvertsReporter.reportClick(splashInfo);
    }

    @Override
    public void onADTick(long l) {
        if (skipView != null) {
            // The remaining time in milliseconds is rounded to whole seconds: 2500 gives 2.5,
            // which rounds to 3 and shows "3 跳过"; 500 gives 0.5, which rounds to 1; 400 gives 0.4,
            // which rounds to 0 and hides the button.
            int seconds = Math.round(((float) l) / 1000);
            if (seconds == 0) {
                // Nothing in this class makes the skip view visible again once it is hidden here.
                skipView.setVisibility(View.INVISIBLE);
            } else {
                skipView.setText(String.format("%d 跳过", seconds));
            }
        }
    }

    @Override
    public void onADExposure() {
        Logger2.log("AmsSplashView", "onADExposure");
    }

    @Override
    public void onADFetch() {
        Logger2.log("AmsSplashView", "onADFetch");
    }

    @Override
    public void onADSkip() {
        Logger2.log("AmsSplashView", "onADSkip");
        // The skip is reported before the dismiss listener runs.
        AdvertsReporter.reportSkip(splashInfo);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Receives the single end-of-splash signal; AMSSplashActivity passes its finish method.
     */
    public interface OnDismissListener {
        void onDismiss();
    }
}
