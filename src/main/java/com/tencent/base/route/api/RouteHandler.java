package com.tencent.base.route.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * A route that handles uris itself. Subclasses override handle(context, uri, bundle, requestCode),
 * or the pair handle(context, uri, bundle) / handle(activity, uri, bundle, requestCode) when the
 * two cases differ. A plain jump passes request code 0.
 */
public abstract class RouteHandler implements Route {
    public boolean handle(Context context, String uri, Bundle bundle, int requestCode) {
        return false;
    }

    public boolean handle(Context context, String uri, Bundle bundle) {
        return handle(context, uri, bundle, 0);
    }

    public boolean handle(Activity activity, String uri, Bundle bundle, int requestCode) {
        return handle((Context) activity, uri, bundle, requestCode);
    }

    @Override
    public boolean jump(Context context, String uri, Bundle bundle) {
        return handle(context, uri, bundle);
    }

    @Override
    public boolean jumpForResult(Activity activity, String uri, Bundle bundle, int requestCode) {
        return handle(activity, uri, bundle, requestCode);
    }
}
