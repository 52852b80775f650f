/*
 * Reads the login library's settings from one private preferences file, "wglogin_config", through
 * a single lazily created instance that holds the application context.
 */
package com.tencent.wglogin.framework.config;

import android.content.Context;
import android.content.SharedPreferences;

/** The login library's stored settings (app ids ...). */
public class PrefsUtil {
    private static PrefsUtil instance;
    private final SharedPreferences prefs;

    private PrefsUtil(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("wglogin_config", Context.MODE_PRIVATE);
    }

    public static synchronized PrefsUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsUtil(context);
        }
        return instance;
    }

    public int getInt(String key) {
        // A missing key reads as 0 here and as null in getString.
        return prefs.getInt(key, 0);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }
}
