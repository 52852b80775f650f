package com.tencent.wgx.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Reads intent extras without throwing: an intent from outside may carry extras that cannot be
 * unparcelled, which then read as absent.
 */
public class IntentUtils {

    public static Bundle getExtras(Intent intent) {
        try {
            return intent == null ? null : intent.getExtras();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getStringExtra(Intent intent, String key) {
        try {
            return intent == null ? null : intent.getStringExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean getBooleanExtra(Intent intent, String key, boolean defaultValue) {
        try {
            return intent == null ? defaultValue : intent.getBooleanExtra(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static Uri getUri(Intent intent) {
        return intent == null ? null : intent.getData();
    }
}
