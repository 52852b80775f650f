package com.qq.e.tg.splash;

import com.qq.e.comm.util.AdError;

/** Stand-in for the ad SDK (not available): what a splash ad reports. */
public interface TGSplashAdListenerV2 {
    void onADFetchWithResult(SplashOrder order);

    void onADDismissed();

    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADFetch();

    void onADSkip();
}
