package com.qq.e.tg.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

/** Stand-in for the ad SDK (not available): a splash ad request, which here always answers that there is no ad. */
public class TGSplashAD {
    private final TGSplashAdListenerV2 listener;

    public TGSplashAD(Context context, View skipView, String appId, String posId, TGSplashAdListenerV2 listener, int fetchDelay) {
        this.listener = listener;
    }

    public void setLoadAdParams(LoadAdParams params) {
    }

    public void setAdLogoView(View view) {
    }

    public void setPureSkipView(View view) {
    }

    public void setVolumeIcon(View on, View off) {
    }

    public void setEasterEggVolumeIcon(View on, View off) {
    }

    public void setPreloadView(View view) {
    }

    public void fetchAndShowIn(ViewGroup container) {
        if (listener != null) {
            listener.onNoAD(new AdError(-1, "no ad: the ad SDK is not in this build"));
        }
    }
}
