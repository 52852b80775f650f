package com.tencent.qt.qtl.rn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.base.route.api.RouteHandler;
import com.tencent.qt.qtl.rn.activity.BaseRNActivity;

/**
 * A page link without a host that names a bundle (SchemeUriResolver makes valpage://?bundle=NearByLocationView... of
 * the rn_page link): the React Native page in its own activity, for the caller's result when it asks for one.
 */
public class RnPageRouteHandler extends RouteHandler {
    @Override
    public boolean handle(Context context, String uri, Bundle bundle, int requestCode) {
        Uri page = TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
        if (page == null || !TextUtils.equals(page.getScheme(), ActivityRouteManager.getInstance().getName())
                || !TextUtils.isEmpty(page.getHost()) || TextUtils.isEmpty(page.getQueryParameter("bundle"))) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, page, context, BaseRNActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (context instanceof Activity && requestCode > 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return true;
    }
}
