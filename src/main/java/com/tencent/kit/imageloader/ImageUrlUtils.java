package com.tencent.kit.imageloader;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** Prepares image URLs for loading and tells whether a context can still take a load request. */
public class ImageUrlUtils {

    /** A scheme-relative URL ("//host/path") gets https. */
    public static String prepareUrl(String url) {
        if (url != null && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }

    /** True for no context, or one whose activity is finishing or destroyed. */
    public static boolean isContextInvalid(Context context) {
        if (context == null) {
            return true;
        }
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null || base == context) {
                break;
            }
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
