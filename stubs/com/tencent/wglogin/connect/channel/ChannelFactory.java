// Stand-in for the WG login library's long connection (native code, not rebuilt here).
// The channel never connects: nothing is sent (send answers 0, so the caller reports SEND_FAILED)
// and no push or state change arrives.
package com.tencent.wglogin.connect.channel;

import com.tencent.wglogin.connect.ChannelMessageReceiver;
import com.tencent.wglogin.connect.ChannelStateReceiver;
import com.tencent.wglogin.connect.IChannel;
import com.tencent.wglogin.connect.OnResponseListener;
import com.tencent.wglogin.connect.license.LicenseProvider;
import com.tencent.wglogin.connect.message.RequestPackage;

class ChannelFactory {
    static IChannel create(String tag) {
        return new IChannel() {
            public void open(LicenseProvider licenseProvider) {
            }

            public void close() {
            }

            public int send(RequestPackage requestPackage, OnResponseListener onResponseListener) {
                return 0;
            }

            public void registerPush(int[] serviceIds, ChannelMessageReceiver receiver) {
            }

            public void unregisterPush(int[] serviceIds, ChannelMessageReceiver receiver) {
            }

            public boolean registerState(ChannelStateReceiver stateReceiver) {
                return false;
            }

            public void unregisterState(ChannelStateReceiver stateReceiver) {
            }

            public void reconnect() {
            }

            public void checkConnectState() {
            }

            public void destroy() {
            }
        };
    }
}
