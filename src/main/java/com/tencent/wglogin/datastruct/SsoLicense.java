package com.tencent.wglogin.datastruct;

/** The ticket an outside-account authorization hands back, with its user id and expiry time. */
public class SsoLicense {
    protected String userId;
    protected String accessTicket;
    protected long expireTime;

    public SsoLicense(String userId, String accessTicket, long expireTime) {
        this.userId = userId;
        this.accessTicket = accessTicket;
        this.expireTime = expireTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessTicket() {
        return accessTicket;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expireTime;
    }
}
