package com.qq.e.tg.splash;

/** Stand-in for the ad SDK (not available): a fetched splash ad. */
public class SplashOrder {
    public boolean isInteractive() {
        return false;
    }
}
