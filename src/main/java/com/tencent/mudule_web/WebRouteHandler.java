package com.tencent.mudule_web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.base.route.api.RouteHandler;
import com.tencent.common.log.Logger2;

/**
 * Web links that ask to open outside the app (open_mode=view_external): the system's browser shows
 * them. Other links are left to the routes after it (the app's own web page).
 */
public class WebRouteHandler extends RouteHandler {
    @Override
    public boolean handle(Context context, String uri, Bundle bundle, int requestCode) {
        if (TextUtils.isEmpty(uri) || !(uri.startsWith("https://") || uri.startsWith("http://"))) {
            return false;
        }
        try {
            if (!TextUtils.equals(Uri.parse(uri).getQueryParameter("open_mode"), "view_external")) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger2.printException(e);
        }
        return false;
    }
}
