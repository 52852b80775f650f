package com.tencent.base.route.api;

import android.content.Context;
import android.os.Bundle;

/** Asked before a jump; returning true cancels it. */
public interface PreTreatListener {
    boolean preTreat(Context context, String uri, Bundle bundle, int requestCode);
}
