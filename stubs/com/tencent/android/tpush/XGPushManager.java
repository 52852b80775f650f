// Stand-in for the XG push SDK's entry (com.tencent.android.tpush). Without the push service no
// notification opened the activity, so onActivityStarted answers null.
package com.tencent.android.tpush;

import android.app.Activity;

public class XGPushManager {
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }
}
