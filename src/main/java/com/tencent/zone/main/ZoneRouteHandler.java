package com.tencent.zone.main;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.base.route.api.RouteHandler;

/**
 * valpage://main_zone?zone=...[&default_tab=...][&from=...] for a game's zone opens that game's
 * zone page; for the platform (zone plat or none) the main page itself opens, through its
 * manifest entry.
 */
public class ZoneRouteHandler extends RouteHandler {

    @Override
    public boolean handle(Context context, String uri, Bundle bundle, int requestCode) {
        Uri u = Uri.parse(uri);
        if (!TextUtils.equals(u.getScheme(), "valpage") || !TextUtils.equals(u.getHost(), "main_zone")) {
            return false;
        }
        String zone = u.getQueryParameter("zone");
        if (TextUtils.isEmpty(zone) || TextUtils.equals(zone, "plat")) {
            return false;
        }
        // the zone page's own link (its manifest entry), so a link opened from outside an activity starts it in a new task
        return ActivityRouteManager.getInstance().jump(context, u.buildUpon().authority("special_zone").build().toString());
    }
}
