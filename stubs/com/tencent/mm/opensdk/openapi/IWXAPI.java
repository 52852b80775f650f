// Stand-in for the WeChat open SDK (not served by any registry): the app's handle to WeChat.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

public interface IWXAPI {
    /** Sends a request to WeChat; false when it could not be sent. */
    boolean sendReq(WXLaunchMiniProgram.Req req);
}
