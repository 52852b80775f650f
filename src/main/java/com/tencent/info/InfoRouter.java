package com.tencent.info;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.qt.qtl.R;

/**
 * Opens an information page by its route name, passing the id of what it shows.
 */
public class InfoRouter {

    /**
     * Opens <page_scheme>://page?id=id through the app's router. An empty page does nothing.
     */
    public static boolean open(String page, String id) {
        if (TextUtils.isEmpty(page)) {
            return false;
        }
        Context context = Utils.getApp();
        Uri.Builder builder = Uri.parse(context.getString(R.string.page_scheme) + "://" + page).buildUpon();
        if (!TextUtils.isEmpty(id)) {
            builder.appendQueryParameter("id", id);
        }
        return ActivityRouteManager.getInstance().jump(context, builder.build().toString());
    }
}
