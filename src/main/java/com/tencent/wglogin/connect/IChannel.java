package com.tencent.wglogin.connect;

import com.tencent.wglogin.connect.license.LicenseProvider;
import com.tencent.wglogin.connect.message.RequestPackage;

/**
 * ChannelWrapper calls through to this interface. It treats a send result of zero or below as
 * failure, and makes no calls at all after destroy.
 */
public interface IChannel {

    /**
     * 打开长连接通道
     */
    void open(LicenseProvider licenseProvider);

    /**
     * 关闭长连接通道
     */
    void close();

    /**
     * 发送数据包
     *
     * @param requestPackage   要发送的数据包
     * @param onResponseListener 回包监听
     */
    int send(RequestPackage requestPackage, OnResponseListener onResponseListener);

    /**
     * 注册PUSH消息接收端
     *
     * @param serviceIds push的ID列表
     * @param receiver   消息接收端
     */
    void registerPush(int[] serviceIds, ChannelMessageReceiver receiver);

    /**
     * 取消注册PUSH消息接收端
     *
     * @param serviceIds push的ID列表
     * @param receiver   消息接收端
     */
    void unregisterPush(int[] serviceIds, ChannelMessageReceiver receiver);

    /**
     * 注册状态接收端
     *
     * @param stateReceiver 状态接收端
     */
    boolean registerState(ChannelStateReceiver stateReceiver);

    /**
     * 取消注册状态接收端
     *
     * @param stateReceiver 状态接收端
     */
    void unregisterState(ChannelStateReceiver stateReceiver);

    /**
     * 重连
     */
    void reconnect();

    /**
     * ChannelWrapper skips this call after destroy, and it logs and swallows any Throwable thrown
     * here.
     */
    void checkConnectState();

    /**
     * 销毁
     */
    void destroy();
}
