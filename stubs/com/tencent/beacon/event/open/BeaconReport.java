package com.tencent.beacon.event.open;

import android.content.Context;

import com.tencent.common.log.Logger2;

/** Stand-in for the beacon analytics SDK's reporter. The beacon can't be reached: start is logged. */
public class BeaconReport {
    private static final BeaconReport INSTANCE = new BeaconReport();

    public static BeaconReport getInstance() {
        return INSTANCE;
    }

    public void setChannelID(String channelId) {
    }

    public void start(Context context, String appKey, BeaconConfig config) {
        Logger2.i("BeaconReport", "start");
    }
}
