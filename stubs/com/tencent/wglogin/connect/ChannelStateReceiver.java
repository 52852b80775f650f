// Stand-in for the WG login library's long connection (native code, not rebuilt here): receives connection state changes.
package com.tencent.wglogin.connect;

public interface ChannelStateReceiver {
}
