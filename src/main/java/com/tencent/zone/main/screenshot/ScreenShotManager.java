/*
 * Process-wide singleton that watches the media store for new images and opens
 * ScreenShotActionActivity over the top activity when a screenshot is reported. Construction
 * registers with the event center for the foreground and background topics. It installs a
 * ScreenShotObserver feeding handleScreenShot, but only if storage permission is already granted.
 * A screenshot is dropped while the app is in the background, when its path is empty or repeats
 * the last one, or when the top activity opts out.
 */
package com.tencent.zone.main.screenshot;

import android.app.Activity;
import android.content.Context;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.tencent.common.log.Logger2;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.lol.permission.PermissionHelper;

public class ScreenShotManager {

    /**
     * Base context of the application, used only for its content resolver.
     */
    private final Context context;

    private String lastScreenShotPath;

    public static ScreenShotManager getInstance() {
        return ScreenShotManagerHolder.instance;
    }

    private ScreenShotManager() {
        // The observer is registered only during this one-time construction, so permission granted
        // later adds no observer.
        this.context = Utils.getApp().getBaseContext();
        EventCenter.getInstance().register(this);
        if (PermissionHelper.isGranted("STORAGE")) {
            context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
                    new ScreenShotObserver(context, new ScreenShotCallback() {
                        @Override
                        public void onScreenShot(String filePath) {
                            handleScreenShot(filePath);
                        }
                    }));
        }
    }

    /**
     * Flipped by the event-center topics; starting false means screenshots taken before any
     * background event are handled.
     */
    private boolean inBackground = false;

    private void handleScreenShot(String lastFilePath) {
        Logger2.info("ScreenShotManager", "handleScreenShot: " + lastFilePath);
        if (inBackground) {
            return;
        }
        if (TextUtils.isEmpty(lastFilePath))
            return;
        // The observer can report the same file more than once; comparing paths keeps one prompt
        // per file. Two callbacks with the same path mean the second returns here.
        if (!TextUtils.isEmpty(lastScreenShotPath) && lastScreenShotPath.equals(lastFilePath)) {
            return;
        }
        // Recorded before launchPreview, so a path that launchPreview skips, for example when no
        // top activity exists, still counts as handled.
        lastScreenShotPath = lastFilePath;
        launchPreview();
    }

    private void launchPreview() {
        if (context == null) {
            return;
        }
        Activity top = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (top == null) {
            return;
        }
        // The top activity can opt out through the IgnoreScreenShot extra, as
        // ScreenShotActionActivity does for itself.
        if (top.getIntent() != null && top.getIntent().getBooleanExtra("IgnoreScreenShot", false)) {
            Logger2.info("ScreenShotManager", "ignore screen shot");
            return;
        }
        ScreenShotActionActivity.launch(top, lastScreenShotPath);
    }

    public void release() {

    }

    /**
     * Holder idiom: the instance is built lazily on the first getInstance call, and JVM class
     * initialization guarantees exactly one.
     */
    private static final class ScreenShotManagerHolder {
        private static final ScreenShotManager instance = new ScreenShotManager();
    }

    @TopicSubscribe(topic = "app_switch_to_foreground")
    public void appToForeground(Activity act) {
        inBackground = false;
    }

    @TopicSubscribe(topic = "app_switch_to_background")
    public void appToBackground(Activity act) {
        inBackground = true;
    }

}
