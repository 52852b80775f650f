package com.tencent.zm.rn.business.route;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.base.route.activity.ActivityRouteManager;

/**
 * valaction://open_rn_transparent_page?bundle=...: the React Native page of the bundle over the
 * current screen, in its own page without a navigation bar; the other parameters go with it.
 */
public class RnRouteHandler extends com.tencent.base.route.api.RouteHandler {
    @Override
    public boolean handle(Context context, String uri, Bundle bundle, int requestCode) {
        if (TextUtils.isEmpty(uri) || !uri.startsWith("valaction://open_rn_transparent_page")) {
            return false;
        }
        Uri page = Uri.parse(uri).buildUpon().scheme("valpage").authority("single_task_rn_page")
                .appendQueryParameter("navigationBarHidden", "1").build();
        return ActivityRouteManager.getInstance().jump(context, page.toString(), bundle);
    }
}
