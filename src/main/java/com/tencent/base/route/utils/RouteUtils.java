package com.tencent.base.route.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.qt.qtl.R;

import java.util.HashMap;
import java.util.Map;

/** Opens a page of this app given by host[/path][?query], without the page scheme. */
public class RouteUtils {
    public static boolean open(Context context, String page) {
        return open(context, page, null);
    }

    /** Opens page_scheme://page with the params added to its query. */
    public static boolean open(Context context, String page, Map<String, ?> params) {
        if (context == null || TextUtils.isEmpty(page)) {
            return false;
        }
        Uri.Builder builder = Uri.parse(context.getString(R.string.page_scheme) + "://" + page).buildUpon();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return ActivityRouteManager.getInstance().jump(context, builder.build().toString());
    }

    /** Opens the user page of uuid, as seen from scene. */
    public static boolean openGameProfile(Context context, String uuid, String scene) {
        Map<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("scene", scene);
        return open(context, "user", params);
    }
}
