package com.tencent.base.route.api;

import android.content.Context;

/** Rewrites a uri before it is routed; returns the uri to use (the given one when unchanged). */
public interface UriTransform {
    String transform(Context context, String uri, Object extra);
}
