// Stand-in for the live message SDK's group subscription over its long connection (the SDK and its
// server can't be had): start and stop only mark the subscription; no group message arrives.
package com.tencent.livingmsg.subscription;

import java.util.List;

public class GroupSubscription {
    private final List<String> groups;
    private final MessageListener listener;
    private boolean started;

    public GroupSubscription(List<String> groups, MessageListener listener) {
        this.groups = groups;
        this.listener = listener;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }
}
