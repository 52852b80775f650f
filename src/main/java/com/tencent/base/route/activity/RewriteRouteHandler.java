package com.tencent.base.route.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.base.route.api.RouteHandler;

/**
 * A route that opens another uri in place of the one it takes: rewrite(uri) gives that uri, which goes on through
 * ActivityRouteManager with the same bundle (and request code). An empty uri, or one rewrite answers null for, is not
 * taken.
 */
public abstract class RewriteRouteHandler extends RouteHandler {

    /** The uri to open instead of the given (non-empty) one, or null when this route does not take it. */
    protected abstract String rewrite(String uri);

    @Override
    public boolean handle(Context context, String uri, Bundle bundle) {
        String target = TextUtils.isEmpty(uri) ? null : rewrite(uri);
        return target != null && ActivityRouteManager.getInstance().jump(context, target, bundle);
    }

    @Override
    public boolean handle(Activity activity, String uri, Bundle bundle, int requestCode) {
        String target = TextUtils.isEmpty(uri) ? null : rewrite(uri);
        return target != null && ActivityRouteManager.getInstance().jumpForResult(activity, target, bundle, requestCode);
    }
}
