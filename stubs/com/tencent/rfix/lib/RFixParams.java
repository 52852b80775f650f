// Stand-in for the RFix hot-patch SDK (com.tencent.rfix, not served by any registry): the app's key and device facts sent
// with each patch-config request.
package com.tencent.rfix.lib;

public class RFixParams {
    private final String appId;
    private final String appKey;
    private String deviceId;
    private String deviceManufacturer;
    private String deviceModel;
    private String userId;

    public RFixParams(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public RFixParams setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public RFixParams setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
        return this;
    }

    public RFixParams setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
        return this;
    }

    public RFixParams setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserId() {
        return userId;
    }
}
