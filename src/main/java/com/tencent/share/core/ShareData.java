package com.tencent.share.core;

/** What one share carries to a channel or operation handler; {@link #extra} holds the channel payload. */
public class ShareData {
    public String title;
    public String content;
    public String thumbUrl;
    /** TextExtra, ImageExtra, ShareLinkInfo or a chat share payload (json string). */
    public Object extra;
    public String shareType;
    public String reportExt;
    public SenderInfo sender;
    public String requestId;
    public String shareKey;

    /** The sharer's role in the in-app chat channels. */
    public static class SenderInfo {
        public String uuid;
        public String scene;
        public String appId;

        public SenderInfo(String uuid, String scene, String appId) {
            this.uuid = uuid;
            this.scene = scene;
            this.appId = appId;
        }
    }
}
