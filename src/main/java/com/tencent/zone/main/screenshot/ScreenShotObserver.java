/*
 * Turns media store image changes into screenshot events: each change reads the path of the newest
 * image and passes it to the callback if the lowercased path contains a screenshot keyword. The
 * changed uri is not used, so every change looks only at the newest row.
 */
package com.tencent.zone.main.screenshot;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.tencent.common.log.Logger2;

import java.util.Locale;

/**
 * Watches the media store's images: a new image whose path names a screenshot goes to the callback.
 */
public class ScreenShotObserver extends ContentObserver {
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture", "screencap"};

    private final Context context;
    private final ScreenShotCallback callback;

    public ScreenShotObserver(Context context, ScreenShotCallback callback) {
        // The main-looper handler delivers onChange, and so the query inside it, on the main
        // thread.
        super(new Handler(Looper.getMainLooper()));
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        String path = latestImagePath();
        if (path != null && isScreenShot(path)) {
            callback.onScreenShot(path);
        }
    }

    private String latestImagePath() {
        // Sorting newest first by date added makes the first row the latest image; a null cursor,
        // no rows or a thrown exception all give null.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Logger2.printException(e);
        }
        return null;
    }

    private static boolean isScreenShot(String path) {
        // Locale.ROOT keeps matching the same in every user locale, so "DCIM/Screenshots/a.png"
        // lowercases to contain "screenshot".
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
