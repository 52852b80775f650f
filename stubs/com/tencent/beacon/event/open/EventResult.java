package com.tencent.beacon.event.open;

/** Stand-in for the beacon analytics SDK's answer to a reported event. */
public class EventResult {
    public final String eventID;
    public final int errorCode;
    public final String errMsg;

    public EventResult(String eventID, int errorCode, String errMsg) {
        this.eventID = eventID;
        this.errorCode = errorCode;
        this.errMsg = errMsg;
    }
}
