package com.tencent.mlol.adverts.impl.ams.splash;

import com.qq.e.comm.constants.LoadAdParams;
import com.tencent.common.log.Logger2;

/**
 * Keeps whether a splash ad is on screen, and the parameters a splash ad is fetched with.
 */
public class SplashAdHelper {
    public static final SplashAdHelper helper = new SplashAdHelper();

    private boolean splashShowing;

    public void setSplashShowing(boolean showing) {
        splashShowing = showing;
    }

    public LoadAdParams getLoadAdParams(boolean isHotStart) {
        return new LoadAdParams();
    }

    public void onFetchStart(boolean isHotStart) {
        Logger2.log("SplashAdHelper", "onFetchStart, isHotStart = " + isHotStart);
    }
}
