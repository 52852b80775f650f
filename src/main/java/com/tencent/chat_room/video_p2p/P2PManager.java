/*
 * Keeps one lazily created wrapper around the XNet P2P SDK. On the first getInstance, the private
 * constructor creates the SDK with build-dependent credentials and sets debug mode from the app
 * config. On a background executor, it then sends feature settings for the current network and
 * re-sends them on each reconnection. sendSettings builds an http URL and passes it through
 * toP2PUrl, so the settings reach the SDK as an ordinary GET through its proxy address.
 */
package com.tencent.chat_room.video_p2p;

import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.qcloud.qvb.XNet;
import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.mlol.thread.ThreadManager;

import java.nio.charset.Charset;

/**
 * P2P管理器，单例
 */
public class P2PManager {
    /**
     * Holder idiom: the JVM initialises INSTANCE only when getInstance first touches this class,
     * and class initialisation runs once even under concurrent calls.
     */
    private static class InstanceHolder {
        private static final P2PManager INSTANCE = new P2PManager();
    }

    private P2PManager() {
        // Setup failures are logged and swallowed, so getInstance still returns an instance.
        try {
            Logger2.info("P2PManager", "新P2P_SDK初始化");
            // The alternate build uses a separate set of credentials; the integer result is only
            // logged.
            int initResult = AppConfig2.isAlternateBuild() ?
                    XNet.create(Utils.getApp().getApplicationContext(),
                                "YOUR_ALT_XNET_APP_ID",
                                "YOUR_ALT_XNET_APP_KEY",
                                "YOUR_ALT_XNET_APP_SECRET") :
                    XNet.create(Utils.getApp().getApplicationContext(),
                                "YOUR_XNET_APP_ID",
                                "YOUR_XNET_APP_KEY",
                                "YOUR_XNET_APP_SECRET");
            Logger2.info("P2PManager", "新P2P_SDK初始化_result：" + initResult);
            if (AppConfig2.isDebug()) {
                //开启 debug模式
                XNet.enableDebug();
            } else {
                XNet.disableDebug();
            }

            // Network checks and listener registration run off the thread that first requests the
            // instance.
            ThreadManager.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    //动态修改配置（根据实际网络情况）
                    if (NetworkUtils.isConnected()) {
                        //当前wifi打开
                        if (NetworkUtils.isWifiConnected()) {
                            // Arguments are download then upload. Wi-Fi enables both, while any
                            // other connection enables download only and sends
                            // download=1&upload=0.
                            sendSettings(1, 1);
                        } else {
                            sendSettings(1, 0);
                        }
                    }
                    //网络监听，网络变化
                    NetworkUtils.registerNetworkStatusChangedListener(new NetworkUtils.OnNetworkStatusChangedListener() {
                        // Nothing is sent on disconnect, so the last setting stays in effect until
                        // the next connection.
                        @Override
                        public void onDisconnected() {
                        }

                        @Override
                        public void onConnected(NetworkUtils.NetworkType networkType) {
                            boolean isWifiType = networkType == NetworkUtils.NetworkType.NETWORK_WIFI;
                            if (isWifiType) {
                                sendSettings(1, 1);
                            } else {
                                sendSettings(1, 0);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            Logger2.error("P2PManager", "Exception_message:" + e.getMessage());
            Logger2.printException(e);
        }
    }

    //动态修改配置
    private void sendSettings(int download, int upload) {

        String settingUrl = String.format("http://feature?download=%d&upload=%d", download, upload);
        settingUrl = toP2PUrl(settingUrl);
        Logger2.error("P2PManager", "settingUrl:" + settingUrl);
        HttpProtocolUtils.get(settingUrl, new HttpProtocol.Callback() {
            @Override
            public void onFinished(HttpProtocol.ErrorCode code, HttpProtocol.Response response) {
                Logger2.info("P2PManager", "end request code:" + code);
                // On failure only the code is logged and the response body is not read.
                if (code != HttpProtocol.ErrorCode.Succeeded) return;
                String result = response.asText(Charset.defaultCharset());
                Logger2.info("P2PManager", " p2p" + code + "  resutl:" + result);
                response.close();
            }
        });

    }


    /**
     * 获取单例
     */
    public static P2PManager getInstance() {
        return P2PManager.InstanceHolder.INSTANCE;

    }

    /**
     * 将原始流地址转成P2P流地址。
     *
     * @param url 原始流地址
     * @return P2P流地址，url为空时返回null
     */
    public String toP2PUrl(String url) {
        Logger2.info("P2PManager", "请求获取P2P流地址，原始url：" + url);
        // Null or empty input yields null instead of an exception.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        //将http://替换为live.p2p.com的P2P代理地址
        String oldUrl;
        // Only http addresses are routed through the proxy; https and other schemes pass through
        // unchanged apart from the Uri round-trip below.
        if (url.startsWith("http://")) {
            oldUrl = url.replace("http://", XNet.proxyOf("live.p2p.com"));
        } else {
            oldUrl = url;
        }
        // The builder adds no parameters, so the result is the rewritten string as rendered by
        // Uri.
        Uri.Builder urlBuilder = Uri.parse(oldUrl).buildUpon();
        Logger2.info("P2PManager", "请求获取P2P流地址，处理后的url：" + urlBuilder.build().toString());
        return urlBuilder.build().toString();
    }

    /**
     * 恢复P2P SDK
     */
    public void resumeP2P() {
        // Forwards to XNet.resume; no state is kept here.
        XNet.resume();
    }

}
