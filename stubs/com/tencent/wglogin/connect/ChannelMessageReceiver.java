// Stand-in for the WG login library's long connection (native code, not rebuilt here): receives pushed messages.
package com.tencent.wglogin.connect;

public interface ChannelMessageReceiver {
}
