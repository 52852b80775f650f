/*
 * Three getParam overloads. The Activity overload reads its intent's extras and data uri. The
 * Fragment overload reads its arguments and the uri string stored there under
 * FragmentEx.KEY_SCHEME. Both hand off to the Bundle/Uri overload, which does the lookup and
 * conversion, so a value in the extras always wins over the same key in the query.
 */
package com.tencent.container.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.container.page.fragment.FragmentEx;

/**
 * Reads a page parameter: first from the page's extras or arguments, then from the query of the
 * uri the page was opened with. A string value is converted to the type of the default.
 */
public class PageParamsHelper {
    public static <T> T getParam(Activity activity, String key, T defaultValue) {
        Intent intent = activity == null ? null : activity.getIntent();
        if (intent == null) {
            return defaultValue;
        }
        return getParam(intent.getExtras(), intent.getData(), key, defaultValue);
    }

    public static <T> T getParam(Fragment fragment, String key, T defaultValue) {
        Bundle args = fragment == null ? null : fragment.getArguments();
        String uri = args == null ? null : args.getString(FragmentEx.KEY_SCHEME);
        // An empty stored scheme string counts as no uri.
        return getParam(args, TextUtils.isEmpty(uri) ? null : Uri.parse(uri), key, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getParam(Bundle extras, Uri uri, String key, T defaultValue) {
        Object value = extras == null ? null : extras.get(key);
        // Opaque uris are skipped because getQueryParameter throws on non-hierarchical uris.
        if (value == null && uri != null && uri.isHierarchical()) {
            value = uri.getQueryParameter(key);
        }
        if (value == null) {
            return defaultValue;
        }
        // A null default returns the value unchecked, whatever its type. A value already of the
        // default's class is returned as it is.
        if (defaultValue == null || defaultValue.getClass().isInstance(value)) {
            return (T) value;
        }
        // For example, the query "isNew=1" with default false gives the String "1", which becomes
        // true; "yes" gives false.
        String s = String.valueOf(value).trim();
        try {
            if (defaultValue instanceof String) {
                return (T) s;
            } else if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf(s);
            } else if (defaultValue instanceof Long) {
                return (T) Long.valueOf(s);
            } else if (defaultValue instanceof Boolean) {
                return (T) Boolean.valueOf("1".equals(s) || "true".equalsIgnoreCase(s));
            } else if (defaultValue instanceof Float) {
                return (T) Float.valueOf(s);
            } else if (defaultValue instanceof Double) {
                return (T) Double.valueOf(s);
            }
        } catch (NumberFormatException e) {
            return defaultValue;
        }
        // Any other default type, such as a Short, returns the default even when a value exists.
        return defaultValue;
    }
}
