/*
 * Sends a request described by a Bundle config, an isMore flag and an extra object, reporting a
 * VersionListResult or a failure to the callback.
 */
package com.tencent.qt.qtl.activity.newversion;

import android.content.Context;
import android.os.Bundle;

public interface RequestPoster {
    void postReq(
            final Context context, Bundle config, boolean isMore,
            Object extra, final RequestCallback<VersionListResult> callback
    );
}
