package com.tencent.qt.module_information;

import android.net.Uri;
import android.text.TextUtils;

/** Whether a url can be requested: http or https with a host. */
public final class UrlValidator {
    private UrlValidator() {
    }

    public static boolean isValid(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && !TextUtils.isEmpty(uri.getHost());
    }
}
