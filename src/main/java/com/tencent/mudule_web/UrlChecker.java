package com.tencent.mudule_web;

import android.net.Uri;
import android.text.TextUtils;

/** Whether a web page may open an url: an http or https link with a host. */
public class UrlChecker {
    public static boolean isValid(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))
                && !TextUtils.isEmpty(uri.getHost());
    }
}
