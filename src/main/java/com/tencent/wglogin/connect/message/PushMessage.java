/*
 * A ResponsePackage that carries three extra push fields: business type, title and broadcast id,
 * each set and read through plain accessors. The int fields read 0 and the title null until they
 * are set.
 */
package com.tencent.wglogin.connect.message;

public class PushMessage extends ResponsePackage {
    private int businessType;
    private String title;
    private int broadcastId;

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getBusinessType() {
        return businessType;
    }

    public String getTitle() {
        return title;
    }

    public int getBroadcastId() {
        return broadcastId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBroadcastId(int broadcastId) {
        this.broadcastId = broadcastId;
    }
}
