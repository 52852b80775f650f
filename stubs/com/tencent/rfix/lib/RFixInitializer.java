// Stand-in for the RFix hot-patch SDK (com.tencent.rfix, not served by any registry): its start. No patch server can be reached
// here, so the config request ends without a valid config and nothing is downloaded or installed.
package com.tencent.rfix.lib;

import com.tencent.rfix.entry.DefaultRFixApplicationLike;
import com.tencent.rfix.lib.event.ConfigEvent;
import com.tencent.rfix.loader.log.RFixLog;

public final class RFixInitializer {
    private RFixInitializer() {
    }

    public static void initialize(DefaultRFixApplicationLike applicationLike, RFixParams params, RFixListener listener) {
        RFixLog.i("RFixInitializer", "initialized, user " + params.getUserId() + "; no patch server here");
        if (listener != null) {
            listener.onConfig(false, -1, new ConfigEvent(new ConfigEvent.PatchConfig(null, false)));
        }
    }
}
