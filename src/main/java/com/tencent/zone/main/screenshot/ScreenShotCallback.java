package com.tencent.zone.main.screenshot;

/** Told the file of each new screenshot. */
public interface ScreenShotCallback {
    void onScreenShot(String filePath);
}
