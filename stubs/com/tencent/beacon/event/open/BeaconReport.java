/*
 * The setters store nothing, and report answers every event with error code 0 and an empty
 * message.
 */
package com.tencent.beacon.event.open;

import android.content.Context;

import com.tencent.common.log.Logger2;

/** Stand-in for the beacon analytics SDK's reporter. The beacon can't be reached: events go to the log. */
public class BeaconReport {
    private static final BeaconReport INSTANCE = new BeaconReport();

    public static BeaconReport getInstance() {
        return INSTANCE;
    }

    public void setChannelID(String channelId) {
    }

    public void setChannelID(String appKey, String channelId) {
    }

    public void setLogAble(boolean logAble) {
    }

    public void setUserID(String userId) {
    }

    public void setQQ(String qq) {
    }

    public void start(Context context, String appKey, BeaconConfig config) {
        Logger2.i("BeaconReport", "start");
    }

    public EventResult report(BeaconEvent event) {
        Logger2.i("BeaconReport", "event " + event.code + " " + event.params);
        return new EventResult(event.code, 0, "");
    }
}
