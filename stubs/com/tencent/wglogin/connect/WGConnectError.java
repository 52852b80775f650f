// Stand-in for the WG login library's long connection (native code, not rebuilt here): why a request failed.
package com.tencent.wglogin.connect;

public enum WGConnectError {
    SEND_FAILED
}
