/*
 * Holds the static registry mapping each share channel and each share operation to its handler,
 * plus the credentials those handlers read. The register methods fill the channel map, and the
 * getters look up entries, returning null for anything never registered.
 */
package com.tencent.share.core;

import com.tencent.share.channel.DownloadOperation;
import com.tencent.share.channel.LolPostShare;
import com.tencent.share.channel.QqShare;
import com.tencent.share.channel.ValChatRoomShare;
import com.tencent.share.channel.ValFriendShare;
import com.tencent.share.channel.WeiboShare;
import com.tencent.share.channel.WeixinShare;
import com.tencent.share.channel.XhsShare;

import java.util.HashMap;
import java.util.Map;

public class ShareManager {
    /**
     * Public and mutable; a later put for the same channel replaces the earlier handler.
     */
    public static Map<WGXShareChannel, ShareHandler> channelHandlers = new HashMap<>();
    public static Map<WGXShareOperation, OperationHandler> operationHandlers = new HashMap<>();
    /**
     * Download is the only operation registered up front; the channel map stays empty until a
     * register method runs.
     */
    static
    {
        operationHandlers.put(WGXShareOperation.download, new DownloadOperation());
    }

    /**
     * Set through ShareUtils; WeiboShare reads the Weibo key and redirect address, and XhsShare
     * reads the Xhs id and file-provider authority.
     */
    public static String wxAppId;
    public static String wxAppSecret;
    public static String qqAppId;
    public static String zmAppId;
    public static String zmSecret;
    public static String weiboAppKey;
    public static String weiboRedirectUrl;
    public static String fileProviderAuthority;
    public static String xhsAppId;
    public static String xhsAppSecret;

    public static void registerWxChannels() {
        // One instance serves all three WeChat channels, so any state it keeps is shared among
        // them.
        WeixinShare weixinShare = new WeixinShare();
        channelHandlers.put(WGXShareChannel.wxSession, weixinShare);
        channelHandlers.put(WGXShareChannel.wxTimeline, weixinShare);
        channelHandlers.put(WGXShareChannel.wxMiniProgram, weixinShare);
    }

    public static void registerQqChannels() {
        QqShare qqShare = new QqShare();
        channelHandlers.put(WGXShareChannel.qqSession, qqShare);
        channelHandlers.put(WGXShareChannel.qZone, qqShare);
    }

    public static void registerWeiboChannels() {
        channelHandlers.put(WGXShareChannel.weibo, new WeiboShare());
    }

    public static void registerValChannels() {
        final ValFriendShare valFriendShare = new ValFriendShare();
        channelHandlers.put(WGXShareChannel.valFriend, valFriendShare);

        // Unlike the WeChat case, each chat-room channel gets its own ValChatRoomShare instance.
        channelHandlers.put(WGXShareChannel.valChatRoom, new ValChatRoomShare());
        channelHandlers.put(WGXShareChannel.zmChatRoom, new ValChatRoomShare());
    }

    public static void registerZmChannels(){
        LolPostShare lolPostShare = new LolPostShare();
        channelHandlers.put(WGXShareChannel.zmTimeline, lolPostShare);
    }
    public static void registerXhsChannels(){
        // Constructing XhsShare registers its SDK at once, so xhsAppId and fileProviderAuthority
        // must already be set.
        XhsShare xhsShare = new XhsShare();
        channelHandlers.put(WGXShareChannel.xhs, xhsShare);
    }

    public static ShareHandler getChannelHandler(WGXShareChannel channel) {
        return channelHandlers.get(channel);
    }

    public static OperationHandler getOperationHandler(WGXShareOperation operation) {
        return operationHandlers.get(operation);
    }

}
