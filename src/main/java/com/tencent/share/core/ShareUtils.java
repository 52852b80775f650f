/*
 * Gives the app its configuration entry points: each config method stores credentials in
 * ShareManager, then registers that platform's channels, and the install checks ask the registered
 * handler. Because registration reads the stored values, set the file-provider authority before
 * calling configXhs.
 */
package com.tencent.share.core;

import com.blankj.utilcode.util.Utils;

public class ShareUtils {
    public static boolean initialized;

    public static void registerValChannels() {
        ShareManager.registerValChannels();
    }

    public static void configWeixin(String appId, String appSecret) {
        ShareManager.wxAppId = appId;
        ShareManager.wxAppSecret = appSecret;
        ShareManager.registerWxChannels();
    }

    public static void configQq(String appId) {
        ShareManager.qqAppId = appId;
        ShareManager.registerQqChannels();
    }

    public static void configWeibo(String appKey, String redirectUrl) {
        ShareManager.weiboAppKey = appKey;
        ShareManager.weiboRedirectUrl = redirectUrl;
        ShareManager.registerWeiboChannels();
    }

    /**
     * The id is stored before registration because the XhsShare constructor reads it straight
     * away.
     */
    public static void configXhs(String appId, String appSecret) {
        ShareManager.xhsAppId = appId;
        ShareManager.xhsAppSecret = appSecret;
        ShareManager.registerXhsChannels();
    }

    /**
     * These setters only store values; no channel is registered, so zmTimeline still needs
     * ShareManager.registerZmChannels.
     */
    public static void setZmAppId(String zmAppId) {
        ShareManager.zmAppId = zmAppId;
    }

    public static void setZmSecret(String zmSecret) {
        ShareManager.zmSecret = zmSecret;
    }

    public static void setFileProviderAuthority(String fileProviderAuthority) {
        ShareManager.fileProviderAuthority = fileProviderAuthority;
    }

    /**
     * Returns false when WeChat was never configured, since no handler is found; wxSession speaks
     * for all WeChat channels because they share one handler.
     */
    public static boolean isWeixinInstalled() {
        ShareHandler handler = ShareManager.getChannelHandler(WGXShareChannel.wxSession);
        return handler != null && handler.isInstalled(Utils.getApp().getApplicationContext());
    }

    public static boolean isQqInstalled() {
        ShareHandler handler = ShareManager.getChannelHandler(WGXShareChannel.qqSession);
        return handler != null && handler.isInstalled(Utils.getApp().getApplicationContext());
    }

    public static boolean isXhsInstalled() {
        ShareHandler handler = ShareManager.getChannelHandler(WGXShareChannel.xhs);
        return handler != null && handler.isInstalled(Utils.getApp().getApplicationContext());
    }
}
