// Stand-in for the open SDK's client (com.tencent.opensdk, an outside SDK that hosts opened web/mini apps in
// secondary processes): a page's connection to it. Nothing is connected here.
package com.tencent.opensdk;

import android.app.Activity;

public class OpenSdkClient {
    public OpenSdkClient(Activity activity, boolean connectNow) {
    }
}
