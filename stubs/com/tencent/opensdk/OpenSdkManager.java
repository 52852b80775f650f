// Stand-in for the open SDK's entry (com.tencent.opensdk, an outside SDK that hosts opened web/mini
// apps in secondary processes). Only the members the app calls; init does nothing here.
package com.tencent.opensdk;

import android.content.Context;

public class OpenSdkManager {
    private static final OpenSdkManager INSTANCE = new OpenSdkManager();

    public static OpenSdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
