/*
 * Full-screen activity that hosts an AmsSplashView and starts a hot-start splash fetch. It marks
 * the splash as showing in SplashAdHelper while it is open, clears that mark in finish(), and is
 * closed by the view's dismiss callback.
 */
package com.tencent.mlol.adverts.impl.ams.splash;

import android.os.Build;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.container.page.PageParamsHelper;
import com.tencent.container.page.activity.QTActivity;
import com.tencent.mlol.adverts.api.AdvertListener;
import com.tencent.mlol.floatingview.api.FloatingViewCallback;

public class AMSSplashActivity extends QTActivity implements AdvertListener, FloatingViewCallback {

    @Override
    protected void onCreate() {
        super.onCreate();

        // The test flag is true only when the page parameter isFromTest is exactly "1"; a missing
        // parameter or any other value reads as false.
        final boolean isFromTest = "1".equals(PageParamsHelper.getParam(AMSSplashActivity.this, "isFromTest", ""));
        final Window window = getWindow();
        //全屏展示
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //支持使用刘海区域
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(layoutParams);
        }

        // This showing flag is cleared again in finish().
        SplashAdHelper.helper.setSplashShowing(true);

        AmsSplashView amsSplashView = new AmsSplashView(this);
        // Every dismissal the view reports (end, skip, or no ad after its delay) closes this
        // activity.
        amsSplashView.setOnDismissListener(this::finish);
        setContentView(amsSplashView);
        // Set before fetching so the flag is already in place when the no-ad callback reads it.
        amsSplashView.setIsTest(isFromTest);
        // true marks this as a hot start, both for the load parameters and for the delayed
        // fetch-start notice.
        amsSplashView.fetchSplashAd(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the user cannot leave the splash this way; the screen closes
        // through the view's dismiss callbacks.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            //不要按返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // The showing flag is reset after the base finish runs.
        super.finish();
        SplashAdHelper.helper.setSplashShowing(false);
    }
}
