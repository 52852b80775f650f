// Stand-in for the live message SDK's group message listener (the SDK is not served).
package com.tencent.livingmsg.subscription;

public interface MessageListener {
    void onMessage(String msg);
}
