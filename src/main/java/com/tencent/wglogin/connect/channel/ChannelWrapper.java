/*
 * Wraps an IChannel obtained from ChannelFactory and guards each call against use after destroy.
 * After destroy, open, close, sending and the register calls throw IllegalStateException, while
 * reconnect and checkConnectState return quietly. Requests are posted to the main looper and sent
 * there. A non-positive result from the channel's send becomes a SEND_FAILED error on the
 * listener. destroy takes effect at most once, whether it is called directly or from finalize.
 */
package com.tencent.wglogin.connect.channel;

import android.os.Handler;
import android.os.Looper;

import com.tencent.wglogin.connect.ChannelMessageReceiver;
import com.tencent.wglogin.connect.ChannelStateReceiver;
import com.tencent.wglogin.connect.IChannel;
import com.tencent.wglogin.connect.OnResponseListener;
import com.tencent.wglogin.connect.WGConnectError;
import com.tencent.wglogin.connect.license.LicenseProvider;
import com.tencent.wglogin.connect.message.RequestPackage;
import com.tencent.wglogin.framework.common.LogUtil;

import java.util.Arrays;

/**
 * 通道封装类
 */
public class ChannelWrapper {

    private static final String TAG = "Channel";

    private static final LogUtil.Logger2 logger = new LogUtil.Logger2(TAG, "WGAuthManager");

    private IChannel channelImpl;
    private Handler mainThreadHandler;
    /**
     * Set once by destroy and never cleared. Every public method checks it before touching
     * channelImpl.
     */
    private boolean isDestroyed;

    /**
     * 创建长连接通道
     */
    public ChannelWrapper(String tag) {
        // The implementation is chosen by tag. The handler is bound to the main looper, so every
        // send runs on the main thread whichever thread calls sendRequest.
        channelImpl = ChannelFactory.create(tag);
        logger.info("You must call registerMessageReceiver after new channel created");
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 销毁长链接通道<br>
     * Do not call any channel API after call destroy()
     */
    public void destroy() {
        // After the first call, later calls do nothing, including the one from finalize after an
        // explicit destroy.
        if (isDestroyed) {
            return;
        }
        isDestroyed = true;
        channelImpl.destroy();
    }

    @Override
    protected void finalize() throws Throwable {
        // Lets garbage collection release a channel that was never destroyed. The flag stops a
        // second destroy of the implementation.
        super.finalize();

        logger.info("destroy channl on finalize");

        destroy();
    }

    /**
     * 打开长连接通道
     *
     * @param licenseProvider license提供者
     */
    public void open(LicenseProvider licenseProvider) {
        checkDestroy();
        channelImpl.open(licenseProvider);
    }

    /**
     * 关闭长连接通道
     */
    public void close() {
        checkDestroy();
        channelImpl.close();
    }

    /**
     * 发送数据包
     *
     * @param requestPackage    要发送的协议包
     * @param onResponseListener 回包监听
     */
    public void sendRequest(final RequestPackage requestPackage, final OnResponseListener onResponseListener) {
        // These checks run on the caller's thread, so a destroyed wrapper or a null request throws
        // at once. The actual send happens later on the main thread.
        checkDestroy();
        checkNull(requestPackage);

        mainThreadHandler.post(new Runnable() {

            @Override
            public void run() {
                // Exceptions from the send are printed and swallowed so they do not reach the main
                // looper. In that case the listener receives no callback.
                try {
                    doSend(requestPackage, onResponseListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void doSend(final RequestPackage requestPackage, final OnResponseListener onResponseListener) {
        // Any result below 1, such as 0 or -1, makes the listener get onError with SEND_FAILED. A
        // positive result leaves the listener untouched here.
        if (channelImpl.send(requestPackage, onResponseListener) <= 0) {
            if (onResponseListener != null) {
                onResponseListener.onError(requestPackage, WGConnectError.SEND_FAILED);
            }
        }
    }

    /**
     * 注册PUSH消息接收端
     *
     * @param serviceIds      push的ID列表
     * @param messageReceiver 消息接收端
     */
    public void registerMessageReceiver(int[] serviceIds, ChannelMessageReceiver messageReceiver) {
        checkDestroy();
        // Registration rejects a null receiver, but unregistration passes whatever it gets
        // straight to the implementation.
        checkNull(messageReceiver);

        logger.info("Channel java registPush " +
                Arrays.toString(serviceIds));

        channelImpl.registerPush(serviceIds, messageReceiver);
    }

    /**
     * 取消注册PUSH消息接收端
     *
     * @param serviceIds      push的ID列表
     * @param messageReceiver 消息接收端
     */
    public void unregisterMessageReceiver(int[] serviceIds, ChannelMessageReceiver messageReceiver) {
        checkDestroy();

        logger.info("Channel java native_unregisterPush " +
                Arrays.toString(serviceIds));

        channelImpl.unregisterPush(serviceIds, messageReceiver);
    }

    /**
     * 注册状态接收端
     *
     * @param stateReceiver 状态接收端
     */
    public boolean registerStateReceiver(ChannelStateReceiver stateReceiver) {
        checkDestroy();
        checkNull(stateReceiver);

        // Passes back whatever the implementation reports for this registration.
        return channelImpl.registerState(stateReceiver);
    }

    /**
     * 取消注册状态接收端
     *
     * @param stateReceiver 状态接收端
     */
    public void unregisterStateReceiver(ChannelStateReceiver stateReceiver) {
        checkDestroy();
        channelImpl.unregisterState(stateReceiver);
    }

    /**
     * 手动重连
     */
    public void reconnect() {
        // A destroyed wrapper returns quietly here instead of throwing. Any Throwable from the
        // channel is logged rather than propagated.
        if (isDestroyed) {
            return;
        }
        try {
            channelImpl.reconnect();
        } catch (Throwable e) {
            logger.error("" + e);
            e.printStackTrace();
        }
    }

    /**
     * 检测连接状态
     */
    public void checkConnectState() {
        // Handled like reconnect: silent after destroy, and any Throwable is logged.
        if (isDestroyed) {
            return;
        }
        try {
            channelImpl.checkConnectState();
        } catch (Throwable e) {
            logger.error("" + e);
            e.printStackTrace();
        }
    }

    private void checkDestroy() {
        if (isDestroyed) {
            throw new IllegalStateException("can't use anymore because the Channel already destoryed");
        }
    }

    private static void checkNull(Object obj) {
        if (obj == null) {
            throw new NullPointerException("null obj");
        }
    }

}
