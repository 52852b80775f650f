package com.tencent.base.route.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * One way of opening a uri. ActivityRouteManager asks its routes in turn; the first that returns
 * true has handled the uri.
 */
public interface Route {
    boolean jump(Context context, String uri, Bundle bundle);

    boolean jumpForResult(Activity activity, String uri, Bundle bundle, int requestCode);
}
