// Stand-in for the RFix hot-patch SDK (com.tencent.rfix, not served by any registry): told of each patch config, download and
// install.
package com.tencent.rfix.lib;

import com.tencent.rfix.lib.event.ConfigEvent;
import com.tencent.rfix.lib.event.DownloadEvent;
import com.tencent.rfix.lib.event.InstallEvent;

public interface RFixListener {
    void onConfig(boolean success, int resultCode, ConfigEvent configEvent);

    void onDownload(boolean success, int resultCode, DownloadEvent downloadEvent);

    void onInstall(boolean success, int resultCode, InstallEvent installEvent);
}
